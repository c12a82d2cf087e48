/*
 * Inflates toolbar_main into itself and takes its support Toolbar as the one an activity installs
 * as action bar, with a back arrow, while setText fills a separate title view.
 */
package com.privivio.easyenglishtextsreading.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylarex.materialdesignlibrary.views.Toolbar;
import com.privivio.easyenglishtextsreading.app.R;

/**
 * Plain toolbar with a back arrow and a title.
 */
public class ToolBarMain extends Toolbar {

    private final TextView mToolbarTitle;

    public ToolBarMain(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_main, this, true);
        // Must be set here: onFinishInflate runs only for layout inflation, not for this view
        // built in code.
        mToolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Empties the built-in title, so the title shown comes from toolbar_title.
        mToolbar.setTitle("");
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    public ToolBarMain setText(String text) {
        mToolbarTitle.setText(text);
        return this;
    }
}

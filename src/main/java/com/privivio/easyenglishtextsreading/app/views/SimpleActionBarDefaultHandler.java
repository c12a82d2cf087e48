/*
 * Builds a ToolBarMain as the action bar and tints its inner toolbar view with the handler's
 * background color. It keeps the built toolbar so callers can reach it later through getToolbar.
 */
package com.privivio.easyenglishtextsreading.app.views;

import android.content.Context;
import android.view.View;

import com.cylarex.materialdesignlibrary.handlers.ActionBarDefaultHandler;
import com.cylarex.materialdesignlibrary.views.Toolbar;
import com.privivio.easyenglishtextsreading.app.R;

public class SimpleActionBarDefaultHandler extends ActionBarDefaultHandler {

    private View view;
    private ToolBarMain toolbar;

    public SimpleActionBarDefaultHandler(Context context) {
        super(context);
    }

    /**
     * Toolbar builder.
     *
     * @return Toolbar instance.
     */
    @Override
    public Toolbar build() {
        toolbar = new ToolBarMain(mContext);
        view = toolbar.findViewById(R.id.toolbar);

        if (view != null) {
            // A value of -1 means no color is set, so the layout's own background stays.
            if (getToolbarViewBackGround() != -1) {
                view.setBackgroundColor(getToolbarViewBackGround());
            }
        }

        return toolbar;
    }

    /**
     * Null until build has run.
     */
    public ToolBarMain getToolbar() {
        return toolbar;
    }
}

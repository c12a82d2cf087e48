/*
 * Wires an activity's navigation drawer: the constructor finds the drawer layout, its list and the
 * toolbar by resource id, then attaches a toggle that links the drawer to the toolbar's button.
 * Each time the drawer opens or closes, the activity's options menu is invalidated so it is
 * rebuilt. A separate click listener finishes the activity. The activity must already show a
 * layout holding these ids, because the lookups happen once, in the constructor.
 */
package com.privivio.easyenglishtextsreading.app.views.slidingmenu;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privivio.easyenglishtextsreading.app.R;

public class SlidingMenu implements AdapterView.OnItemClickListener {


    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;

    /**
     * Ends the activity given to the constructor when a view it is attached to is clicked.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };

    private AppCompatActivity activity;


    public SlidingMenu(AppCompatActivity mActivity) {
        this.activity = mActivity;
        this.mDrawerLayout = (DrawerLayout) this.activity.findViewById(R.id.drawer_layout);
        this.mDrawerList = (ListView) this.activity.findViewById(R.id.left_drawer);
        // The same string resource serves as both the open and the close description.
        mDrawerToggle = new ActionBarDrawerToggle(this.activity, this.mDrawerLayout,
                (Toolbar) mActivity.findViewById(R.id.toolbar_actionbar),
                R.string.sliding_menu,
                R.string.sliding_menu) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                activity.invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                activity.invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        LayoutInflater mInflater = LayoutInflater.from(activity);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}

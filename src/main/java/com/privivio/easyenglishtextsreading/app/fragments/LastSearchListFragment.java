/*
 * Search-history screen that shows its empty placeholder until startSearch is called and then
 * hides it; endSearch ignores the result it receives.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;

public class LastSearchListFragment extends SearchBaseFragment {
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_last_search_list, container, false);

        // The placeholder is optional in the layout, so every use of it checks for null first.
        empty = rootView.findViewById(R.id.empty);
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }

        initRecyclerView();

        return rootView;
    }

    private void initRecyclerView() {

    }

    @Override
    public boolean onBeforeBack() {
        return super.onBeforeBack();
    }

    @Override
    public void startSearch() {
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void endSearch(ResultSearch result) {
    }
}

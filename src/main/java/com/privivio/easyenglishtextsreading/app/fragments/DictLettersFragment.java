/*
 * Shows the dictionary's letters in a vertical staggered grid backed by LettersListAdapter.
 * Tapping a letter passes the adapter's item id for that position to the hosting
 * DictionaryActivity through processLetter. Tapping a word item opens the word screen with the id
 * stored in that view's tag. The column count can be changed through setSpanCount before or after
 * the view exists. Swipe-to-refresh and update() only call notifyDataSetChanged on the adapter.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.DictionaryActivity;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.LettersListAdapter;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;
import com.privivio.easyenglishtextsreading.app.utils.Constants;

public class DictLettersFragment extends Fragment implements IUpdate {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LettersListAdapter mLettersAdapter;
    private RecyclerView mListLetters;
    private ScrollView mScrollView;

    private StaggeredGridLayoutManager mLettersStaggeredLayoutManager;
    /**
     * Column count used when the layout manager is created; it is kept so that a value set before
     * onCreateView still applies.
     */
    private int mSpanCount = 1;
    private DictLettersFragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dl_fragment_list, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_scrollview_refresh);
        // The refresh only calls notifyDataSetChanged and then stops the spinner at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mLettersAdapter != null) {
                    mLettersAdapter.notifyDataSetChanged();
                }

                /* set the refreshing to false after reloading */
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mSwipeRefreshLayout.setEnabled(true);

        mListLetters = (RecyclerView) view.findViewById(R.id.list_letters);
        mListLetters.setHasFixedSize(true);
        mLettersStaggeredLayoutManager = new StaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL);
        mListLetters.setLayoutManager(mLettersStaggeredLayoutManager);

        mLettersAdapter = new LettersListAdapter(getActivity().getApplicationContext());
        mLettersAdapter.setOnItemClickListener(new LettersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter's item id for the position is used as the letter id; nothing happens
                // when the host is not a DictionaryActivity.
                long letterId = mLettersAdapter.getItemId(position);

                if (getActivity() instanceof DictionaryActivity) {
                    ((DictionaryActivity) getActivity()).processLetter(letterId);
                }
            }
        });
        mLettersAdapter.setOnItemClickListenerWord(new LettersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Word items carry their id as a Long tag, and any other tag is ignored.
                if (v.getTag() instanceof Long) {
                    long wordId = (long) v.getTag();
                    ActivityUtils.startWordActivityForResult(getActivity(), wordId, Constants.REQUEST_SHOW_WORD);
                }
            }
        });

        mListLetters.setAdapter(mLettersAdapter);

        return view;
    }

    /**
     * Changes the live layout manager if the view exists; otherwise the value is stored for
     * onCreateView.
     */
    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        if (mLettersStaggeredLayoutManager != null) {
            mLettersStaggeredLayoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public void update() {
        if (mLettersAdapter != null) {
            mLettersAdapter.notifyDataSetChanged();
        }
    }
}

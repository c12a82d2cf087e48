/*
 * Shows the hosting activity's word content as a single-column vertical list and refreshes that
 * list when update is called. Content comes from the activity only when the activity implements
 * IProcessWord, and the list is set up only when that content has a word.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.WordListAdapter;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;
import com.privivio.easyenglishtextsreading.app.models.IUpdateWordContent;

public class WordSearchFragment extends BaseFragment implements IUpdateWordContent {
    private RecyclerView mList;
    private WordFactory.WordContent wordContent;
    private WordListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_word, container, false);
        // Content is read from the host activity rather than from fragment arguments; if the
        // activity is not an IProcessWord, wordContent keeps its current value, which is null on
        // first creation.
        if(getActivity() instanceof IProcessWord){
            wordContent = ((IProcessWord) getActivity()).getWordContent();
        }
        // With no content or no word, the RecyclerView gets no layout manager or adapter and
        // adapter stays null, so later update calls change nothing on screen.
        if(wordContent != null && wordContent.getWord() != null) {
            mList = (RecyclerView) rootView.findViewById(R.id.list);
            mList.setHasFixedSize(true);
            // A span count of 1 with vertical orientation gives one full-width column.
            StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(mStaggeredLayoutManager);
            adapter = new WordListAdapter(getActivity(), getActivity().getApplicationContext(), wordContent);
            mList.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void update(WordFactory.WordContent content) {
         if(getActivity() instanceof IProcessWord){
            wordContent = ((IProcessWord) getActivity()).getWordContent();
            if (adapter != null) {
                adapter.setWordContent(wordContent);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

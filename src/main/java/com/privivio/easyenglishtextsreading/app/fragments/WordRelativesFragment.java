/*
 * Shows the host activity's word content in a single-column RecyclerView through
 * WordListRelativesAdapter. This happens only when the activity implements IProcessWord and its
 * content has a word; otherwise the inflated layout is returned without a list.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.WordListRelativesAdapter;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;

public class WordRelativesFragment extends BaseFragment {
  private RecyclerView          mList;
  private WordFactory.WordContent wordContent;
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_word_main_list, container, false);
    if (getActivity() instanceof IProcessWord) {
      wordContent = ((IProcessWord) getActivity()).getWordContent();
    }
    
    if (wordContent != null && wordContent.getWord() != null) {
      // Unlike WordFragmentUseContent, this code has no null check, so it relies on
      // fragment_word_main_list containing R.id.list.
      mList = (RecyclerView) rootView.findViewById(R.id.list);
      mList.setHasFixedSize(true);
      
      // One span with orientation 1 (VERTICAL) gives a plain vertical list.
      final StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, 1);
      mList.setLayoutManager(mStaggeredLayoutManager);
      
      WordListRelativesAdapter mAdapter;
      mAdapter = new WordListRelativesAdapter(getActivity(), wordContent);
      mList.setAdapter(mAdapter);
    }
    return rootView;
  }
}

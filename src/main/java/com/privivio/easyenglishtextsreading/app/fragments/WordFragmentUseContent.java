/*
 * Base for fragments that show the host activity's current word content in a single-column
 * RecyclerView, with the adapter built by a subclass through createInstance. The layout comes from
 * the RESOURCE_ID argument and falls back to a stub. The list is set up only when the activity
 * implements IProcessWord, its content has a word, and the layout contains R.id.list.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;

public abstract class WordFragmentUseContent<T extends RecyclerView.Adapter> extends BaseFragment {
  
  public static final String    RESOURCE_ID = "RESOURCE_ID";
  
  private RecyclerView          mList;
  private WordFactory.WordContent wordContent;
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // -1 marks a missing argument. getArguments() itself must be non-null.
    int resource = getArguments().getInt(RESOURCE_ID, -1);
    if (resource == -1) {
      resource = R.layout.textview_stub;
    }
    final View rootView = inflater.inflate(resource, container, false);
    if (getActivity() instanceof IProcessWord) {
      wordContent = ((IProcessWord) getActivity()).getWordContent();
    }
    
    if (wordContent != null && wordContent.getWord() != null) {
      mList = (RecyclerView) rootView.findViewById(R.id.list);
      if (mList != null) {
        mList.setHasFixedSize(true);
        
        // One span with orientation 1 (VERTICAL) gives a plain vertical list.
        final StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, 1);
        mList.setLayoutManager(mStaggeredLayoutManager);
        
        T mAdapter;
        mAdapter = createInstance(getActivity(), wordContent);
        
        mList.setAdapter(mAdapter);
      }
    }
    return rootView;
  }
  
  /**
   * Called on each view creation, only when content with a word exists; it receives the activity
   * as its context.
   */
  public abstract T createInstance(FragmentActivity context, WordFactory.WordContent wordContent);
}

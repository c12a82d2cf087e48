/*
 * Shows the words found in a ResultSearch as rows of word name and word type. Each call reads the
 * result's list afresh, so the rows reflect that list's current contents. Each row view carries
 * its Word as its tag, and a row view is reused when the list supplies one.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;

public class WordItemsAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final ResultSearch result;
	private final ProcessDataOperationRequest.IProcessDataOperationRequestCallback callback;

	public WordItemsAdapter(final Context context, final ResultSearch result, final ProcessDataOperationRequest.IProcessDataOperationRequestCallback callback) {
		this.context = context;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// wordsFounded must be non-null whenever the list asks for a count or an item.
		return result.getWordsFounded().size();
	}

	@Override
	public Object getItem(int i) {
		return result.getWordsFounded().get(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids, so an item's id changes when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		if (v == null) {
			v = View.inflate(context, R.layout.fragment_word_relatives_item, null);
		}

		final TextView wordName = (TextView) v.findViewById(R.id.wordName);
		final TextView wordType = (TextView) v.findViewById(R.id.wordType);

		final Word word = (Word) getItem(i);
		// The tag lets a click handler get the Word back from the row view.
		v.setTag(word);
		wordName.setText(word.getWordName());
		wordType.setText(word.getWordType());
		return v;
	}

	@Override
	public void onClick(View clicked) {

	}
}

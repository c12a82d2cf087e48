/*
 * Lists URL history entries as title-and-value rows for a web view's address autocompletion. The
 * adapter holds its own list, filled by the constructor, replaced by setItems and emptied by
 * clearAll. After construction, every read and write of that list locks on the list itself, so an
 * update from another thread cannot interleave with a count or item read.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.entities.UrlHistory;

import java.util.ArrayList;
import java.util.List;

public class WebViewAutoCompletionAdapter  extends BaseAdapter {
	
	private final Context context;
    private final ArrayList<UrlHistory> mItemsAll = new ArrayList<UrlHistory>();

    public WebViewAutoCompletionAdapter(final Context context, final ArrayList<UrlHistory> histories) {
        mItemsAll.addAll(histories);
        this.context = context;
    }

	@Override
	public int getCount() {
		synchronized (mItemsAll) {
			return mItemsAll.size();
		}
	}

	@Override
	public Object getItem(final int position) {
		synchronized (mItemsAll) {
			final Object obj;
			// An out-of-range position gives null instead of throwing, which can happen if the
			// list shrank between getCount and this call.
			if (mItemsAll.size() > 0 && position < mItemsAll.size()) {
				obj = mItemsAll.get(position);
			} else {
				obj = null;
			}
			return obj;
		}
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null){
			final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = vi.inflate(R.layout.wv_autocomplete_row, null);
		}

        final Object objUrlHistory = getItem(position);
        // On null, the row keeps whatever text a recycled view already had.
        if (objUrlHistory != null) {
        	final UrlHistory urlHistory = (UrlHistory)objUrlHistory;
			final TextView history = (TextView) convertView.findViewById(R.id.text2);
			final TextView value = (TextView) convertView.findViewById(R.id.text1);

			history.setText(urlHistory.getUrlHistoryTitle());
			value.setText(urlHistory.getUrlHistoryValue());
        }

        return convertView;
	}

	public void setItems(final List<UrlHistory> possible) {
        synchronized (mItemsAll) {
			this.mItemsAll.clear();
            this.mItemsAll.addAll(possible);
        }
	}

	public void clearAll() {
        synchronized (mItemsAll) {
			this.mItemsAll.clear();
        }
	}
}

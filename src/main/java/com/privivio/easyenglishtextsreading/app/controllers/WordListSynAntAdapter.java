/*
 * Shows a list of BaseEntity records as single text rows and sends a tapped record to the hosting
 * activity. Each row's text is whatever the entity returns from getValue for the column name given
 * at construction. The item list is held by reference, not copied, so rows reflect the list as the
 * caller leaves it.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.model.BaseEntity;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;

import java.util.ArrayList;

public class WordListSynAntAdapter<T extends BaseEntity> extends RecyclerView.Adapter implements View.OnClickListener {

    private final Activity activity;
    private final Context context;
    private final WordFactory.WordContent content;
    private final ArrayList<T> items;
    /**
     * Column name passed to BaseEntity.getValue to get each row's text.
     */
    private final String nameColumn;

    public WordListSynAntAdapter(FragmentActivity activity, WordFactory.WordContent content, ArrayList<T> items, String field) {
        super();

        this.activity = activity;
        nameColumn  = field;
        this.context = activity.getApplicationContext();
        this.content = content;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_word_sa_item, parent, false);
        return new ViewHolderItem(view);
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {
        private final TextView wordName;

        public ViewHolderItem(View view) {
            super(view);
            wordName = (TextView)itemView.findViewById(R.id.wordName);
            view.setOnClickListener(WordListSynAntAdapter.this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        ViewHolderItem viewItem = (ViewHolderItem)holder;
        // A null column value shows as an empty row rather than the text null.
        Object obj = item.getValue(nameColumn);
        viewItem.wordName.setText(obj != null ? obj.toString() : "");
        viewItem.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, unlike the relatives adapter, which uses primary keys.
        return position;
    }

    @Override
    public void onClick(View view) {
        // Taps are passed on only when the tag is a BaseEntity and the activity implements
        // IProcessWord.
        if (view.getTag() instanceof BaseEntity && activity instanceof IProcessWord) {
            ((IProcessWord)activity).setRequest((BaseEntity) view.getTag());
        }
    }
}

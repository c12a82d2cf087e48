/*
 * Lists the words related to the current word, showing each one's search text and type, and passes
 * a tapped word to the hosting activity. The adapter copies the related words out of the
 * WordContent into its own list at construction and again in update, and every read of that list
 * happens under a lock on it. Each item view carries its RelativeWord as a tag, which the shared
 * click handler reads back.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWord;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;

import java.util.ArrayList;

public class WordListRelativesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Activity activity;
    private final Context context;
    /**
     * The adapter's own copy of the related words; update replaces all of it.
     */
    private final ArrayList<RelativeWord> relativeWords = new ArrayList<>();

    public WordListRelativesAdapter(Activity activity, WordFactory.WordContent content) {
        super();
        this.activity = activity;
        this.context = activity.getApplicationContext();
        relativeWords.addAll(content.getRelativeWords());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_word_relatives_item, parent, false);
        return new ViewHolderRelativeItem(view);
    }

    @Override
    public long getItemId(int position) {
        synchronized (relativeWords) {
            // The item id is the related word's primary key rather than its position.
            return relativeWords.get(position).getPk();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelativeWord rw;
        synchronized (relativeWords) {
            rw = relativeWords.get(position);
        }
        ViewHolderRelativeItem item = (ViewHolderRelativeItem)holder;
        item.wordName.setText(rw.getRelativeWordSearch());
        item.wordType.setText(rw.getRelativeWordType());
        // The tag is what onClick hands to the activity.
        item.itemView.setTag(rw);
    }

    @Override
    public int getItemCount() {
        synchronized (relativeWords) {
            return relativeWords.size();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless the tag is a RelativeWord and the activity implements
        // IProcessWord.
        if (view.getTag() instanceof RelativeWord && activity instanceof IProcessWord) {
            ((IProcessWord)activity).setRequest((RelativeWord) view.getTag());
        }
    }

    class ViewHolderRelativeItem extends RecyclerView.ViewHolder {
        private final TextView wordName;
        private final TextView wordType;

        public ViewHolderRelativeItem(View itemView) {
            super(itemView);
            wordName = (TextView)itemView.findViewById(R.id.wordName);
            wordType = (TextView)itemView.findViewById(R.id.wordType);
            // Every item view shares the adapter as its click listener.
            itemView.setOnClickListener(WordListRelativesAdapter.this);
        }
    }

    public void update(WordFactory.WordContent content) {
        synchronized (relativeWords) {
            relativeWords.clear();
            relativeWords.addAll(content.getRelativeWords());
        }
        // Notification runs after the lock is released, so the RecyclerView's follow-up reads of
        // count and items can take the lock.
        notifyDataSetChanged();
    }
}

/*
 * Shows one RecyclerView row per letter held by the Letters singleton: the letter, its word count,
 * a background color and up to four sample words with their types. Every count, bind and id lookup
 * calls Letters.getInstance(context) again and indexes its lists by adapter position, so the
 * letters list and the colors list must stay the same length and order. Taps on a row go to the
 * listener set by setOnItemClickListener. Taps on a sample word go to the word listener, which
 * must be set before any ViewHolder is created, because a holder wires word clicks only in its
 * constructor.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.datastorage.Letters;

import java.util.List;

public class LettersListAdapter extends RecyclerView.Adapter<LettersListAdapter.ViewHolder> {


    /**
     * Receives clicks on a whole row, together with the row view and its adapter position.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Receives clicks on a single sample word; the position passed is always 0, and the word id is
     * found in the clicked view's tag.
     */
    private OnItemClickListener mItemClickListenerWord;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnItemClickListenerWord (final OnItemClickListener mItemClickListener) {
        this.mItemClickListenerWord = mItemClickListener;
    }

    Context context;

    /**
     * Resource ids for the row's fixed slots: four separators sit between five word slots, and
     * each word slot has a name view, a type view and an enclosing clickable layout at the same
     * index.
     */
    static int[] separators = new int[] {R.id.word_list_sep1, R.id.word_list_sep2, R.id.word_list_sep3, R.id.word_list_sep4};
    static int[] words = new int[] {R.id.word1, R.id.word2, R.id.word3, R.id.word4, R.id.word5};
    static int[] wordtypes = new int[] {R.id.wordtype1, R.id.wordtype2, R.id.wordtype3, R.id.wordtype4, R.id.wordtype5};
    static int[] views = new int[] {R.id.layoutword1, R.id.layoutword2, R.id.layoutword3, R.id.layoutword4, R.id.layoutword5};

    public LettersListAdapter (final Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_letter_places, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public long getItemId(final int position)
    {
        // Uses the letter's key from Letters as the id, so an item's id follows its letter rather
        // than its position.
        final Letters letters = Letters.getInstance(context);
        final Letters.Letter letter = letters.getLetters().get(position);
        return letters.getPk(letter.getLetterStr());
    }

    /**
     * Caches the row's views so that binding only sets text, visibility and tags; each array is
     * indexed in step with the static id array of the same name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout letterHolder;
        ImageView placeImage;
        TextView letterName;
        TextView letterCount;
        View[] separators;
        TextView[] words;
        View[] views;
        TextView[] wordtypes;

        public ViewHolder(final View itemView) {
            super(itemView);

            separators = new View[LettersListAdapter.separators.length];
            words = new TextView[LettersListAdapter.words.length];
            wordtypes = new TextView[LettersListAdapter.words.length];
            views = new View[LettersListAdapter.words.length];

            letterHolder = (RelativeLayout) itemView.findViewById(R.id.letterHolder);
            letterName = (TextView) itemView.findViewById(R.id.letterName);
            letterCount = (TextView) itemView.findViewById(R.id.letterCount);

            // The word, type and layout arrays are all sized from words and read at the same
            // index, so the three id arrays must keep the same length.
            for (int i = 0; i < Math.min(LettersListAdapter.words.length, LettersListAdapter.wordtypes.length); i++) {
                final int word = LettersListAdapter.words[i];
                words[i] = (TextView) itemView.findViewById(word);

                final int wordtype = LettersListAdapter.wordtypes[i];
                wordtypes[i] = (TextView) itemView.findViewById(wordtype);

                final int viewi = LettersListAdapter.views[i];
                views[i] = itemView.findViewById(viewi);
                // wordClick is already assigned here because field initializers run right after
                // super(itemView), before this body; because of the null check, a word listener
                // set after this holder is created never reaches its word layouts.
                if (mItemClickListenerWord != null) {
                    views[i].setOnClickListener(wordClick);
                }
            }

            int i = 0;
            for (int separator : LettersListAdapter.separators) {
                separators[i] = itemView.findViewById(separator);
                i++;
            }

            letterHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Passes the whole row view and the holder's current position, not the clicked
            // letterHolder view.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }

        /**
         * One listener is shared by all word layouts of a row; it reads mItemClickListenerWord at
         * click time, so rows that are already wired see a later change of listener.
         */
        private final View.OnClickListener wordClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListenerWord != null) {
                    mItemClickListenerWord.onItemClick(v, 0);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Letters letters = Letters.getInstance(context);
        final Letters.Letter letter = letters.getLetters().get(position);
        holder.letterName.setText(letter.getLetterStr());
        final long cnt = letters.getCount(letter.getLetterStr());
        final String format = context.getResources().getString(R.string.word_count, cnt);
        holder.letterCount.setText(format);
        // The color comes from a separate list, indexed by the same position as the letter list.
        holder.letterHolder.setBackgroundColor(letters.getColors().get(position).getValue());
        // Stores the Letter on the clickable row so that a click handler can read it back from the
        // view.
        holder.letterHolder.setTag(letter);

        int i = 0;
        final List<Letters.WordSimple> lst = letters.getList(letter.getLetterStr());
        for (final Letters.WordSimple word : lst) {
            final TextView wordName = holder.words[i];
            final TextView wordType = holder.wordtypes[i];

            wordName.setVisibility(View.VISIBLE);
            wordName.setText(word.getName());

            wordType.setVisibility(View.VISIBLE);
            wordType.setText(word.getType());

            // The word id kept as the tag is how the word listener learns which word was clicked.
            holder.views[i].setTag(word.getId());
            holder.views[i].setVisibility(View.VISIBLE);
            i++;
            // After filling slot i-1, this shows the separator ahead of slot i; the second loop
            // hides it again if that slot stays empty. Once i reaches 4, the separator count, the
            // loop stops, so at most four of the five slots are filled and a longer list never
            // indexes past them.
            if (i > 0 && i < holder.separators.length)
                holder.separators[i - 1].setVisibility(View.VISIBLE);
            if (i >= holder.separators.length)
                break;
        }
        // Hides every slot from i onward, along with the separator ahead of each. With two words,
        // j runs from 2 to 4, hiding slots 2 to 4 and separators 1 to 3, which leaves only
        // separator 0 between the two shown words. With no words, j starts at 0, which has no
        // separator ahead of it.
        for (int j = i; j < words.length; j++) {
            final TextView wordName = holder.words[j];
            holder.wordtypes[j].setVisibility(View.GONE);

            wordName.setVisibility(View.GONE);

            holder.views[j].setVisibility(View.GONE);
            if (j>0) {
                holder.separators[j - 1].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the singleton's list on each call, so the count follows whatever Letters currently
        // holds.
        return Letters.getInstance(context).getLetters().size();
    }
}

/*
 * Lists the words filed under one dictionary letter, sorted by name, with each word's type, view
 * count and a favorite toggle. The letter id comes from saved state, from setLetterId or from the
 * stored config default. It is written back to config whenever a positive id is set or saved.
 * LetterValuesAdapter reads the words and the matching favorite ids straight from the database
 * when it is built and on each refresh, whether by swipe or through update(). Tapping a row opens
 * the word screen, and tapping the star flips the favorite in WordFactory and in the adapter's
 * local set.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordFavorite;
import com.privivio.easyenglishtextsreading.app.datastorage.Letters;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IActivityAddParams;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.utils.UtilsAnim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import tiny.lib.misc.ExFactory;

public class DictLetterValuesFragment extends Fragment implements IUpdate
{
    /**
     * Bundle key under which onSaveInstanceState stores the letter id.
     */
    public static final String SELECTED_LETTER_ID = "SELECTED_LETTER_ID";

    /**
     * Null until setLetterId or onCreateView resolves it; a value set before the view is created
     * is kept unless saved state exists.
     */
    private Long letterId = null;
    private LetterValuesAdapter mLetterValuesAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListLetterValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dl_fragment_letter_value, container, false);

        // Saved state takes priority over an id given through setLetterId; when the key is
        // missing, the config value serves as the default.
        if (savedInstanceState != null)
        {
            long defId = Config.get().getLong(R.string.cfg_view_dictionary_letter, R.integer.def_view_dictionary_letter);
            letterId = savedInstanceState.getLong(SELECTED_LETTER_ID, defId);
        } else if (letterId == null)
        {
            letterId = Config.get().getLong(R.string.cfg_view_dictionary_letter, R.integer.def_view_dictionary_letter);
        }

        // The activity title is set only when the letter has a value and the host implements
        // IActivityAddParams; otherwise it stays unchanged.
        String letter = Letters.getInstance(ExFactory.getContext()).getLetterValue(letterId);
        if (letter != null)
        {
            String title = ExFactory.getResources().getString(R.string.dl_letter_title, letter);

            if (getActivity() instanceof IActivityAddParams)
                ((IActivityAddParams) getActivity()).setTitleValue(title);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_scrollview_refresh);
        // The refresh reloads words and favorites synchronously, so the spinner can be turned off
        // right afterwards.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (mLetterValuesAdapter != null)
                {
                    mLetterValuesAdapter.update();
                    mLetterValuesAdapter.notifyDataSetChanged();
                }

                /* set the refreshing to false after reloading */
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mSwipeRefreshLayout.setEnabled(true);

        mListLetterValues = (RecyclerView) view.findViewById(R.id.list_letter_values);
        final StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mListLetterValues.setHasFixedSize(true);
        mListLetterValues.setLayoutManager(mStaggeredLayoutManager);

        // The adapter queries the database in its constructor, so both queries run on the calling
        // thread during view creation.
        mLetterValuesAdapter = new LetterValuesAdapter(getActivity().getApplicationContext(), letterId);
        mListLetterValues.setAdapter(mLetterValuesAdapter);

        return view;
    }

    /**
     * A null, zero or negative id falls back to the stored config letter, and only a positive id
     * is written to config; for example, setLetterId(0L) keeps the letter stored last.
     */
    public void setLetterId(Long letterId)
    {
        if (letterId != null && letterId > 0)
        {
            this.letterId = letterId;
            Config.get().putLong(R.string.cfg_view_dictionary_letter, letterId);
        } else
        {
            this.letterId = Config.get().getLong(R.string.cfg_view_dictionary_letter, R.integer.def_view_dictionary_letter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Nothing is saved for a null or non-positive id, so a restore then falls back to the
        // config default through the key's default value.
        if (letterId != null && letterId > 0)
        {
            outState.putLong(SELECTED_LETTER_ID, letterId);
            Config.get().putLong(R.string.cfg_view_dictionary_letter, letterId);
        }
    }

    @Override
    public void update()
    {
        if (mLetterValuesAdapter != null)
        {
            mLetterValuesAdapter.update();
            mLetterValuesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the words of one letter; words and favorites hold the results of the most
     * recent process() call.
     */
    private class LetterValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
    {
        private final ArrayList<Word> words = new ArrayList<Word>();
        private final Context context;
        private final long letter;
        /**
         * Word ids of this letter that appear in the wordfavorites table; used to draw and flip
         * the star state.
         */
        final Set<Long> favorites = new HashSet<Long>();

        public LetterValuesAdapter(final Context context, final Long lid)
        {
            this.context = context;

            // A null id falls back to letter 1.
            this.letter = lid != null ? lid : 1L;

            process();
        }

        /**
         * Both collections are cleared before the requery, otherwise every refresh would append
         * duplicate rows.
         */
        public void update()
        {
            words.clear();
            favorites.clear();

            process();
        }

        /**
         * Runs two queries on the readable database: first all words whose wordletterid matches,
         * ordered by wordname, then the wordid of every favorite whose word belongs to the same
         * letter, found through a subquery. For letter 3, the first selection is "wordletterid=?"
         * with argument "3", and the second is "wordid in (select wordid from words where
         * wordletterid=?)" with the same argument.
         */
        private void process()
        {
            final SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();

            final StringBuilder sb = new StringBuilder();
            sb.append("wordletterid");
            sb.append("=?");

            Cursor cursor = db.query("words",
                    Word.COLUMNS, sb.toString(), new String[]{String.valueOf(letter)}, null, null, "wordname");

            while (cursor.moveToNext())
            {
                Word w = Word.fromCursor(cursor);
                words.add(w);
            }
            cursor.close();

            sb.setLength(0);
            sb.append("wordid");
            sb.append(" in (select ");
            sb.append("wordid");
            sb.append(" from ").append("words").append(" where ").append("wordletterid").append("=?)");

            cursor = db.query("wordfavorites",
                    new String[]{"wordid"}, sb.toString(), new String[]{String.valueOf(letter)}, null, null, null);

            while (cursor.moveToNext())
            {
                WordFavorite w = WordFavorite.fromCursor(cursor);
                favorites.add(w.getWordId());
            }
            cursor.close();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dl_fragment_letter_value_row, parent, false);
            // The adapter itself handles row taps and recovers the Word from the tag that
            // onBindViewHolder puts on the row.
            view.setOnClickListener(this);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            Word word = words.get(position);

            ViewHolder vh = (ViewHolder) holder;
            vh.wordName.setText(word.getWordName());
            vh.wordType.setText(word.getWordType());

            vh.wordCount.setText(ExFactory.getResources().getString(R.string.word_info_count, word.getWordCountView()));
            // The star's selected state mirrors the favorites set, and the word is stored on both
            // the button and the row so that each click handler can recover it.
            vh.wordFavBtn.setSelected(favorites.contains(word.getWordId()));
            vh.wordFavBtn.setTag(word);

            vh.itemView.setTag(word);
        }

        @Override
        public int getItemCount()
        {
            return words.size();
        }

        @Override
        public void onClick(View view)
        {
            if (view.getTag() instanceof Word)
            {
                Word w = (Word) view.getTag();
                // Opens the word screen by primary key with REQUEST_SHOW_WORD so the host can act
                // on its result.
                ActivityUtils.startWordActivityForResult(getActivity(), w.getPk(), Constants.REQUEST_SHOW_WORD);
            }
        }

        /**
         * Holds a row's views; the favorite button's clicks are handled here because the listener
         * is set on the button itself.
         */
        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private final TextView wordName;
            private final TextView wordType;
            private final TextView wordCount;
            private final ImageButton wordFavBtn;

            public ViewHolder(View itemView)
            {
                super(itemView);
                wordName = (TextView) itemView.findViewById(R.id.wordName);
                wordType = (TextView) itemView.findViewById(R.id.wordType);
                wordCount = (TextView) itemView.findViewById(R.id.wordCount);
                wordFavBtn = (ImageButton) itemView.findViewById(R.id.wordFav);
                wordFavBtn.setOnClickListener(this);
                wordFavBtn.setSelected(false);
            }

            @Override
            public void onClick(View v)
            {
                if (v.equals(wordFavBtn))
                {
                    final Word word = (Word) wordFavBtn.getTag();
                    if (word != null)
                    {
                        // The state is read before it changes, and saveFavorite receives that
                        // earlier state together with the key.
                        boolean isFavorite = favorites.contains(word.getPk());

                        WordFactory.getInstance(context).saveFavorite(word.getPk(), isFavorite);

                        if (isFavorite)
                        {
                            favorites.remove(word.getPk());
                            ActivityUtils.showSnackBar(getActivity(), ExFactory.getResources().getString(R.string.word_remove_favorites, word.getWordName()));
                        } else
                        {
                            favorites.add(word.getPk());
                            ActivityUtils.showSnackBar(getActivity(), ExFactory.getResources().getString(R.string.word_add_favorites, word.getWordName()));
                        }

                        // The button's selected state is flipped rather than recomputed from the
                        // set, and the animation runs on the tapped view.
                        wordFavBtn.setSelected(!wordFavBtn.isSelected());
                        UtilsAnim.animateFavButton(v,true);
                    }
                }
            }
        }
    }
}

/*
 * Builds the app's home screen: a single-column RecyclerView whose adapter always reports four
 * rows, plus two floating buttons that open the web and dictionary screens for a result. The four
 * rows are an intro card, a recent-words card, a favorite-words card and a share/rate card.
 * getItemViewType turns a position into a PartType code, onCreateViewHolder turns that code into
 * one of the inner holders, and onBindViewHolder passes the position to the holder's bind. The
 * intro card reads its texts from the shared descriptions map filled by process(), while the word
 * cards query the SQLite database on every bind. update() reruns process() and redraws every row,
 * so the word lists pick up database changes.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.DictionaryActivity;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.WebViewActivity;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.views.PartUnknownBaseHolder;
import com.privivio.easyenglishtextsreading.app.views.PartViewBaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.IntentUtils;

public class MainFragment extends BaseFragment implements IUpdate, View.OnClickListener {

    private FloatingActionButton web;
    private FloatingActionButton dictionary;

    /**
     * Row kinds of the list; each carries the int code used as the RecyclerView view type, and
     * UNKNOWN is the code for any position past the fixed rows.
     */
    public enum PartType {
        START(1),
        LAST_WORDS(2),
        FAV_WORDS(3),
        SAY_THANKS(4),
        UNKNOWN(999);

        /**
         * Reverse lookup from code to constant, filled once when the enum class loads; getValue
         * returns null for any code not listed, e.g. getValue(5).
         */
        private static Map<Integer, PartType> qm = new HashMap<Integer, PartType>();

        static {
            for (final PartType v : PartType.values()) {
                qm.put(v.type, v);
            }
        }

        /**
         * Code returned as the view type; codes must stay unique, since qm keeps only the last
         * constant put under a code.
         */
        private final int type;

        PartType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static PartType getValue(final int i) {
            return qm.get(i);
        }
    }

    /**
     * Texts for rows keyed by adapter position; process() only ever stores key 0, so
     * MainViewDescriptionItem.bind gets null for any other position and shows nothing.
     */
    private final Map<Integer, Description> descriptions = new HashMap<Integer, Description>();

    /**
     * Holder for the three texts a card may show; an empty or null field hides the matching view
     * when a row binds.
     */
    private class Description {

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        private String header;
        private String title;
        private String description;
    }

    private RecyclerView mListValues;
    private MainValuesAdapter mListValuesAdapter;

    /**
     * Called through IUpdate; it relies on onCreateView having run, since the adapter is created
     * there.
     */
    @Override
    public void update() {
        mListValuesAdapter.update();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        web = (FloatingActionButton) rootView.findViewById(R.id.action_web);
        web.setOnClickListener(this);

        dictionary = (FloatingActionButton) rootView.findViewById(R.id.action_dictionary);
        dictionary.setOnClickListener(this);

        mListValues = (RecyclerView) rootView.findViewById(R.id.list_main_values);
        // One span with orientation value 1 (vertical), so the staggered grid lays the rows out as
        // a single column.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, 1);

        mListValues.setHasFixedSize(true);
        mListValues.setLayoutManager(mStaggeredLayoutManager);

        // The adapter fills the intro texts in its constructor, so the first row has its data
        // before the list is attached.
        mListValuesAdapter = new MainValuesAdapter(ExFactory.getContext());
        mListValues.setAdapter(mListValuesAdapter);
        return rootView;
    }

    /**
     * Both buttons start their screen for a result with the same request code, which is also
     * passed as an extra so the started activity can read it.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof FloatingActionButton) {
            FloatingActionButton b = (FloatingActionButton) view;
            if (b.getId() == R.id.action_web) {
                Intent tmp = new Intent(getActivity(), WebViewActivity.class);
                tmp.putExtra("requestCode", Constants.REQUEST_SHOW_WORD);
                startActivityForResult(tmp, Constants.REQUEST_SHOW_WORD);
            } else if (b.getId() == R.id.action_dictionary) {
                Intent tmp = new Intent(getActivity(), DictionaryActivity.class);
                tmp.putExtra("requestCode", Constants.REQUEST_SHOW_WORD);
                startActivityForResult(tmp, Constants.REQUEST_SHOW_WORD);
            }
        }
    }

    /**
     * Holder for the two word rows: position 1 lists recent non-deleted words with a word-count
     * description, and any other position lists favorite words with a header and title only.
     */
    private class WordsViewDescriptionItem extends PartViewBaseHolder {
        public WordsViewDescriptionItem(final View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.fragment_main_words_row_header);
            description = (TextView) v.findViewById(R.id.fragment_main_words_row_description);
            separator = v.findViewById(R.id.fragment_main_words_row_header_separator);
            title = (TextView) v.findViewById(R.id.fragment_main_words_row_title);
            wordsList = (LinearLayout) v.findViewById(R.id.wordsList);
        }

        private final TextView header;
        private final TextView description;
        private final View separator;
        private final TextView title;
        private final LinearLayout wordsList;

        @Override
        public void bind(final int pos) {
            // Every view starts hidden and is shown only when there is data for it, because a
            // recycled holder may still carry the state of an earlier bind.
            header.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            wordsList.setVisibility(View.GONE);
            final Description desc = new Description();

            final ArrayList<Word> descriptions = new ArrayList<Word>();
            // The queries run each time the row binds, and their row limits come from string
            // resources.
            final SQLiteDatabase sldb = DataBase.getInstance(ExFactory.getContext()).getReadableDatabase();

            if (pos == 1) {
                desc.setHeader(getString(R.string.main0_header_last_words));
                desc.setTitle(getString(R.string.main0_title_last_words));
                desc.setDescription(getString(R.string.main0_desc_last_words, UniqueDataReferences.getInstance(ExFactory.getContext()).getWordCount()));

                // Newest first by ts, excluding rows flagged isdeleted, capped at the count in
                // main_word_list_count.
                Cursor cursor = sldb.query("words", Word.COLUMNS, "isdeleted" + "=0", null, null, null, "ts desc", ExFactory.getString(R.string.main_word_list_count));
                // Word.fromCursor reads the row at the cursor's current position; the cursor is
                // closed once all rows are read.
                while (cursor.moveToNext()) {
                    final Word word = Word.fromCursor(cursor);
                    descriptions.add(word);
                }
                cursor.close();
            } else {
                // Joins words to wordfavorites on wordid and orders by the favorite's own ts, so
                // the list follows when a word was favorited, not when it was saved.
                final StringBuilder builder = new StringBuilder("select ");

                builder.append(Word.getSelectColumnsWithPrefix());
                builder.append(" from ").append("words").append(" as ").append("w");
                builder.append(" inner join ").append("wordfavorites").append(" as ").append("wf").append(" on ")
                        .append("w.").append("wordid").append(" = ").append("wf.").append
                        ("wordid");
                builder.append(" order by ").append("wf.").append("ts").append(" desc");
                builder.append(" limit ").append(ExFactory.getString(R.string.main_fav_word_list_count));

                Cursor cursor = sldb.rawQuery(builder.toString(), null);
                while (cursor.moveToNext()) {
                    Word word = Word.fromCursor(cursor);
                    descriptions.add(word);
                }
                cursor.close();

                desc.setHeader(getString(R.string.main0_header_fav_words));
                desc.setTitle(getString(R.string.main0_title_fav_words));
            }

            // removeAllViews runs first so a rebind does not append the same words twice; with no
            // words, wordsList is left hidden.
            if (descriptions.size() > 0) {
                wordsList.removeAllViews();

                for (final Word d : descriptions) {
                    View ret = LayoutInflater.from(ExFactory.getContext()).inflate(R.layout.fragment_main_words_row_worditem, null);
                    // The word is stored as the tag so this holder's onClick can recover which
                    // word was tapped.
                    ret.setOnClickListener(this);
                    ret.setTag(d);

                    TextView name = (TextView) ret.findViewById(R.id.wordName);
                    TextView type = (TextView) ret.findViewById(R.id.wordType);

                    name.setText(d.getWordName());
					// A word without a type hides the type label instead of showing an empty line.
					if (TextUtils.isEmpty(d.getWordType())) {
                    	type.setVisibility(View.GONE);
					} else {
                    	type.setText(d.getWordType());
                    	type.setVisibility(View.VISIBLE);
					}

                    // Appending at getChildCount keeps the query order, newest first.
                    wordsList.addView(ret, wordsList.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                wordsList.setVisibility(View.VISIBLE);
            }

            if (desc != null) {
                // Each text view is shown only when its text is non-empty; the favorites branch
                // sets no description, so that view stays hidden there.
                if (!TextUtils.isEmpty(desc.getDescription())) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(desc.getDescription());
                }
                if (!TextUtils.isEmpty(desc.getHeader())) {
                    header.setVisibility(View.VISIBLE);
                    header.setText(desc.getHeader());
                }
                if (!TextUtils.isEmpty(desc.getTitle())) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(desc.getTitle());
                }
            }

        }

        @Override
        public void onClick(View view) {
            // Views without a Word tag are ignored; a tapped word opens its detail screen for a
            // result, identified by its primary key.
            if (view.getTag() instanceof Word) {
                final Word word = (Word) view.getTag();

                ActivityUtils.startWordActivityForResult(getActivity(), word.getPk(), Constants.REQUEST_SHOW_WORD);
            }
        }
    }

    /**
     * Holder for the last row: a fixed header and six buttons for rating, the developer page,
     * sharing and social pages.
     */
    private class WordsViewSayThanksItem extends PartViewBaseHolder {
        public WordsViewSayThanksItem(final View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.fragment_main_saythanks_row_header);
            separator = v.findViewById(R.id.fragment_main_saythanks_row_header_separator);

			// Each id must exist in the say-thanks layout, since the cast result is used directly
			// to set the listener.
			int[] ids = {R.id.star, R.id.googleplay, R.id.googleplus, R.id.share, R.id.facebook, R.id.twitter};
			for (int id : ids) {
            	FloatingActionButton b = (FloatingActionButton) v.findViewById(id);
				b.setOnClickListener(this);
			}
        }

        private final TextView header;
        private final View separator;

        @Override
        public void bind(final int pos) {
            // The separator always ends hidden, and the header is always shown with the same text
            // whatever the position.
            header.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);

            header.setVisibility(View.VISIBLE);
            header.setText(ExFactory.getString(R.string.say_thanks));
        }

        @Override
        public void onClick(final View view) {
            if (view instanceof FloatingActionButton) {
				FloatingActionButton b = (FloatingActionButton) view;
				if (b.getId() == R.id.star) {
					// Passes this app's package name to the store helper so it opens this app's
					// own listing.
					IntentUtils.showMarketAppNC(getPackageName(getActivity()));
				} else if (b.getId() == R.id.googleplay) {
					IntentUtils.showMarketDeveloper(getActivity(), "ExampleStudio");
				} else if (b.getId() == R.id.googleplus) {
					// The Google+, Facebook and Twitter buttons open their fixed addresses with a
					// plain view intent.
					Uri uri = Uri.parse(getGooglePlusUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (b.getId() == R.id.share) {
					// Shares the store link built from the package name as plain text, with the
					// app name as the subject.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, ExFactory.getString(R.string.app_name));
					sendIntent.putExtra(Intent.EXTRA_TEXT, getGooglePlayUrl(getActivity()));
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(sendIntent);
				} else if (b.getId() == R.id.facebook) {
					Uri uri = Uri.parse(getFacebookUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (b.getId() == R.id.twitter) {
					Uri uri = Uri.parse(getTwitterUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
        }
    }

    /**
     * Holder for position 0: its texts come from the descriptions map, and its separator shows
     * only for positions above 0.
     */
    private class MainViewDescriptionItem extends PartViewBaseHolder {
        public MainViewDescriptionItem(final View v) {
            super(v);
            header = (TextView) v.findViewById(R.id.fragment_main_start_row_header);
            description = (TextView) v.findViewById(R.id.fragment_main_start_row_description);
            separator = v.findViewById(R.id.fragment_main_start_row_header_separator);
            title = (TextView) v.findViewById(R.id.fragment_main_start_row_title);
        }

        private final TextView header;
        private final TextView description;
        private final View separator;
        private final TextView title;

        @Override
        public void bind(final int pos) {
            header.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            title.setVisibility(View.GONE);

            final Description desc = descriptions.get(pos);
            if (desc != null) {
                if (!TextUtils.isEmpty(desc.getDescription())) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(desc.getDescription());
                }
                if (!TextUtils.isEmpty(desc.getHeader())) {
                    header.setVisibility(View.VISIBLE);
                    header.setText(desc.getHeader());
                }
                if (!TextUtils.isEmpty(desc.getTitle())) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(desc.getTitle());
                }
                if (pos > 0) {
                    separator.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Adapter with a fixed row count; the view type and holder are chosen from the position alone,
     * so reordering rows means changing getItemViewType.
     */
    private class MainValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, IUpdate {

        private int cnt = 0;
        private final Context context;

        public MainValuesAdapter(final Context context) {
            this.context = context;
            process();
        }

        // Four fixed rows: start, last words, favorite words, say thanks
        private void process() {
            // Restarts at 0 so repeated update calls overwrite key 0 and leave cnt at 4 instead of
            // growing.
            cnt = 0;
            final Description d0 = new Description();
            d0.setHeader(getString(R.string.main0_header));
            d0.setTitle(getString(R.string.main0_title));
            d0.setDescription(getString(R.string.main0_desc));
            descriptions.put(cnt, d0);
            ++cnt;

            // Rows 1 to 3 need no stored texts because their holders build them in bind; these
            // increments only count them.
            ++cnt;
            ++cnt;
            ++cnt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            PartViewBaseHolder tmp;
            View v;
            // Four codes map to three holder classes: the two word rows share one layout and
            // holder, and any other code gets the unknown layout.
            if (viewType == PartType.START.getType()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_start_row, parent, false);
                tmp = new MainViewDescriptionItem(v);
            } else if ((viewType == PartType.LAST_WORDS.getType()) || (viewType == PartType.FAV_WORDS.getType())) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_words_row, parent, false);
                tmp = new WordsViewDescriptionItem(v);
            } else if (viewType == PartType.SAY_THANKS.getType()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_saythanks_row, parent, false);
                tmp = new WordsViewSayThanksItem(v);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_info_unknown, parent, false);
                tmp = new PartUnknownBaseHolder(v);
            }
            return tmp;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holderBase, final int position) {
            // Every holder made above is a PartViewBaseHolder, so each receives its adapter
            // position in bind.
            if (holderBase instanceof PartViewBaseHolder) {
                PartViewBaseHolder holder = (PartViewBaseHolder) holderBase;
                holder.bind(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            PartType type;
            // Positions 0 to 3 give codes 1 to 4; a position past 3 would give UNKNOWN's 999,
            // which onCreateViewHolder sends to the unknown layout.
            if (position == 0) {
                type = PartType.START;
            } else if (position == 1) {
                type = PartType.LAST_WORDS;
            } else if (position == 2) {
                type = PartType.FAV_WORDS;
            } else if (position == 3) {
                type = PartType.SAY_THANKS;
            } else {
                type = PartType.UNKNOWN;
            }
            return type.getType();
        }

        @Override
        public int getItemCount() {
            return cnt;
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void update() {
            // Rebuilds the texts, then redraws all rows, which also reruns the word queries in the
            // word holders.
            process();
            notifyDataSetChanged();
        }
    }

    /**
     * Fixed profile addresses; protected so a subclass can return others.
     */
    protected String getTwitterUrl() {
        return "http://twitter.com/ExampleDev";
    }

    protected String getFacebookUrl() {
        return "https://www.facebook.com/pages/Example/1000000000000000";
    }

    protected String getGooglePlusUrl() {
        return "https://plus.google.com/100000000000000000000";
    }

	/**
	 * Store page link for the app: the details address with the package name appended.
	 */
	public static String getGooglePlayUrl(Context activityContext) {
		return "https://play.google.com/store/apps/details?id=" + getPackageName(activityContext);
	}

	/**
	 * Reads the name from the application context, so any Context from this app gives the same
	 * value.
	 */
	public static String getPackageName(Context context) {
		return context.getApplicationContext().getPackageName();
	}
}

/*
 * Shows the user's favorite words, newest first, read from the local database by joining words
 * with their favorite entries. Each row shows a word's name, type and view count, and tapping a
 * row opens the word screen for a result. When any launched activity returns, the adapter clears
 * and re-queries its list and the RecyclerView redraws, so the list reflects changes made
 * elsewhere.
 */
package com.privivio.easyenglishtextsreading.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylarex.materialdesignlibrary.activities.AActivity;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.views.SimpleActionBarDefaultHandler;

import java.util.ArrayList;

import tiny.lib.misc.ExFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FavoritesActivity extends AActivity implements IUpdate {

    private SimpleActionBarDefaultHandler actionBarHandler;
    private RecyclerView mListValues;
    private FavoritesValuesAdapter mListValuesAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_favorites);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ActivityUtils.prepare(this);

        // Depends on actionBarHandler having been assigned in getActionBarHandler before this
        // line; otherwise it is null.
        actionBarHandler.getToolbar().setText(getString(R.string.favorites_title));

        mListValues = (RecyclerView) findViewById(R.id.list_favorites_values);
        final StaggeredGridLayoutManager mStaggeredLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mListValues.setHasFixedSize(true);
        mListValues.setLayoutManager(mStaggeredLayoutManager);
        // The adapter uses the context only to open the database, and it runs its query in the
        // constructor on the main thread.
        mListValuesAdapter = new FavoritesValuesAdapter(getApplicationContext());
        mListValues.setAdapter(mListValuesAdapter);
    }

    @Override
    public boolean enableActionBarShadow() {
        return true;
    }

    @Override
    protected ActionBarHandler getActionBarHandler() {
        // Assigns the field and returns the same handler, so onCreate can set its title.
        return actionBarHandler = new SimpleActionBarDefaultHandler(this);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The reload happens for every request and result code, and notifyDataSetChanged then
        // redraws all rows because positions may have shifted.
        mListValuesAdapter.update();
        mListValuesAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void update() {

    }

    private class FavoritesValuesAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Backing list in query order; update clears it and fills it again.
         */
        private final ArrayList<Word> words = new ArrayList<Word>();

        private final Context context;

        public FavoritesValuesAdapter(Context context) {
            this.context = context;
            process();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_favorites_values_row, parent, false);
            // One listener serves all rows; the row's tag, set in onBindViewHolder, tells which
            // word was tapped.
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final Word word = words.get(position);
            final ViewHolder vh = (ViewHolder) holder;

            vh.wordName.setText(word.getWordName());
            vh.wordType.setText(word.getWordType());
            vh.wordCount.setText(ExFactory.getResources().
                    getString(R.string.word_info_count, word.getWordCountView()));

            // The tag is set again on each bind, so a recycled view points at its current word.
            vh.itemView.setTag(word);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onClick(final View view) {
            // Views without a Word tag are ignored; the word's pk is sent with REQUEST_SHOW_WORD,
            // and the result triggers the reload in onActivityResult.
            if (view.getTag() instanceof Word) {
                final Word w = (Word) view.getTag();
                ActivityUtils.startWordActivityForResult(
                        FavoritesActivity.this,
                        w.getPk(),
                        Constants.REQUEST_SHOW_WORD);
            }
        }

        public void update() {
            // Cleared first; otherwise process would append the same words a second time.
            words.clear();
            process();
        }

        /**
         * Runs select (Word columns) from words as w inner join wordfavorites as wf on w.wordid =
         * wf.wordid order by wf.ts desc. Only words with a favorite row appear, and the largest ts
         * comes first. Each row becomes a Word through Word.fromCursor.
         */
        private void process() {
            final SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();
            final StringBuilder sb = new StringBuilder("select ");
            sb.append(Word.getSelectColumnsWithPrefix());
            sb.append(" from ").append("words").append(" as ").append("w");
            sb.append(" inner join ").append("wordfavorites").append(" as ").append("wf");
            sb.append(" on ").append("w.").append("wordid").append(" = ");
            sb.append("wf.").append("wordid");
            sb.append(" order by ").append("wf.").append("ts").append(" desc ");
            final Cursor cursor = db.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                final Word w = Word.fromCursor(cursor);
                words.add(w);
            }
            // The cursor is closed once all rows have been copied into words.
            cursor.close();
        }

        /**
         * Holds the row's three text views, so binding does not search the view tree each time.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView wordName;
            private final TextView wordType;
            private final TextView wordCount;

            public ViewHolder(final View itemView) {
                super(itemView);
                wordName = (TextView) itemView.findViewById(R.id.wordName);
                wordType = (TextView) itemView.findViewById(R.id.wordType);
                wordCount = (TextView) itemView.findViewById(R.id.wordCount);
            }
        }
    }
}

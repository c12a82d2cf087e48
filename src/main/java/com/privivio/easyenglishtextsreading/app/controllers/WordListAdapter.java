/*
 * Shows one word's details in a RecyclerView: row 0 holds the word's name, type, pronunciation,
 * favorite toggle and listening buttons, and each following row shows one translation value with
 * its example sentences. setWordContent fixes the row count at one plus the number of translation
 * values, and getItemViewType maps each position to the matching holder type. Pressing the
 * listening button plays a local audio file, or if there is none it starts a download and records
 * the item in downloadItems. The receiver registered in the constructor for download.changed
 * events later plays that file and saves its path to the database. Both holders read the shared
 * content field directly.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateSentence;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateValue;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.IFavoriteUpdate;
import com.privivio.easyenglishtextsreading.app.service.DownloadService;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.easyenglishtextsreading.app.utils.GlobalUtils;
import com.privivio.easyenglishtextsreading.app.utils.UtilsAnim;
import com.privivio.easyenglishtextsreading.app.utils.UtilsSoundFactory;
import com.privivio.easyenglishtextsreading.app.views.PartUnknownBaseHolder;
import com.privivio.easyenglishtextsreading.app.views.PartViewBaseHolder;
import com.privivio.translator.utils.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.Events;

public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final Context context;
    /**
     * Current word data; replaced by setWordContent, which also recomputes size.
     */
    private WordFactory.WordContent content;
    /**
     * Row count cached by setWordContent: one main row plus one row per translation value.
     */
    private int size = 0;

    /**
     * WordListening items this adapter has asked to download; the receiver acts only on completed
     * requests whose tag is still in this set.
     */
    private Set<Object> downloadItems = new HashSet<>();
    private Events.Receiver downloadReceiver = new Events.Receiver() {
        @Override
        public void onEvent(String name, Object... args) {
            // args[0] is expected to be a Downloader.Request; a null request or tag, or a tag of
            // any other type, is ignored.
            Downloader.Request request = (Downloader.Request)args[0];
            if(request != null && request.getTag() != null && request.getTag() instanceof WordListening) {
                if (request.getState().equals(Downloader.DownloadState.Done)) {
                    WordListening wl = null;
                    // The set is shared with runDownload, so the membership test and the removal
                    // happen under its lock; removing the tag means a second Done event for the
                    // same item is not played again.
                    synchronized (downloadItems) {
                        if (downloadItems.remove(request.getTag())) {
                            wl = (WordListening)request.getTag();
                            wl.setWordListeningPath(request.getDst().getAbsolutePath());
                        }
                    }
                    // Playback and the database write run outside the lock. Only the
                    // wordlisteningpath column is written, so the next listen call finds the file
                    // locally.
                    if (wl != null) {
                        UtilsSoundFactory.getInstance(context).playSound(wl);
                        SQLiteStatement st = wl.createUpdateStatement(new String[]{"wordlisteningpath"}, DataBase.getInstance(context).getWritableDatabase(), null);
                        if (st != null) {
                            st.execute();
                        }
                    }
                }
            }
        }
    };

    public WordListAdapter(Activity activity, Context context, WordFactory.WordContent content) {
        super();
        this.activity = activity;
        this.context = context;
        setWordContent(content);
        // Registered here for the life of the adapter; the receiver uses downloadItems and
        // context.
        Events.register(downloadReceiver, true, "download.changed");
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Adapter position of the first translation row; row 0 is the main row.
     */
    final int translateStart = 1;

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    public enum WordPartType {
        MAIN(1),
        TRANSLATEITEM(2),
        UNKNOWN(999);

        private final int type;
        /**
         * Reverse lookup from code to constant, filled once in the static block below.
         */
        private static Map<Integer, WordPartType> typeByCode;

        static {
            typeByCode = new HashMap<>();
            for (WordPartType v : values()) {
                typeByCode.put(v.type, v);
            }
        }
        WordPartType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns null for a code with no constant, because HashMap.get finds no entry.
         */
        public static WordPartType getValue(int code) {
            return typeByCode.get(code);
        }
    }

    /**
     * The constructor calls this, so content is set before any other method reads it. Size is
     * fixed at this moment: with 3 translation values it becomes 4.
     */
    public final void setWordContent(WordFactory.WordContent wordContent) {
        this.content = wordContent;
        this.size = 1;
        this.size += content.getTranslateValues().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type that matches neither code, including UNKNOWN, gets the plain unknown
        // layout at the end.
        if (viewType == WordPartType.MAIN.getType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_info_main, parent, false);
            return (new PartMainInfoBaseHolder(view));
        }
        if (viewType == WordPartType.TRANSLATEITEM.getType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_info_translate, parent, false);
            return (new PartInfoTranslateItemBaseHolder(view));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_info_unknown, parent, false);
        return (new PartUnknownBaseHolder(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders derived from PartViewBaseHolder get bound; any other holder stays as
        // inflated.
        if (holder instanceof PartViewBaseHolder) {
            ((PartViewBaseHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n translation values, translation rows occupy positions 1 through n. Example: n = 3
        // gives translateEnd = 4, so position 0 is MAIN, positions 1 to 3 are TRANSLATEITEM and
        // position 4 or above would be UNKNOWN.
        int translateEnd = translateStart + content.getTranslateValues().size();
        return (position == 0 ? WordPartType.MAIN.getType() :
                (position >= translateStart && position < translateEnd ? WordPartType.TRANSLATEITEM.getType() : WordPartType.UNKNOWN.getType()));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Top row holder: shows the word and handles the favorite, pronunciation and
     * alternate-pronunciation actions.
     */
    public class PartMainInfoBaseHolder extends PartViewBaseHolder {

        private final TextView wordName;
        private final TextView wordType;
        private final TextView wordPron;
        private final ImageButton wordFavBtn;
        private final ImageButton wordSayBtn;
        private final ImageButton wordMenuBtn;

        /**
         * Favorite button handler, kept apart from the holder's own onClick, which serves the say
         * and menu buttons.
         */
        private final View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(wordFavBtn)) {
                    // saveFavorite receives the state from before the toggle; the local flag, the
                    // snackbar text and the button selection are flipped afterwards.
                    WordFactory.getInstance(context).saveFavorite(content.getWordId(), content.getIsFavorite());
                    if (content.getIsFavorite()) {
                        content.setFavorite(false);
                        ActivityUtils.showSnackBar(getActivity(), ExFactory.getResources().getString(R.string.word_remove_favorites, wordName.getText()));
                    } else {
                        content.setFavorite(true);
                        ActivityUtils.showSnackBar(getActivity(), ExFactory.getResources().getString(R.string.word_add_favorites, wordName.getText()));
                    }
                    // Lets the hosting activity refresh whatever depends on favorites, if it
                    // implements IFavoriteUpdate.
                    if (getActivity() instanceof IFavoriteUpdate) {
                        ((IFavoriteUpdate)getActivity()).done();
                    }
                    // Toggles from the button's current selection rather than from content.
                    wordFavBtn.setSelected(!wordFavBtn.isSelected());
                    UtilsAnim.animateFavButton(v, true);
                }
            }
        };

        public PartMainInfoBaseHolder(View itemView) {
            super(itemView);

            wordName = (TextView)itemView.findViewById(R.id.wordName);
            wordType = (TextView)itemView.findViewById(R.id.wordType);
            wordPron = (TextView)itemView.findViewById(R.id.wordPron);

            wordFavBtn = (ImageButton)itemView.findViewById(R.id.wordFav);
            wordFavBtn.setOnClickListener(click);
            wordSayBtn = (ImageButton)itemView.findViewById(R.id.wordSay);
            // The say and menu buttons are routed to this holder's onClick override.
            wordSayBtn.setOnClickListener(this);

            wordMenuBtn = (ImageButton)itemView.findViewById(R.id.wordMenu);
            wordMenuBtn.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            {
                Word word = content.getWord();
                wordName.setText(word.getWordName());
                wordType.setText(word.getWordType());
                wordFavBtn.setSelected(content.getIsFavorite());
                // The pronunciation row is hidden only when there is no written pronunciation; an
                // empty but non-null string still shows.
                if (word.getWordWritePron() != null) {
                    wordPron.setText(ExFactory.getResources().getString(R.string.word_info_pron, word.getWordWritePron()));
                    wordPron.setVisibility(View.VISIBLE);
                } else {
                    wordPron.setVisibility(View.GONE);
                }

                // The menu only offers an alternate listening, so it appears only when at least
                // two listenings exist. Example: with two listenings the say button plays the
                // first and the menu plays the second.
                boolean isShowMenu = false;
                List<WordListening> lst = content.getListening();
                if (lst.size() > 0) {
                    // The tag carries the listening to onClick, so a recycled holder plays the
                    // item from its latest bind.
                    wordSayBtn.setTag(lst.get(0));
                    isShowMenu |= lst.size() > 1;
                    wordSayBtn.setVisibility(View.VISIBLE);
                } else {
                    wordSayBtn.setVisibility(View.GONE);
                }
                if (isShowMenu) {
                    wordMenuBtn.setVisibility(View.VISIBLE);
                } else {
                    wordMenuBtn.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.equals(wordSayBtn)) {
                WordListening listening = (WordListening)wordSayBtn.getTag();
                listen(listening);
            }
            else if (v.equals(wordMenuBtn)) {
                // The popup is built anew on each press and anchored to the menu button.
                final PopupMenu popup = new PopupMenu(context, wordMenuBtn);
                popup.getMenuInflater().inflate(R.menu.word_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.alternate_listening) {
                            List<WordListening> lst = content.getListening();
                            // The list is read again at click time, so a list that has shrunk
                            // since bind plays nothing.
                            if (lst.size() > 1) {
                                listen(lst.get(1));
                            }
                        }

                        // The click is reported as handled for every menu item.
                        return true;
                    }
                });

                popup.show();
            }
        }

        /**
         * A null listening does nothing. An empty stored path, or a path whose file no longer
         * exists, starts a download; otherwise the existing file plays at once.
         */
        public void listen(WordListening listening) {
            if (listening != null) {
                if (StringUtils.isEmpty(listening.getWordListeningPath())) {
                    runDownload(listening);
                } else {
                    File file = new File(listening.getWordListeningPath());
                    if (!file.exists()) {
                        runDownload(listening);
                    } else {
                        UtilsSoundFactory.getInstance(context).playSound(listening);
                    }
                }
            }
        }
        /**
         * Downloads into the app's external listening directory, under a name made of the
         * listening's primary key and the URL's extension. If no extension is found, nothing is
         * queued. Returns null in every case, and listen ignores the result.
         */
        private File runDownload(WordListening listening) {
            File listeningDir = context.getExternalFilesDir("listening");
            final String uri = listening.getWordListeningUrl();
            String extension = GlobalUtils.getExtension(uri);
            if(extension!=null) {
                File ret = new File(listeningDir,String.valueOf(listening.getPk())+extension);
                // Added before the download starts so the receiver recognises the completion event
                // even if it arrives quickly.
                synchronized (downloadItems) {
                    downloadItems.add(listening);
                }
                // The listening passed last comes back as the request tag in download.changed
                // events.
                DownloadService.download(null, uri, ret, true, listening);
            }
            return null;
        }
    }

    /**
     * Holder for one translation row; its position minus translateStart indexes the translation
     * list.
     */
    public class PartInfoTranslateItemBaseHolder extends PartViewBaseHolder {

        private final TextView translateTitle;
        private final TextView translateDesc;
        private final TextView translateValue;
        private final TextView translateTitleAlt;
        private final LinearLayout translateListSentences;

        public PartInfoTranslateItemBaseHolder(View itemView) {
            super(itemView);

            translateTitle = (TextView)itemView.findViewById(R.id.translateTitle);
            translateDesc = (TextView)itemView.findViewById(R.id.translateDesc);
            translateValue = (TextView)itemView.findViewById(R.id.translateValue);
            translateTitleAlt = (TextView)itemView.findViewById(R.id.translateTitleAlt);
            translateListSentences = (LinearLayout)itemView.findViewById(R.id.translateListSentences);
        }

        /**
         * Translation rows have no click handling.
         */
        @Override
        public void onClick(View v) {

        }

        @Override
        public void bind(int position) {
            // Example: position 1 reads index 0, the first translation value.
            TranslateValue tranValue = content.getTranslateValues().get(position - translateStart);
            // Each of the four text fields follows the same rule: shown with its text when
            // non-empty, otherwise cleared and hidden so a recycled holder shows no stale text.
            if (!StringUtils.isEmpty(tranValue.getTranslateParaphrase())) {
                translateTitle.setText(tranValue.getTranslateParaphrase());
                translateTitle.setVisibility(View.VISIBLE);
            } else {
                translateTitle.setText("");
                translateTitle.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(tranValue.getTranslateAltInfo())) {
                translateTitleAlt.setText(tranValue.getTranslateAltInfo());
                translateTitleAlt.setVisibility(View.VISIBLE);
            } else {
                translateTitleAlt.setText("");
                translateTitleAlt.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(tranValue.getTranslateShortDesc())) {
                translateDesc.setText(tranValue.getTranslateShortDesc());
                translateDesc.setVisibility(View.VISIBLE);
            } else {
                translateDesc.setText("");
                translateDesc.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(tranValue.getTranslateValue())) {
                translateValue.setText(tranValue.getTranslateValue());
                translateValue.setVisibility(View.VISIBLE);
            } else {
                translateValue.setText("");
                translateValue.setVisibility(View.GONE);
            }

            // Sentences are looked up by the translation value's primary key.
            List<TranslateSentence> sentences = content.getTranslateSentence(tranValue.getPk());
            if (sentences != null && sentences.size() > 0) {
                // Old sentence views are removed before new ones are added, because holders are
                // reused across positions.
                translateListSentences.removeAllViews();
                translateListSentences.setVisibility(View.VISIBLE);
                for(TranslateSentence sentence : sentences){
                    // A fresh sentence view is inflated for each sentence on every bind; null or
                    // empty sentences are skipped and add no view.
                    View ret = LayoutInflater.from(context).inflate(R.layout.word_info_translate_sentence, null);
                    TextView view = (TextView)ret.findViewById(R.id.translateValue);
                    if (sentence != null && !StringUtils.isEmpty(sentence.getTranslateSentenceValue())) {
                        view.setText(sentence.getTranslateSentenceValue());
                        // Inserting at getChildCount appends, which keeps the sentences in list
                        // order.
                        translateListSentences.addView(ret, translateListSentences.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                // When there are no sentences the container is only hidden; its earlier children
                // stay in it but are not visible.
                translateListSentences.setVisibility(View.GONE);
            }
        }

        @Deprecated
        private class SentenceAdapter extends BaseAdapter {
            private final List<TranslateSentence> sentences;

            public SentenceAdapter(List<TranslateSentence> sentences) {
                this.sentences = sentences;
            }

            @Override
            public int getCount() {
                return sentences.size();
            }

            @Override
            public Object getItem(int position) {
                return sentences.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new view on every call without reusing convertView; a null or empty
                // sentence keeps its view but hides the text.
                View ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_info_translate_sentence,null);
                TextView view = (TextView)ret.findViewById(R.id.translateValue);
                TranslateSentence sentence = sentences.get(position);
                if (sentence != null && !StringUtils.isEmpty(sentence.getTranslateSentenceValue())) {
                    view.setText(sentence.getTranslateSentenceValue());
                } else {
                    view.setVisibility(View.GONE);
                }

                return ret;
            }
        }
    }
}

/*
 * Fetches extra data for a saved word through the currently selected translator and writes it to
 * the local database. One path is event driven. A receiver registered for UPDATE_LISTENING_PARAMS
 * takes a finished download, parses it, inserts pronunciation rows for the word and then fires
 * UPDATE_LISTENING_PARAMS_DONE. The other path, requestTranslate, shows a progress dialog and runs
 * a search request. It then stores the language parameters of matching results and fires
 * UPDATE_LANGUAGE_PARAMS. Both paths look the translator up by code on every use, and the single
 * shared instance holds the context used for database access.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.ProcessDataOperationRequest;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.itf.IListenParam;
import com.privivio.translator.utils.itf.IRelativeWord;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;

import java.util.LinkedList;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.Events;

public class AdditionalRequest {
    private final Context context;
    private static AdditionalRequest instance = null;
    private final Events.Receiver updateListeningReceiver = new Events.Receiver() {
        @Override
        public void onEvent(final String name, final Object... data) {
            BaseTranslator translator = null;
            try {
                translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
            } catch (TranslatorNotFoundException e) {
                L.e("TranslatorNotFoundException", e);
                // Without a translator nothing can be parsed, so the event is dropped after
                // logging.
                return;
            }
            // data[0] must be a Downloader.Request whose tag is the Word being updated. Any other
            // tag, an unfinished download or a null body is ignored, and nothing is written.
            final Downloader.Request r = (Downloader.Request)data[0];
            if(r != null && r.getTag() != null && r.getTag() instanceof Word) {
                final Word word = (Word) r.getTag();
                if(r.getState().equals(Downloader.DownloadState.Done)) {
                    final String res = r.getStringValue();
                    if (res != null) {
                        final SQLiteDatabase db = DataBase.getInstance(context).getWritableDatabase();

                        final List<SQLiteStatement> lstStatement = new LinkedList<SQLiteStatement>();
                        // The downloaded text is prepared and parsed as an English-to-English
                        // lookup, with the request URI passed along.
                        List<IWord> lst = translator.processText(word.getWordName(), "english", "english", translator.getPrepareResult(res), r.getUri());
                        if (lst != null && lst.size() > 0) {
                            // Every row inserted for this event shares one timestamp, taken once
                            // before the loop.
                            long ts = DateUtils.GetUTCDateTimeAsDate().getTime();
                            final String translatorCode = UniqueDataReferences.getTranslatorCode();
                            for (final IWord w : lst) {
                                // An entry matches when its type equals the word's type (both null
                                // also counts) and its spelling equals the word's name. The break
                                // below means only the first match is used.
                                if (((w.getType() == null && word.getWordType() == null) || (w.getType() != null && w.getType().equals(word.getWordType()))) && w.getWord().equals(word.getWordName())) {
                                    final List<IListenParam> lstListen = w.getListenParams();
                                    if (lstListen.size() != 0) {
                                        // One WordListening row is prepared per listen parameter.
                                        // The statements are only built here and run later inside
                                        // a single transaction.
                                        for (IListenParam listenParam : lstListen) {

                                            final WordListening listening = new WordListening();
                                            listening.setTS(ts);
                                            listening.setIsDeleted(false);
                                            listening.setWordSystemCode(translatorCode);
                                            listening.setWordId(word.getWordId());
                                            listening.setWordSystemId(word.getWordSystemId());
                                            listening.setWordListeningDesc(listenParam.getDescription());
                                            listening.setWordListeningUrl(listenParam.getUrl());
                                            // The local path starts empty, because only the remote
                                            // URL is known at this point.
                                            listening.setWordListeningPath(Constants.EMPTY_STRING);
                                            lstStatement.add(listening.createInsertStatement(db, false));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Running every insert in one transaction means either all rows for the
                        // word are stored or none are. Statements are closed in finally, so they
                        // are released even when an insert throws.
                        if (lstStatement.size() > 0) {
                            db.beginTransaction();
                            try {
                                for (final SQLiteStatement statement : lstStatement) {
                                    statement.execute();
                                }
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                                for (final SQLiteStatement statement : lstStatement) {
                                    statement.close();
                                }
                            }
                            // Reached only when at least one statement was prepared and none of
                            // them threw. It passes word.getPk() and true.
                            Events.fireEv(Constants.UPDATE_LISTENING_PARAMS_DONE, word.getPk(), true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Registration happens once, in the constructor, so the receiver stays active for as long as
     * the single instance exists.
     */
    private AdditionalRequest (final Context appContext) {
        context = appContext;
        Events.register(updateListeningReceiver, true, Constants.UPDATE_LISTENING_PARAMS);
    }

    /**
     * Double-checked creation: the unlocked read avoids synchronizing on every call, and the
     * second read inside the lock stops two threads from both constructing. Only the context from
     * the first call is kept, and later arguments are ignored.
     */
    public static AdditionalRequest getInstance(final Context appContext) {
        AdditionalRequest localInstance = instance;
        if (localInstance == null) {
            synchronized (AdditionalRequest.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AdditionalRequest(appContext);
                }
            }
        }
        return localInstance;
    }

    /**
     * When url is null the search uses only the word's name, while a non-null url marks a
     * follow-up request. The argument to must be non-null if results come back, since it is
     * compared with equals.
     */
    public void requestTranslate(final Activity activity, final Word word, final String to, final long languageId, final String url) {
        BaseTranslator translator = null;
        try {
            translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
        } catch (TranslatorNotFoundException e) {
            L.e("TranslatorNotFoundException", e);
        }
        // If the translator cannot be found the call does nothing and shows no dialog.
        if(translator != null) {
            final MaterialDialog md = ActivityUtils.showProgress(activity);
            final RequestSearch rs = new RequestSearch(word.getWordName());
            if(url != null) {
                rs.setUrl(url);
            }
            // The search always goes to the translator, not to the local database.
            rs.setSearchInDb(false);
            rs.setToCode(to);
            ProcessDataOperationRequest req = new ProcessDataOperationRequest(translator, false, null) {
                @Override
                protected void onPostExecute(ResultSearch result) {
                    // The dialog is closed first, so it disappears even when no words come back.
                    ActivityUtils.closeMaterialDialog(md);
                    final List<IWord> words = result.getWords();
                    if (words != null && words.size() > 0) {
                        boolean isFounded = false;
                        for(IWord w:words) {
                            // Every result whose type matches is saved in its own transaction, and
                            // each save fires UPDATE_LANGUAGE_PARAMS. The loop does not stop at
                            // the first match.
                            if((w.getType() == null && word.getWordType() == null) || (w.getType() != null && w.getType().equals(word.getWordType()))) {
                                final SQLiteDatabase db = DataBase.getInstance(AdditionalRequest.this.context).getWritableDatabase();
                                final List<SQLiteStatement> lstStatement = new LinkedList<SQLiteStatement>();
                                db.beginTransaction();
                                try {
                                    // saveLanguageParams fills lstStatement, and those statements
                                    // are then executed here inside the same transaction.
                                    WordFactory.getInstance(ExFactory.getContext()).saveLanguageParams(word, w, languageId, lstStatement, db);
                                    for (final SQLiteStatement statement : lstStatement) {
                                        statement.execute();
                                    }
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                    for (final SQLiteStatement statement : lstStatement) {
                                        statement.close();
                                    }
                                }
                                isFounded = true;
                                Events.fireEv(Constants.UPDATE_LANGUAGE_PARAMS, word.getPk());
                            }
                        }
                        // When no type matched, the relatives of the first result are scanned for
                        // one with the same spelling or the same type. The first such relative
                        // ends the scan.
                        if(!isFounded) {
                            IWord w = words.get(0);
                            for(IRelativeWord relativeWord:w.getRelatives()) {
                                if (relativeWord.getWord().equals(word.getWordName()) || ((relativeWord.getType() == null && word.getWordType() == null) || (relativeWord.getType() != null && relativeWord.getType().equals(word.getWordType())))) {
                                    // Follow-up calls always pass a non-null url, so each original
                                    // call makes at most one extra request. Example: a first call
                                    // with url null finds no typed match and recurses with the
                                    // relative's URL. If that second call also finds no match, it
                                    // breaks without recursing.
                                    if(url == null) {
                                        AdditionalRequest.this.requestTranslate(activity, word, to, languageId, relativeWord.getUrl());
                                    }
                                    break;
                                }
                            }
                        }
                        // The full search result is cached only when the target is the default
                        // translate-to language from resources.
                        if(to.equals(ExFactory.getString(R.string.def_search_translate_to))) {
                            WordFactory.getInstance(ExFactory.getContext()).saveResult(result);
                        }
                    }
                }
            };
            req.execute(new RequestSearch[]{rs});
        }
    }

    public void stub() {}
}

/*
 * Runs one word lookup off the main thread and reports the outcome on the main thread through
 * IProcessDataOperationRequestCallback. When the request allows it, doInBackground first looks for
 * saved words in WordFactory; otherwise it downloads the translator's page, parses it into IWord
 * items and records the outcome as a numeric code in ResultSearch. onPostExecute saves network
 * results, then hands a single found word to processSingleWord, several words to processWords, or
 * the bare result to processResult. When a callback is set, every run ends with processFinal. The
 * tag and isFromHistory values are copied onto the result so the callback can tell requests apart.
 */
package com.privivio.easyenglishtextsreading.app.controllers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.service.DownloadService;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.GlobalUtils;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.itf.IWord;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

public class ProcessDataOperationRequest extends AsyncTask<RequestSearch, Void, ResultSearch> {

	public interface IProcessDataOperationRequestCallback {
		public void processResult(ResultSearch result);
		public void processFinal(ResultSearch result);
		public void processSingleWord(ResultSearch result, Word word);
		public void processWords (ResultSearch result, ArrayList<Word> wordsFounded);
	}
	
	protected final IProcessDataOperationRequestCallback callback;
	protected final BaseTranslator translator;
	protected final boolean isFromHistory;
	protected final Object tag;
	

	public ProcessDataOperationRequest(final BaseTranslator translator, boolean isFromHistory, final IProcessDataOperationRequestCallback callback) {
		this (null, translator, isFromHistory, callback);
	}
	
	public ProcessDataOperationRequest(final Object tag, final BaseTranslator translator, boolean isFromHistory, final IProcessDataOperationRequestCallback callback) {
		this.tag = tag;
		this.translator = translator;
		this.isFromHistory = isFromHistory;
		this.callback = callback;
	}
	
    @Override
    protected void onPreExecute() {
    }

	@Override
    protected ResultSearch doInBackground(final RequestSearch... params) {
    	
    	ResultSearch result = new ResultSearch();
    	result.setTag(this.tag);
    	result.setIsFromHistory(isFromHistory);
    	
        // Only the first request is used; the target language falls back to the configured default
        // when the request gives none.
        final RequestSearch param = params[0];
        String to;
        if (param.getToCode() != null)
        	to = param.getToCode();
        else 
        	to = Config.get().getString(R.string.cfg_search_translate_to, R.string.def_search_translate_to);

        final String initWord = param.getText();
        final String processedUrl = param.getUrl();
        final Long wordTypeId = param.getType();

        result.setInitWord(initWord);
        // The lowercase form is used only for the database lookup; the URL and the parsing receive
        // the word as typed.
        final String initWordSearch = initWord.toLowerCase();

        result.setToCode(to);

        ArrayList<Word> lst = null;
        if (param.isSearchInDb()) {
			lst = WordFactory.getInstance(ExFactory.getContext()).getExistsResult (initWordSearch, wordTypeId, to);
		}

		// A null or empty database hit falls through to the network; a non-empty hit skips the
		// network and is stored as wordsFounded.
		if (lst == null || lst.size() == 0){
            final String url;
            if (TextUtils.isEmpty(processedUrl)) {
                url = this.translator.getPrepareUrl(initWord,"english", to);
            } else {
                url = processedUrl;
            }

            // Constructing a URL only checks its format; a malformed one ends the task with code 2
            // before any download.
            try {
				new URL(url);
            } catch (MalformedURLException e) {
				result.setCode(2);
                return result;
            }

			final StringBuilder urlBuilder = new StringBuilder();
            // Collects the URL reported by the download, which processText then receives as
            // localUrl; inside this block, this local shadows the callback field.
            final GlobalUtils.IDownloadingCallback callback = new GlobalUtils.IDownloadingCallback() {

                @Override
                public void setResultUrl(final String resultUrl) {
					urlBuilder.append(resultUrl);
				}
            };
			String res = null;
            try {
            	res = GlobalUtils.downloadStringByUrl(url, callback);
            } catch (IOException ex) {
            	L.e("downloadStringByUrl", ex);
            }

            // Sets code 0 when parsing yields a list and code 2 when it yields null; when nothing
            // was downloaded, the code is 4 without a network connection and 3 with one.
            if (res != null) {
				final String localUrl = urlBuilder.toString();
				final List<IWord> words = this.translator.processText(initWord, "english", to,this.translator.getPrepareResult(res), localUrl);
				if (words == null) {
					result.setCode(2);
				}
				else {
					result.setCode(0);
					result.setWords(words);
				}
            } else {
            	final boolean isConnected = GlobalUtils.isNetworkConnected(ExFactory.getContext());
            	if (!isConnected) {
            		result.setCode(4);
            	} else {
            		result.setCode(3);
            	}
            }
        } else {
        	result.setWordsFounded(lst);
        }
        return result;
    }
    
    @Override
    protected void onProgressUpdate(final Void... values) {
    }

    @Override
    protected void onPostExecute(final ResultSearch result) {
    	try {
    		// A null wordsFounded marks a network result; it is saved and then read again, so any
    		// words that saveResult attached are seen. A non-null but empty list skips saving.
    		ArrayList<Word> wordsFounded = result.getWordsFounded();
			boolean res = false;
    		if (wordsFounded == null || wordsFounded.size() == 0) {
    			if (wordsFounded == null) {
					WordFactory.getInstance(ExFactory.getContext()).saveResult(result);
    			}
    			wordsFounded = result.getWordsFounded();
    		} else {
				// With a non-empty list, processWords always dispatches and returns true, so the
				// method returns here; the second check below serves only the freshly saved case.
				res = processWords (result, wordsFounded);
	    		if (res) return;
    		}
			if (wordsFounded != null && wordsFounded.size() > 0) {
				res = processWords (result, wordsFounded);
	    		if (res) return;
	    	}

    		// Reached only when no words were dispatched, for example after a failed download with
    		// code 3.
    		if (callback != null) {
    			callback.processResult(result);
    		}
    	} finally {
    		// Runs after any of the callbacks above, including after the early returns and even if
    		// saving throws.
    		if (callback != null) {
    			callback.processFinal(result);
    		}
    	}
    }

    /**
     * Starts background downloads for the words that need listening data, then dispatches by
     * count: one word goes to processSingleWord, more go to processWords. Returns false only for
     * an empty list, which lets the caller fall back to processResult; it still returns true when
     * the callback is null.
     */
    protected boolean processWords (final ResultSearch result, final ArrayList<Word> wordsFounded) {
    	// Request for listening
    	for (final Word word : result.getWordsRequestListening()) {
            // Uses English as both languages to get the page for listening data; words whose URL
            // is malformed are skipped.
            final String url = this.translator.getPrepareUrl(word.getWordName(),"english", "english");
			try {
                new URL(url);
            } catch (MalformedURLException e) {
				continue;
            }
			DownloadService.download("UPDATE_LISTENING_PARAMS", url, null, true, word);
		}

    	boolean res = true;
		if (wordsFounded.size() == 1) {
			final Word word = wordsFounded.get(0);
    		if (callback != null) {
    			callback.processSingleWord (result, word);
    		}
    	} else if (wordsFounded.size() > 1) {
    		if (callback != null) {
    			callback.processWords (result, wordsFounded);
    		}
		} else {
			res = false;
		}
    	return res;
    }
}

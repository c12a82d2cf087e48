/*
 * Base for translators: subclasses build initial and prepared URLs and parse whole texts or single
 * words into results. The base supplies defaults that pass URLs and results through unchanged, and
 * suggestion methods that return null unless a subclass overrides them.
 */
package com.privivio.translator.utils.base;

import com.privivio.translator.utils.itf.IWord;

import java.util.List;

public abstract class BaseTranslator {

    public static final String EN = "english";
    /**
     * Default target language, equal to the value of EN.
     */
    public static final String DEF_TRAN = EN;

    public abstract String getTranslatorCode();

    public abstract String getInitialUrl(String inputText, String targetLang);

    public abstract String getFromInitialUrl(String inputText, String fromTargetLang);

    public abstract String getPrepareUrl(String url, String fromTargetLang, String toTargetLang);

    /**
     * returns specific url for translator; by default the given url unchanged
     */
    public String getSpecificUrl(String to, String url, String specific) {
        return url;
    }

    /**
     * Identity by default; an overriding subclass can reshape a fetched result.
     */
    public String getPrepareResult(String result) {
        return result;
    }

    public abstract List<IWord> processText(String inputText, String fromTargetLang, String toTargetLang, String userFriendlyInputText);

    public abstract List<IWord> processText(String result, String fromTargetLang, String toTargetLang, String tag, String userFriendlyInputText);

    public abstract List<String> processWord(String inputText, String fromTargetLang, String toTargetLang, String tag);

    /**
     * Returns null unless overridden, so a caller of the base behavior gets no list at all.
     */
    public List<String> getOfferByText(String inputText, String targetLang) {
        return null;
    }

    public String getOfferByTextUrl(String language, String words) {
        return null;
    }
}

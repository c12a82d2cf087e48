/*
 * Mutable result of looking up one word. The requested form, the languages and an optional URL are
 * fixed at construction, while the resolved word, code, type, pronunciation, tag and default flag
 * are set later. Translations, relatives, listen parameters and suggestions sit in lists that
 * start empty and are filled through the lists the getters return. Equality depends only on the
 * resolved word and the type.
 */
package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.IListenParam;
import com.privivio.translator.utils.itf.IRelativeWord;
import com.privivio.translator.utils.itf.ISuggestionValue;
import com.privivio.translator.utils.itf.ITranslateValue;
import com.privivio.translator.utils.itf.IWord;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Word implements IWord {

    private String code;
    private String type;

    /**
     * Stays null until setWord is called; it is kept apart from initWord, which holds the input as
     * given.
     */
    private String word = null;
    /**
     * Callers fill this list through getTranslations, which returns the list itself.
     */
    private List<ITranslateValue> lstTranslate = new LinkedList<ITranslateValue>();

    private final List<IRelativeWord> lstBrowse = new LinkedList<IRelativeWord>();
    private final List<IListenParam> lstListen = new LinkedList<IListenParam>();
    private final ArrayList<ISuggestionValue> suggestions = new ArrayList<ISuggestionValue>();
    private final String initWord;
    private final String from;
    private final String to;
    private final String url;
    private Object tag;
    private String writtenPronunciation;

    private boolean isDefaultTranslate = false;

    public Word(String word, String from, String to) {
        // Delegates with a null URL, so getUrl returns null for words built this way.
        this(word, from, to, null);
    }

    public Word(String word, String from, String to, String defaultUrl) {
        this.initWord = word;
        this.from = from;
        this.to = to;
        this.url = defaultUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String getInitWord() {
        return this.initWord;
    }

    @Override
    public String getWord() {
        return this.word;
    }

    @Override
    public String getWrittenPronunciation() {
        return this.writtenPronunciation;
    }

    @Override
    public String getFrom() {
        return this.from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public List<IRelativeWord> getRelatives() {
        return this.lstBrowse;
    }

    @Override
    public List<IListenParam> getListenParams() {
        return this.lstListen;
    }

    @Override
    public List<ITranslateValue> getTranslations() {
        return this.lstTranslate;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setWrittenPronunciation(String writtenPronunciation) {
        this.writtenPronunciation = writtenPronunciation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Declared to return ArrayList rather than List; the internal list itself is returned.
     */
    @Override
    public ArrayList<ISuggestionValue> getSuggestions() {
        return suggestions;
    }

    @Override
    public boolean isIncorrect() {
        // True only when both lists are empty: no translations but one suggestion gives false,
        // while two empty lists give true.
        return this.getTranslations().size() == 0 && this.getSuggestions().size() == 0;
    }

    @Override
    public boolean isDefaultTranslate() {
        return isDefaultTranslate;
    }

    public void setDefaultTranslate(boolean defaultTranslate) {
        isDefaultTranslate = defaultTranslate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Word word1 = (Word) o;

        // Null-safe comparison: two null types match, but a null type never matches a non-null
        // one.
        if (type != null ? !type.equals(word1.type) : word1.type != null) return false;
        // The same null-safe rule applies to the resolved word; initWord, languages and lists are
        // not compared, so different inputs that resolve to the same word and type are equal.
        return !(word != null ? !word.equals(word1.word) : word1.word != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, with 0 for null, so equal words get equal hash
        // codes.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (word != null ? word.hashCode() : 0);
        return result;
    }
}

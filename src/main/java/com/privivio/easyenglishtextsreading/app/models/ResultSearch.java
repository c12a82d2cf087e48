/*
 * Holds the fields of one search result through plain getters and setters: the word lists, a
 * target code string, an arbitrary tag, a history flag, the initial word and an integer code.
 * setIsFromHistory and setFromHistory write the same flag. The listening list is final and created
 * once; setNeedDownloadListening appends to it instead of replacing it.
 */
package com.privivio.easyenglishtextsreading.app.models;

import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.translator.utils.itf.IWord;

import java.util.ArrayList;
import java.util.List;

public class ResultSearch {
    private List<IWord> words;
    private ArrayList<Word> wordsFounded;
    /**
     * getWordsRequestListening returns this same list object, so anything a caller adds or removes
     * changes this result.
     */
    private final ArrayList<Word> wordsRequestListening = new ArrayList<>();
    private String toCode;
    private Object tag;
    private boolean isFromHistory;
    private String initWord;
    private int code;
    public  int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setIsFromHistory(boolean isFromHistory) {
        this.isFromHistory = isFromHistory;
    }
    public boolean isFromHistory() {
        return isFromHistory;
    }
    public void setFromHistory(boolean isFromHistory) {
        this.isFromHistory = isFromHistory;
    }

    public void setInitWord(String initWord) {
        this.initWord = initWord;
    }
    public String getInitWord() {
        return initWord;
    }
    public void setWords(List<IWord> words) {
        this.words = words;
    }
    public List<IWord> getWords() {
        return words;
    }
    public void setWordsFounded(ArrayList<Word> wordsFounded) {
        this.wordsFounded = wordsFounded;
    }

    public ArrayList<Word> getWordsFounded() {
        return wordsFounded;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Entries are not checked for duplicates, so adding the same Word twice stores it twice.
     */
    public void setNeedDownloadListening(Word wordEntity) {
        wordsRequestListening.add(wordEntity);
    }

    public ArrayList<Word> getWordsRequestListening() {
        return wordsRequestListening;
    }
}

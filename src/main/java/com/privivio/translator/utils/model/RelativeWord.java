package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.IRelativeWord;

/**
 * A related word as a dictionary page lists it. The object set by the parser (the edit distance
 * to the looked-up word) is handed out as the tag.
 */
public class RelativeWord implements IRelativeWord {
    private final String type;
    private final String url;
    private final String word;
    private Object object;

    public RelativeWord(String type, String url, String word) {
        this.type = type;
        this.url = url;
        this.word = word;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getWord() {
        return word;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getTag() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}

/*
 * Immutable pair of a suggestion's text and URL, both fixed at construction and returned as given.
 */
package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.ISuggestionValue;

public class SuggestionValue implements ISuggestionValue {
    private final String txt;

    private final String url;

    public SuggestionValue(String txt, String url) {
        this.txt = txt;
        this.url = url;
    }

    @Override
    public String getWord() {
        return txt;
    }

    @Override
    public String getUrl() {
        return url;
    }
}

package com.privivio.easyenglishtextsreading.app.models;

/**
 * One lookup request: the text, and optionally a page URL to use instead of the built one, a word
 * type id, a target language code, and whether the local database is searched first.
 */
public class RequestSearch {
    private final String text;
    private String url;
    private Long type;
    private String toCode;
    private boolean searchInDb = true;

    public RequestSearch(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getToCode() {
        return toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public boolean isSearchInDb() {
        return searchInDb;
    }

    public void setSearchInDb(boolean searchInDb) {
        this.searchInDb = searchInDb;
    }
}

/*
 * Holds synonym and antonym lists that start empty and are filled by callers through the lists the
 * getters return; the tag is set separately.
 */
package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.ISynonymValue;

import java.util.LinkedList;
import java.util.List;

public class SynonymValue implements ISynonymValue {

    private final String wordValue;

    private final List<String> lstSynonyms = new LinkedList<String>();
    private final List<String> lstAntonyms = new LinkedList<String>();

    private Object tag;

    public SynonymValue(String value) {
        this.wordValue = value;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public List<String> getSynonyms() {
        // Returns the internal list itself, so a caller's additions change this object and are
        // seen by later readers.
        return lstSynonyms;
    }

    @Override
    public List<String> getAntonyms() {
        return lstAntonyms;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}

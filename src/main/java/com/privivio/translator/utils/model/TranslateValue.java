/*
 * Mutable translation entry whose text fields, level and tag are set through setters. The example
 * sentence list is created empty and filled through the list its getter returns. A copy
 * constructor clones the text fields of another entry.
 */
package com.privivio.translator.utils.model;

import com.privivio.translator.utils.itf.ITranslateValue;

import java.util.LinkedList;
import java.util.List;

public class TranslateValue implements ITranslateValue {
    private String paraphrase;
    private String translation;
    private String shortDescription;
    private String additionalInfo;
    private String alternateInfo;
    /**
     * Final, so the list reference never changes; callers add sentences to the list that
     * getExampleSentences returns.
     */
    private final List<String> lstExampleSentences = new LinkedList<String>();
    private Object tag;
    private String level;

    public TranslateValue() {

    }

    /**
     * Copies paraphrase, translation, short description, additional info and alternate info; the
     * tag and level stay null, and the example list starts empty instead of sharing the source's
     * list.
     */
    public TranslateValue(TranslateValue translationValue) {
        setShortDescription(translationValue.getShortDescription());
        setParaphrase(translationValue.getParaphrase());
        setTranslation(translationValue.getTranslation());
        setAdditionalInfo(translationValue.getAdditionalInfo());
        setAlternateInfo(translationValue.getAlternateInfo());
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public String getAdditionalInfo() {
        return this.additionalInfo;
    }

    @Override
    public String getParaphrase() {
        return this.paraphrase;
    }

    @Override
    public String getTranslation() {
        return this.translation;
    }

    @Override
    public String getShortDescription() {
        return this.shortDescription;
    }

    @Override
    public List<String> getExampleSentences() {
        // The internal list itself is returned, so a caller's edits are seen by every later reader
        // of this entry.
        return this.lstExampleSentences;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAlternateInfo(String alternateInfo) {
        this.alternateInfo = alternateInfo;
    }

    @Override
    public String getAlternateInfo() {
        return alternateInfo;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String getLevel() {
        return level;
    }
}

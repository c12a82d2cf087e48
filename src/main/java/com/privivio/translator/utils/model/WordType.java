/*
 * Parts of speech, each with a numeric id and a short text code, plus static lookups from either
 * value back to its constant.
 */
package com.privivio.translator.utils.model;

import java.util.HashMap;
import java.util.Map;

public enum WordType {

    Unknown(1, ""),
    Noun(2, "noun"),
    Pronoun(3, "pronoun"),
    Verb(4, "verb"),
    Adjective(5, "adj"),
    Adverb(6, "adv"),
    Preposition(7, "prep"),
    Conjunction(8, "conj");

    private final int type;
    private final String code;

    WordType(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return this.type;
    }
    public String getCode() {
        return this.code;
    }

    private static final Map<Integer, WordType> valueMap = new HashMap<Integer, WordType>();
    private static final Map<String, WordType> valueMapStr = new HashMap<String, WordType>();

    static {
        for (WordType value : values()) {
            valueMap.put(value.getType(), value);
            valueMapStr.put(value.getCode(), value);
        }
    }

    /**
     * Returns null for a null argument or any id outside 1 to 8.
     */
    public static WordType getValue(Integer value) {
        return valueMap.get(value);
    }

    public static WordType getValue(String value) {
        return valueMapStr.get(value);
    }
}

/*
 * Throwable raised for an unknown synonym-source code; toString puts "Code Not Found <code>."
 * before the standard Throwable description.
 */
package com.privivio.translator.utils.synonyms;

public class SynonymNotFoundException extends Throwable {

    private final String code;

    public SynonymNotFoundException(String code) {
        super(code);
        this.code = code;
    }
    
    @Override
    public String toString() {
        return getString() + super.toString();
    }

    private String getString() {
        return "Code Not Found " + code + ".";
    }

}

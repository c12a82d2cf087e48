/*
 * Checked exception for an unknown translator code; its string form is "Code Not Found <code>."
 * followed by the standard Throwable description.
 */
package com.privivio.translator.utils.translators;

public class TranslatorNotFoundException extends Exception {

    private final String code;

    public TranslatorNotFoundException(String code) {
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

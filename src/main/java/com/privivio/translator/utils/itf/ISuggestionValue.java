/*
 * Read-only pair of a suggested word and its URL, with no tag.
 */
package com.privivio.translator.utils.itf;

public interface ISuggestionValue {
    String getWord();

    String getUrl();
}

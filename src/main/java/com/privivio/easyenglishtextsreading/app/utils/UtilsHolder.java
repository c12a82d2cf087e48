/*
 * Decides whether selected text is short enough to look up as a word or phrase.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import org.apache.commons.lang3.StringUtils;

public class UtilsHolder {

    /**
     * the text must contain not more than 3 words and not less 1
     */
    public static boolean isCorrectSelectedText(final String text) {
        boolean result = false;
        if (text != null) {
            final String trimmedText = text.trim();
            if (trimmedText.length() != 0) {
                // split with no separator breaks on runs of whitespace, so "  a   b " gives two
                // parts, which is within the THRESHOLD of 3.
                if(StringUtils.split(trimmedText).length <= Constants.THRESHOLD) {
                    result = true;
                }
            }
        }
        return result;
    }
}

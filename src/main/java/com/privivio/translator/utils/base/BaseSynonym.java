/*
 * Base for synonym lookups: subclasses supply a code, a URL per word and the parsed result, while
 * getPrepareResult trims a fetched page.
 */
package com.privivio.translator.utils.base;

import com.privivio.translator.utils.itf.ISynonymValue;
import com.privivio.translator.utils.model.WordType;

public abstract class BaseSynonym {

    private String synonymCode;

    public BaseSynonym() {
    }


    /**
     * Keeps only the text from "<body" through "</body>", e.g. "<html><body>a</body></html>"
     * becomes "<body>a</body>"; input lacking either marker is returned unchanged.
     */
    public String getPrepareResult(String result) {
        int offsetB = result.indexOf(Utils.BODY_START);
        int offsetE = result.indexOf(Utils.BODY_END);
        if (offsetB != -1 && offsetE != -1) {
            result = result.substring(offsetB, offsetE + Utils.BODY_END.length());
        }

        return result;
    }

    public abstract String getSynonymCode();

    public abstract String getUrl(String word);

    public abstract ISynonymValue getSynonym(String word, String from, WordType wordType, String to, Object tag);
}

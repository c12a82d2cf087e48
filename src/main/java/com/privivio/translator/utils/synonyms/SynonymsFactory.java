/*
 * Registry from synonym-source codes to single shared instances, filled once when the class loads;
 * only a Thesaurus is registered, under the code it reports itself, and getSynonym throws
 * SynonymNotFoundException for any other code, null included.
 */
package com.privivio.translator.utils.synonyms;

import com.privivio.translator.utils.base.BaseSynonym;
import com.privivio.translator.utils.synonyms.thesaurus.Thesaurus;

import java.util.HashMap;
import java.util.Map;

public class SynonymsFactory {

    private static final Map<String, BaseSynonym> hm;

    static {
        hm = new HashMap<>();
        BaseSynonym s = new Thesaurus();
        hm.put(s.getSynonymCode(), s);
    }

    public static BaseSynonym getSynonym(String code) throws SynonymNotFoundException {
        BaseSynonym result = hm.get(code);
        if (result == null) {
            throw new SynonymNotFoundException(code);
        }
        return result;
    }
}

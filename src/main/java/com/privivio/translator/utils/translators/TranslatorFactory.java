/*
 * Registry from translator codes to single shared translator instances, built once in the static
 * initializer; only CbrdgV1 is registered, under the code it reports itself, so getTranslator
 * returns that instance for its code and throws TranslatorNotFoundException for any other, null
 * included.
 */
package com.privivio.translator.utils.translators;

import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.translators.cbrdg.v1.CbrdgV1;

import java.util.HashMap;
import java.util.Map;

public final class TranslatorFactory {

    private static final Map<String, BaseTranslator> hm;

    static {
        hm = new HashMap<>();
        BaseTranslator cbrd = new CbrdgV1();
        hm.put(cbrd.getTranslatorCode(), cbrd);
    }

    public static BaseTranslator getTranslator(String code) throws TranslatorNotFoundException {
        BaseTranslator result = hm.get(code);
        if (result == null) {
            throw new TranslatorNotFoundException(code);
        }
        return result;
    }
}

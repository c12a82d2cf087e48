/*
 * Read-only view of synonym and antonym string lists, plus a tag.
 */
package com.privivio.translator.utils.itf;

import java.util.List;

public interface ISynonymValue extends IBaseValue {
    List<String> getAntonyms();

    List<String> getSynonyms();
}

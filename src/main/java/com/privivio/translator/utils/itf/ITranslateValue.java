/*
 * Read-only view of one translation entry: paraphrase, translation, descriptive texts, a level,
 * example sentences and a tag.
 */
package com.privivio.translator.utils.itf;

import java.util.List;

public interface ITranslateValue extends IBaseValue {

    String getParaphrase();

    String getTranslation();

    String getShortDescription();

    String getAdditionalInfo();

    String getAlternateInfo();

    List<String> getExampleSentences();

    String getLevel();

}

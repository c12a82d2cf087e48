/*
 * Read-only view of a looked-up word: its requested and resolved forms, languages, type,
 * pronunciation, lists of translations, suggestions, relatives and listen parameters, and status
 * flags.
 */
package com.privivio.translator.utils.itf;

import java.util.List;

public interface IWord extends IBaseValue {

    String getCode();

    String getType();

    String getWord();

    String getInitWord();

    String getWrittenPronunciation();

    String getFrom();

    String getTo();

    List<IRelativeWord> getRelatives();

    List<IListenParam> getListenParams();

    List<ITranslateValue> getTranslations();

    List<ISuggestionValue> getSuggestions();

    boolean isIncorrect();

    boolean isDefaultTranslate();

    String getUrl();
}

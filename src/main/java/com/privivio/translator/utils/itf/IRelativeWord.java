/*
 * Read-only view of a related word with its type, URL and tag.
 */
package com.privivio.translator.utils.itf;

public interface IRelativeWord extends IBaseValue {
    String getType();

    String getWord();

    String getUrl();
}

/*
 * Read-only view of a description, URL and code, plus a tag.
 */
package com.privivio.translator.utils.itf;

public interface IListenParam extends IBaseValue {
    String getDescription();

    String getUrl();

    String getCode();
}

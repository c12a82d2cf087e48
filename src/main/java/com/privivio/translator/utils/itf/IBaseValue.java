/*
 * Common contract exposing an arbitrary tag object attached by callers.
 */
package com.privivio.translator.utils.itf;

public interface IBaseValue {
    Object getTag();
}

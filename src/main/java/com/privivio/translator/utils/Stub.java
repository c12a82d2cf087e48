/*
 * Empty class with no members or behavior.
 */
package com.privivio.translator.utils;

public class Stub {
}

/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.privivio.translator.utils.translators;

public class Stub {
}

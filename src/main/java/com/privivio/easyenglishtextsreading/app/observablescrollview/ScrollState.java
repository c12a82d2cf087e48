/*
 * Lists three scroll states: stopped, moving up and moving down.
 */
package com.privivio.easyenglishtextsreading.app.observablescrollview;

public enum ScrollState {
    STOP, UP, DOWN
}

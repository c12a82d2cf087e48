/*
 * Declares a single no-argument update callback.
 */
package com.privivio.easyenglishtextsreading.app.models;

public interface IUpdate {
    void update();
}

/*
 * Declares a single no-argument callback named done.
 */
package com.privivio.easyenglishtextsreading.app.models;

public interface IFavoriteUpdate {
    void done();
}

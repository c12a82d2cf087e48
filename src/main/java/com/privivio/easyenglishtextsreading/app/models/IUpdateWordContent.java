/*
 * Declares one callback that receives a WordFactory.WordContent value.
 */
package com.privivio.easyenglishtextsreading.app.models;

import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;

public interface IUpdateWordContent {
    void update(WordFactory.WordContent mWordContent);
}

/*
 * Declares two host operations: accepting a BaseEntity request of any IEntity type, and supplying
 * the current WordFactory.WordContent that WordSearchFragment reads.
 */
package com.privivio.easyenglishtextsreading.app.models;

import com.privivio.easyenglishtextsreading.app.data.model.BaseEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntity;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;

public interface IProcessWord {
    void setRequest(BaseEntity<? extends IEntity> request);
    WordFactory.WordContent getWordContent();
}

/*
 * Declares one method that takes a string title value.
 */
package com.privivio.easyenglishtextsreading.app.models;

public interface IActivityAddParams {
    void setTitleValue(String value);
}

/*
 * Callbacks a web-view host implements for page loading, keyboard, selection, URL and text
 * updates.
 */
package com.privivio.easyenglishtextsreading.app;

public interface IActivityWebViewCallBack {
    void hideSoftKeyboard();

    void onPageFinished(String url, String content);

    void onPageStarted(String url);

    void endSelection();

    void setUrl(String url, boolean animate);

    void setText(String text);
}

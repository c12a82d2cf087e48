/*
 * Callback contract for a text selection mode: start and end calls bracket it, and in between it
 * receives the selected text with its left and right context, the content width, and script log
 * and error messages.
 */
package com.privivio.webviewmarker;

/**
 * Handles text selection related actions.
 */
public interface TextSelectionControlListener {

    public void startSelectionMode();

    public void endSelectionMode();

    /**
     * Called when the selection changes.
     */
    public void selectionChanged(final String text,
                                 final String left,
                                 final String right,
                                 boolean editable);

    public void setContentWidth(final float width);

    void jsLog(String log);

    void jsError(String error);
}

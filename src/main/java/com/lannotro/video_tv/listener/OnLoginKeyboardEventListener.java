/*
 * Receives input: a typed key as text, a delete, or a next action.
 */
package com.lannotro.video_tv.listener;

public interface OnLoginKeyboardEventListener {
    public void onKey(String key);

    public void onDelete();

    public void onNext();
}

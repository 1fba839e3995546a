/*
 * Reports that a list item gained focus or was clicked, by its position.
 */
package com.lannotro.video_tv.listener;

public interface OnItemEventListener {
    public void itemFocused(int position);

    public void itemClicked(int position);
}

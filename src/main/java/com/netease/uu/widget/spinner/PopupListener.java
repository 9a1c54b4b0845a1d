/*
 * Two callbacks with no arguments, one for each popup event; an implementer must provide both.
 */
package com.netease.uu.widget.spinner;

/**
 * Told when a spinner's popup opens and closes.
 */
public interface PopupListener {
    void onShowPopup();

    void onDismissPopup();
}

/*
 * Groups popup callbacks; SelectListener is the only one, and it takes the user's pick as an
 * untyped Object.
 */
package com.brarefen.common.ui.popup;

/**
 * Callbacks of the app's popups.
 */
public interface PopupCallbacks {
    /** The user picked something in a popup; what the value is depends on the popup. */
    interface SelectListener {
        void onSelect(Object data);
    }
}

/*
 * Declares the confirm dialog's callback. Both of its methods take no arguments and return
 * nothing.
 */
package com.brarefen.common.widget.dialog;

/**
 * Callbacks of the dialogs built by DialogUtils.
 */
public interface DialogCallback {
    /** The two buttons of a confirm dialog. */
    interface Confirm {
        void onConfirm();

        void cancel();
    }
}

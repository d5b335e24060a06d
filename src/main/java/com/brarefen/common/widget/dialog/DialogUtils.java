/*
 * Creates a ConfirmDialog, shows it at once and returns it, so the caller can keep it and dismiss
 * it later. The second overload wraps a DialogCallback.Confirm in the dialog's click listener,
 * passing confirm to onConfirm and cancel to cancel, and then takes the same path.
 */
package com.brarefen.common.widget.dialog;

import android.content.Context;

/**
 * Shows the common dialogs.
 */
public class DialogUtils {

    public static ConfirmDialog showConfirmDialog(Context context, String title, String message,
                                                  ConfirmDialog.OnDialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, message, listener);
        // show runs before the return, so the caller gets back a dialog that is already on screen.
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showConfirmDialog(Context context, String title, String message,
                                                  final DialogCallback.Confirm callback) {
        return showConfirmDialog(context, title, message, new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                callback.onConfirm();
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
    }
}

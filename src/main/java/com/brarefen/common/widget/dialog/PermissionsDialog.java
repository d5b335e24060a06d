/*
 * Inflates the consent layout in onCreate and sends a click on each of its four text views to one
 * OnDialogListener method. Agreement and privacy clicks only notify, so the dialog stays open.
 * Refuse and agree dismiss the dialog first and then notify. The listener is taken once in the
 * constructor and is called on every click without a null check, so it must not be null.
 */
package com.brarefen.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brarefen.common.R;

/**
 * The consent dialog of the first start: links to the user agreement and the privacy policy, and
 * refuse/agree buttons. It can't be dismissed without choosing.
 */
public class PermissionsDialog extends Dialog {
    private final OnDialogListener listener;

    public PermissionsDialog(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or none of the four views would be
        // found.
        setContentView(R.layout.common_dialog_permissions);
        findViewById(R.id.tv_dialog_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAgreementClick();
            }
        });
        findViewById(R.id.tv_dialog_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPrivacyClick();
            }
        });
        findViewById(R.id.tv_dialog_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means onRefuse runs with the dialog already
                // closing, and the same order holds for agree below.
                dismiss();
                listener.onRefuse();
            }
        });
        findViewById(R.id.tv_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onAgree();
            }
        });
    }

    public interface OnDialogListener {
        void onPrivacyClick();

        void onAgreementClick();

        void onRefuse();

        void onAgree();
    }
}

/*
 * Same layout and views as the receiving dialog, built through a Builder, but create wires the
 * close button to dismiss. The builder keeps the dialog it created, so create must run before
 * setOwner. setMessage and setProgress update the shared views at any time.
 */
package com.alroren.transmissiontwo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anzhuohuanji.gyzysfc.R;

/**
 * The sending screen's dialog: a message, a progress bar with its percentage, and a close button
 * that dismisses it.
 */
public class TransferProgressDialog extends Dialog {

    private TransferProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final View view;
        private final TextView tvMessage;
        private final TextView tvProgress;
        private final ProgressBar progressBar;
        /**
         * Null until create runs; setOwner depends on it.
         */
        private TransferProgressDialog dialog;

        public Builder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.dialog_transfer, null);
            tvMessage = view.findViewById(R.id.tv_message);
            tvProgress = view.findViewById(R.id.tv_progress);
            progressBar = view.findViewById(R.id.progress_bar);
        }

        public TransferProgressDialog create() {
            dialog = new TransferProgressDialog(context);
            dialog.setContentView(view);
            // The lambda reads the field at click time, so it closes whichever dialog the latest
            // create call made.
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }

        /** The activity the dialog belongs to. */
        public Builder setOwner(Activity owner) {
            // Before create, dialog is still null here, so this must follow create.
            dialog.setOwnerActivity(owner);
            return this;
        }

        public Builder setMessage(String message) {
            tvMessage.setText(message);
            return this;
        }

        public Builder setProgress(int progress) {
            // As in the receiving dialog, the text shows the value unclamped while the bar keeps
            // it within its range.
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            return this;
        }
    }
}

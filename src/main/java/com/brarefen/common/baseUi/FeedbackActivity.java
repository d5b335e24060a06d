/*
 * Checks and closes a feedback entry. The submit click trims the text; when nothing is left, it
 * flags the field with the hint and the page stays open. Otherwise it toasts thanks and finishes.
 */
package com.brarefen.common.baseUi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarefen.common.R;
import com.brarefen.common.util.ToastUtils;

/**
 * Feedback form: a text and a submit button that thanks the user and closes the page; an empty
 * text is not submitted.
 */
public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_feedback);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.common_feedback);
        // Final so that the click handler below can read it.
        final EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means spaces or line breaks alone count as empty; for example, a
                // text of two spaces shows the error.
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    input.setError(getString(R.string.common_feedback_hint));
                    return;
                }
                // The toast uses the application context, so it still shows after finish closes
                // the page.
                ToastUtils.show(getString(R.string.common_feedback_thanks));
                finish();
            }
        });
    }
}

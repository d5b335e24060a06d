/*
 * Builds one of two legal pages in the shared page layout from intent extras. The type extra picks
 * the page, and each body is a string resource formatted with the company-name and app-name
 * extras. Only the privacy branch may append an extra block.
 */
package com.brarefen.common.baseUi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarefen.common.R;

/**
 * Shows the user agreement or the privacy policy, chosen by the "type" extra (an enum name), with
 * the company and app names of the extras; the privacy page adds the app's own "app_privacy" text.
 */
public class UserPrivacyOrAgreementActivity extends AppCompatActivity {

    public enum PageType {
        agreement, privacy
    }

    public enum AgreementType {
        agreement, privacy
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_page);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String company = getIntent().getStringExtra("replayCompanyName");
        String appName = getIntent().getStringExtra("replayAppName");
        // Compared as a string against the enum constant's name, so any other value, a missing
        // extra, or a different case such as Privacy opens the user agreement.
        boolean privacy = PageType.privacy.name().equals(getIntent().getStringExtra("type"));
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(R.id.tv_page_content);
        if (privacy) {
            title.setText(R.string.common_privacy_policy);
            String text = getString(R.string.common_privacy_text, company, appName);
            String appPrivacy = getIntent().getStringExtra("app_privacy");
            // Skipped when the extra is missing or empty, so no trailing blank lines are added.
            if (!TextUtils.isEmpty(appPrivacy)) {
                text += "\n\n" + appPrivacy;
            }
            content.setText(text);
        } else {
            title.setText(R.string.common_user_agreement);
            content.setText(getString(R.string.common_agreement_text, company, appName));
        }
    }
}

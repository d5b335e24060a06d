/*
 * Shows explanatory notes while a permission request is on screen. Method a builds the text from
 * noteMap for the permissions being asked and shows it in a PopupWindow at the top of the
 * activity. Method b dismisses that window. The popup field links the two calls, so b is expected
 * after a for the same request.
 */
package com.brarefen.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Explains a permission request while the system asks: shows, at the top of the screen, the note
 * given for each permission being asked, and hides it when the request has ended.
 */
public class BitStream implements a.e.a.e {
    private final Map<String, String> noteMap;
    private PopupWindow popup;

    public BitStream(Map<String, String> noteMap) {
        this.noteMap = noteMap;
    }

    @Override
    public void a(Activity activity, List<String> permissions) {
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            String note = noteMap == null ? null : noteMap.get(permission);
            // Each note is added once, in permission order, one per line; a note shared by two
            // permissions appears a single time.
            if (note != null && text.indexOf(note) < 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(note);
            }
        }
        if (text.length() == 0) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels and truncated: at density 2.75 that is 44.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    @Override
    public void b(Activity activity, List<String> permissions) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}

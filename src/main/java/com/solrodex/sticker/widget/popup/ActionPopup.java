/*
 * Builds the popups of the sticker screens from one Context and reports each choice through a
 * PopupCallbacks.SelectListener. The pen kinds and the widths use a plain PopupWindow made by
 * newWindow and dropped below the anchor. The folder list and the export choice go through
 * showList, a modal ListPopupWindow that reports the tapped position. The export popup wraps the
 * listener so the position becomes a string, while the folder popup leaves it to the caller to map
 * the index back to its list. Each call builds a new popup; nothing is kept between calls.
 */
package com.solrodex.sticker.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarefen.common.ui.popup.PopupCallbacks;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entity.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker screens' popups: pen kinds, line and eraser widths, picture folders and the
 * export's share / done choice.
 */
public class ActionPopup {

    /**
     * Used for inflating layouts, creating views and reading display metrics for every popup.
     */
    private final Context context;

    public ActionPopup(Context context) {
        this.context = context;
    }

    /**
     * Six pen kinds; the tapped view (iv_pen_01 to iv_pen_06) goes to the listener.
     */
    public void showPenPicker(View anchor, PopupCallbacks.SelectListener listener) {
        // Inflated without a parent, so the root's layout params are not applied; the popup window
        // gives it its size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.s_pop_pen, null);
        PopupWindow window = newWindow(view);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener acts on the choice; the listener gets
                // the tapped view itself and tells the pen kinds apart by it.
                window.dismiss();
                listener.onSelect(v);
            }
        };
        // The layout root must be a ViewGroup whose direct children are the pen buttons; only
        // those direct children get the click listener.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(click);
        }
        window.showAsDropDown(anchor);
    }

    public void showLineWidth(View anchor, int width, PopupCallbacks.SelectListener listener) {
        showWidth(anchor, "画笔粗细", width, listener);
    }

    public void showEraserWidth(View anchor, int width, PopupCallbacks.SelectListener listener) {
        showWidth(anchor, "橡皮擦粗细", width, listener);
    }

    /**
     * A bar from 1 to 50; each width the user moves to goes to the listener as an Integer.
     */
    private void showWidth(View anchor, String title, int width, PopupCallbacks.SelectListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels; for example, density 2.0 gives 24 px of padding on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title + ": " + width);
        SeekBar seekBar = new SeekBar(context);
        // Progress 0..49 maps to width 1..50 as width = progress + 1, so a starting width of 5
        // puts the bar at progress 4.
        seekBar.setMax(49);
        seekBar.setProgress(width - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The initial setProgress runs before this listener is attached, and fromUser
                // filters out any change made in code, so only drags reach the listener; every
                // step of a drag is reported, not just the last one.
                if (fromUser) {
                    tvTitle.setText(title + ": " + (progress + 1));
                    listener.onSelect(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.addView(tvTitle);
        // The bar takes two thirds of the screen width, for example 720 px on a screen 1080 px
        // wide.
        layout.addView(seekBar, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is not kept anywhere; it closes on an outside touch because newWindow makes
        // it focusable and outside-touchable.
        newWindow(layout).showAsDropDown(anchor);
    }

    /**
     * The picture folders with their counts; the index of the chosen one goes to the listener.
     */
    public void show(View anchor, List<ImageFolder> folders, PopupCallbacks.SelectListener listener) {
        // The labels are built in the same order as folders, so the reported row position equals
        // the index into folders.
        List<String> names = new ArrayList<>();
        for (ImageFolder folder : folders) {
            names.add(folder.getName() + " (" + folder.getCount() + ")");
        }
        showList(anchor, names, listener);
    }

    /**
     * After an export: "share" or "cancle" (done) goes to the listener.
     */
    public void show(View anchor, PopupCallbacks.SelectListener listener) {
        List<String> names = new ArrayList<>();
        names.add("分享");
        names.add("完成");
        // Wraps the caller's listener: position 0 becomes "share" and any other position becomes
        // "cancle", so callers compare strings, not indexes.
        showList(anchor, names, new PopupCallbacks.SelectListener() {
            @Override
            public void onSelect(Object data) {
                listener.onSelect((Integer) data == 0 ? "share" : "cancle");
            }
        });
    }

    private void showList(View anchor, List<String> names, PopupCallbacks.SelectListener listener) {
        // A new ListPopupWindow on every call; being modal, it takes touches until it is
        // dismissed.
        ListPopupWindow window = new ListPopupWindow(context);
        window.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        window.setAnchorView(anchor);
        window.setModal(true);
        // Dismisses before reporting, and passes the position as a boxed Integer, which the export
        // wrapper casts back.
        window.setOnItemClickListener((parent, view, position, id) -> {
            window.dismiss();
            listener.onSelect(position);
        });
        window.show();
    }

    private PopupWindow newWindow(View view) {
        // The last argument makes the window focusable, so it gets key input and closes on back or
        // an outside touch; the white background gives the content an opaque ground.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        return window;
    }
}

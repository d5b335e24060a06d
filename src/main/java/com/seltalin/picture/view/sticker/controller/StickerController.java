/*
 * Tracks stickers placed on a container layout. addTextSticker builds a TextSticker at the
 * container centre, wires its listener so list order follows stacking and the current selection,
 * adds it to the container and makes it current. The last entry of textStickers is the newest or
 * front-most text sticker.
 */
package com.seltalin.picture.view.sticker.controller;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.seltalin.picture.view.listener.StickerListener;
import com.seltalin.picture.view.sticker.entity.TextStickerData;
import com.seltalin.picture.view.sticker.view.BitmapSticker;
import com.seltalin.picture.view.sticker.view.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class StickerController {
    public static final ArrayList<TextStickerData> stickerDataList = new ArrayList<>();
    public BitmapSticker currentBitmapSticker;
    public TextSticker currentTextSticker;
    public List<BitmapSticker> bitmapStickers = new ArrayList<>();
    public List<TextSticker> textStickers = new ArrayList<>();

    public void addTextSticker(Context context, FragmentManager fragmentManager, String text, ViewGroup containerLayout
            , TextStickerCallback callback) {
        // Drop the previous text sticker if it was never put to use
        if (textStickers.size() > 0 && !textStickers.get(textStickers.size() - 1).isUsing) {
            // Only the last entry is checked, since any earlier unused one was already dropped
            // this way.
            textStickers.get(textStickers.size() - 1).delete();
        }
        // Centre comes from the container's current size, by integer division.
        TextSticker sticker = new TextSticker(context, text, containerLayout.getWidth() / 2, containerLayout.getHeight() / 2);
        sticker.setOnStickerClickListener(new StickerListener() {
            @Override
            public void onBringToFront() {
                // Moving it to the end keeps list order equal to stacking order.
                textStickers.remove(sticker);
                textStickers.add(sticker);
            }

            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onStickerClick(sticker);
                }
            }

            @Override
            public void onSelect() {
                // With no current sticker, the selection is left unchanged.
                if (currentTextSticker != null && currentTextSticker != sticker) {
                    currentTextSticker.setUsing(false);
                    currentTextSticker = sticker;
                }
            }

            @Override
            public void onDelete() {
                // The list entry goes here; the callback lets the caller react to the deletion.
                textStickers.remove(sticker);
                if (callback != null) {
                    callback.onStickerDelete(sticker);
                }
            }
        });
        // Adding a text sticker deactivates the current bitmap sticker, so the new one is the only
        // active sticker.
        if (currentBitmapSticker != null)
            currentBitmapSticker.setUsing(false);
        containerLayout.addView(sticker);
        currentTextSticker = sticker;
        textStickers.add(sticker);

    }

    public interface TextStickerCallback {
        void onStickerDelete(TextSticker sticker);

        void onStickerClick(TextSticker sticker);
    }
}

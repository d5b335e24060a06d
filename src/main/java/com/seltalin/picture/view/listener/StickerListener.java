package com.seltalin.picture.view.listener;

/**
 * Callbacks a sticker raises when the user interacts with it.
 */
public interface StickerListener {
    void onDelete();

    /** The sticker became the selected one. */
    void onSelect();

    void onClick();

    /** The sticker moved to the top of the stacking order. */
    void onBringToFront();
}

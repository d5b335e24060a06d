/*
 * Renders in fixed layers, each over the last: fill colour, a ground picture scaled to cover the
 * canvas, picture layers fitted into their boxes, then text layers centred and shrunk to fit.
 * Layer coordinates are used directly as pixels of the template-sized bitmap. Missing resources
 * are skipped through the null-returning loaders. Every call decodes its resources again and
 * returns a new bitmap.
 */
package com.solrodex.sticker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solrodex.sticker.entity.ImageLayer;
import com.solrodex.sticker.entity.StickerTemplate;
import com.solrodex.sticker.entity.TextLayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Draws a logo template at its own size: ground colour or picture, its picture layers and its text
 * layers. The first text layer shows the logo and the second the slogan.
 */
public class TrademarkDrawer {

    /**
     * @param assets     picture layers name files under assets; otherwise they name mipmaps
     * @param background drawn over the whole ground when not null
     * @param picture    replaces the first picture layer when not null
     */
    public static Bitmap draw(Context context, StickerTemplate template, boolean assets, String logo, String slogan,
                              int groundColor, Bitmap background, Bitmap picture) {
        // A template size of 0 or less falls back to 500 pixels.
        int width = template.getWidth() > 0 ? template.getWidth() : 500;
        int height = template.getHeight() > 0 ? template.getHeight() : 500;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(groundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (background == null) {
            // Without a passed ground, the template's own mipmap is tried; if that is absent too,
            // only the fill colour shows.
            background = loadMipmap(context, template.getBackgroundResName());
        }
        if (background != null) {
            // The larger ratio makes the ground cover the canvas and crops the overflow evenly. A
            // 500×500 canvas with a 1000×500 ground gives scale max(0.5, 1) = 1, so the ground is
            // drawn from x = −250 to 750.
            float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
            float w = background.getWidth() * scale, h = background.getHeight() * scale;
            canvas.drawBitmap(background, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        }
        List<ImageLayer> images = template.getImageList();
        for (int i = 0; images != null && i < images.size(); i++) {
            ImageLayer layer = images.get(i);
            // The given picture replaces only layer 0; the other layers load by name, from assets
            // or mipmaps according to the flag.
            Bitmap image = i == 0 && picture != null ? picture
                    : assets ? loadAsset(context, layer.getResourceName()) : loadMipmap(context, layer.getResourceName());
            if (image == null) {
                continue;
            }
            // The smaller ratio keeps the whole image inside its box, centred. A 200×100 box with
            // a 400×400 image gives scale min(0.5, 0.25) = 0.25, so a 100×100 image is centred in
            // the box.
            float scale = Math.min(layer.getWidth() / image.getWidth(), layer.getHeight() / image.getHeight());
            float w = image.getWidth() * scale, h = image.getHeight() * scale;
            float cx = layer.getLeft() + layer.getWidth() / 2, cy = layer.getTop() + layer.getHeight() / 2;
            // The paint is shared across layers, so alpha must be set for each layer.
            paint.setAlpha(layer.getAlpha());
            canvas.drawBitmap(image, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
        }
        List<TextLayer> texts = template.getTextList();
        for (int i = 0; texts != null && i < texts.size(); i++) {
            TextLayer layer = texts.get(i);
            // A non-null logo or slogan overrides the JSON text, even when empty. An empty slogan
            // from the editor is then skipped below, so the template's own slogan does not show.
            String text = i == 0 && logo != null ? logo : i == 1 && slogan != null ? slogan : layer.getText();
            if (text == null || text.isEmpty()) {
                continue;
            }
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(parseColor(layer.getTextColor()));
            textPaint.setAlpha(layer.getAlpha());
            textPaint.setTextSize(layer.getTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (layer.getTextSize() > 0) {
                // Android letter spacing is in ems, so pixel spacing is divided by the size: 6 /
                // 60 = 0.1.
                textPaint.setLetterSpacing(layer.getCharSpacing() / layer.getTextSize());
            }
            // shrink a text that is wider than its box
            float textWidth = textPaint.measureText(text);
            // Measured after letter spacing is set, so spacing counts toward the width. A
            // 400-pixel-wide text in a 300-pixel box at size 60 drops to 60 × 300 / 400 = 45, and
            // the em-based spacing shrinks with it.
            if (textWidth > layer.getWidth() && textWidth > 0) {
                textPaint.setTextSize(layer.getTextSize() * layer.getWidth() / textWidth);
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive; subtracting their mean centres the glyphs
            // vertically. Ascent −50 and descent 10 put the baseline 20 pixels below the box's
            // centre.
            float baseline = layer.getTop() + layer.getHeight() / 2 - (metrics.ascent + metrics.descent) / 2;
            // With CENTER alignment, x is the horizontal centre of the box.
            canvas.drawText(text, layer.getLeft() + layer.getWidth() / 2, baseline, textPaint);
        }
        return bitmap;
    }

    private static int parseColor(String color) {
        try {
            // A null or unrecognised string throws a RuntimeException, and black is used instead.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static Bitmap loadAsset(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // The stream is always closed. A missing asset gives null through the IOException, and
        // data that is not an image decodes to null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap loadMipmap(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Looks the name up at runtime; 0 means no mipmap of that name exists, and null is
        // returned.
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}

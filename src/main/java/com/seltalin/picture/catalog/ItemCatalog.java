/*
 * Supplies two fixed, lazily built lists of ResourceItem pairs: seventeen background entries and
 * ten color entries. Each getter fills its static list on the first call. Every later call returns
 * that same list instance, so a caller that adds, removes or edits an item changes what all later
 * callers see. The two lists use the bigRes slot differently: backgrounds store mipmap ids there
 * and colors store color resource ids, while smallRes always holds a mipmap id.
 */
package com.seltalin.picture.catalog;

import com.seltalin.picture.R;
import com.seltalin.picture.item.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class ItemCatalog {

    /**
     * Null until the first getBackgroundItems call; after that it holds the list that call built.
     */
    private static List<ResourceItem> backgroundItems;//模板拼图背景

    /**
     * Entries are addressed by position: index 0 is the entry without a big image, and indexes 1
     * to 16 hold backgrounds 10 to 25 in order.
     */
    public static List<ResourceItem> getBackgroundItems() {
        // The null check is the only guard, so the list is built once and never rebuilt while the
        // class stays loaded.
        if (backgroundItems == null) {
            backgroundItems = new ArrayList<>();
            ResourceItem resourceItem = new ResourceItem();
            // The first entry stores -1 instead of a resource id in bigRes, so code reading
            // getBigRes must handle -1 before using it as a resource id; only its small value is a
            // real mipmap.
            resourceItem.setBigRes(-1);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_09);

            backgroundItems.add(resourceItem);

            // Each block reuses the local variable but allocates a new ResourceItem before setting
            // values, so every slot holds a distinct object. Adding to the list before reassigning
            // is what keeps the earlier item.
            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_10);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_10);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_11);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_11);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_12);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_12);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_13);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_13);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_14);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_14);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_15);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_15);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_16);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_16);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_17);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_17);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_18);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_18);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_19);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_19);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_20);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_20);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_21);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_21);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_22);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_22);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_23);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_23);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_24);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_24);

            backgroundItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.mipmap.p_bg_25);
            resourceItem.setSmallRes(R.mipmap.p_bg_small_25);

            backgroundItems.add(resourceItem);

        }
        // Returns the shared mutable list itself, the same object on every call.
        return backgroundItems;
    }

    /**
     * Null until the first getColorItems call, and filled with the same lazy pattern as
     * backgroundItems.
     */
    private static List<ResourceItem> colorItems;

    public static List<ResourceItem> getColorItems() {
        if (colorItems == null) {
            colorItems = new ArrayList<>();

            ResourceItem resourceItem = new ResourceItem();
            // Here bigRes carries an R.color id rather than a drawable, so consumers must resolve
            // it as a color; smallRes is a mipmap icon.
            resourceItem.setBigRes(R.color.color_sticker_01);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_01);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_02);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_02);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_03);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_03);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_04);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_04);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_05);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_05);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_06);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_06);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_07);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_07);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_08);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_08);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_09);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_09);

            colorItems.add(resourceItem);

            resourceItem = new ResourceItem();
            resourceItem.setBigRes(R.color.color_sticker_10);
            resourceItem.setSmallRes(R.mipmap.p_ic_color_10);

            colorItems.add(resourceItem);

        }
        // Same shared instance on every call, ten entries long.
        return colorItems;
    }
}

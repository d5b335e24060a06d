/*
 * Static, lazily built catalogues of sticker categories: eight background categories and eleven
 * icon categories, each a StickerItem with a Chinese name, a mipmap icon and a path string. Each
 * getter fills its list on the first call and returns it on later calls. The two title strings are
 * public mutable statics that start empty and are not read here.
 */
package com.solrodex.sticker;

import java.util.ArrayList;
import java.util.List;

import com.solrodex.sticker.bean.StickerItem;

public class StickerData {

    public static String backgroundTitle = "";

    public static String iconTitle = "";

    /**
     * Both null until the matching getter first runs; the null check is what makes each list get
     * built once.
     */
    private static List<StickerItem> iconCategories;
    private static List<StickerItem> backgroundCategories;

    public static List<StickerItem> getBackgroundCategories() {

        if (backgroundCategories == null) {

            // Insertion order fixes the list order: index 0 holds path "album", index 1 "color",
            // and indexes 2 to 7 the six "bg/" paths.
            backgroundCategories = new ArrayList<>();

            // Each block assigns a new StickerItem before filling it; setting fields on the
            // previous object again would alter an entry already in the list and add the same
            // object twice.
            StickerItem stickerItem = new StickerItem();
            stickerItem.setName("相册");
            stickerItem.setIcon(R.mipmap.s_bg_title_01);
            // The first two paths, "album" and "color", have no "bg/" prefix, unlike the six that
            // follow.
            stickerItem.setPath("album");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("纯色");
            stickerItem.setIcon(R.mipmap.s_bg_title_02);
            stickerItem.setPath("color");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("纹理");
            stickerItem.setIcon(R.mipmap.s_bg_title_03);
            stickerItem.setPath("bg/wenLi");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("渐变");
            stickerItem.setIcon(R.mipmap.s_bg_title_04);
            stickerItem.setPath("bg/jianBian");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("水彩");
            stickerItem.setIcon(R.mipmap.s_bg_title_05);
            stickerItem.setPath("bg/shuiCai");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("木纹");
            stickerItem.setIcon(R.mipmap.s_bg_title_06);
            stickerItem.setPath("bg/muWen");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("梦幻");
            stickerItem.setIcon(R.mipmap.s_bg_title_07);
            stickerItem.setPath("bg/mengHuan");
            backgroundCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("热门");
            stickerItem.setIcon(R.mipmap.s_bg_title_08);
            stickerItem.setPath("bg/reMen");
            backgroundCategories.add(stickerItem);
        }

        return backgroundCategories;
    }

    /**
     * Same lazy pattern for the icon list; its eleven paths all start with "icon/".
     */
    public static List<StickerItem> getIconCategories() {

        if (iconCategories == null) {

            iconCategories = new ArrayList<>();

            StickerItem stickerItem = new StickerItem();
            stickerItem.setName("基本");
            // Icon resources do not follow list order: the items use s_ic_29, 30, 32, 31, 33, 38,
            // 34, 35, 36, 37 and 39 in turn, so reordering entries must carry each icon with its
            // name and path.
            stickerItem.setIcon(R.mipmap.s_ic_29);
            stickerItem.setPath("icon/jiBen");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("图形");
            stickerItem.setIcon(R.mipmap.s_ic_30);
            stickerItem.setPath("icon/tuXing");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("图标");
            stickerItem.setIcon(R.mipmap.s_ic_32);
            stickerItem.setPath("icon/tuBiao");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("装饰");
            stickerItem.setIcon(R.mipmap.s_ic_31);
            stickerItem.setPath("icon/zhuangShi");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("游戏");
            stickerItem.setIcon(R.mipmap.s_ic_33);
            stickerItem.setPath("icon/youXi");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("动物");
            stickerItem.setIcon(R.mipmap.s_ic_38);
            stickerItem.setPath("icon/dongWu");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("文化");
            stickerItem.setIcon(R.mipmap.s_ic_34);
            stickerItem.setPath("icon/wenHua");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("生活");
            stickerItem.setIcon(R.mipmap.s_ic_35);
            stickerItem.setPath("icon/shengHuo");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("手绘");
            stickerItem.setIcon(R.mipmap.s_ic_36);
            stickerItem.setPath("icon/shouHui");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("食物");
            stickerItem.setIcon(R.mipmap.s_ic_37);
            stickerItem.setPath("icon/shiWu");
            iconCategories.add(stickerItem);

            stickerItem = new StickerItem();
            stickerItem.setName("自然");
            stickerItem.setIcon(R.mipmap.s_ic_39);
            stickerItem.setPath("icon/ziRan");
            iconCategories.add(stickerItem);
        }

        // Returns the stored list itself, not a copy; a caller that removes an item removes it for
        // every later caller too.
        return iconCategories;
    }
}

/*
 * Read-only Gson target; both fields stay null if the JSON omits them.
 */
package com.solrodex.sticker.entity;

import java.util.List;

/**
 * A named group of templates in logo_detail_info.json.
 */
public class StickerCategory {

    private String name;
    private List<StickerTemplate> templates;

    public String getName() {
        return name;
    }

    public List<StickerTemplate> getTemplates() {
        return templates;
    }
}

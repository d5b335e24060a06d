/*
 * Serializable value object for one record: id, path, thumbnail, type, name, size, time, selection
 * flag and subtitle, all set through setters. Getters exist only for path, size, name, thumbnail,
 * selection and type, so id, time and subtitle are written here but not read back through this
 * class.
 */
package com.brarefen.common.model;

import java.io.Serializable;

public class RecordInfo implements Serializable {
    /**
     * Fixed stream id; changing it makes objects serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2333333222111L;

    private long id;
    private String path;
    private String thumbnail;
    private String type;
    private String name;
    private long   size;
    private long   time;
    private boolean selected;
    private String subtitle;

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() { return selected; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}

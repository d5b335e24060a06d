/*
 * Plain holder for an album. Nothing ties size to list.size() or path to an entry of list, so the
 * code that fills it must keep them consistent. All fields start as null or 0.
 */
package com.alroren.transmissiontwo.entitys;

import java.util.List;

/**
 * One album: its name, its images, how many, and the path of its cover image.
 */
public class ImageFileEntity {

    private String name;
    private List<ImageEntity> list;
    /**
     * Stored apart from list, so it goes stale if list changes after setSize.
     */
    private int size;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageEntity> getList() {
        return list;
    }

    public void setList(List<ImageEntity> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

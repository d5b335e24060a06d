/*
 * Plain holder with no logic. Each field is set on its own, so nothing here ties count or
 * coverPath to the contents of images.
 */
package com.solrodex.sticker.entity;

import java.util.List;

/**
 * A folder of device images: its name, its images, their count and the cover shown for it.
 */
public class ImageFolder {

    private String name;
    private List<ImageItem> images;
    /**
     * Stored apart from images; it is not derived from the list's size.
     */
    private int count;
    private String coverPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}

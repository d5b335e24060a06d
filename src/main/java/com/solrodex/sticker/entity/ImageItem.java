/*
 * Mutable pair of strings with no checks; either stays null until its setter is called.
 */
package com.solrodex.sticker.entity;

/**
 * One device image found in the media store, with the name of its folder.
 */
public class ImageItem {

    private String path;
    private String folderName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}

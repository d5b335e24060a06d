/*
 * Plain holder for one image, used only through its getters and setters; both fields stay null
 * until they are set.
 */
package com.alroren.transmissiontwo.entitys;

/**
 * One device image: its path and the name of the folder it is in.
 */
public class ImageEntity {

    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

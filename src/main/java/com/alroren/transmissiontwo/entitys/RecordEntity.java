/*
 * Plain holder with no logic. type is a free string, so readers compare it with the values listed
 * below, and nothing here rejects any other value.
 */
package com.alroren.transmissiontwo.entitys;

/**
 * One record of a received or made file: its path and name, its type ("1" image, "2" video, "3"
 * other, or a tool's name such as "bitmap") and when it was recorded (ms).
 */
public class RecordEntity {
    /**
     * Starts at 0, as createTime does; nothing here assigns it, so whoever stores the record must
     * set it.
     */
    private long id;
    private String path;
    private String name;
    private String type;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

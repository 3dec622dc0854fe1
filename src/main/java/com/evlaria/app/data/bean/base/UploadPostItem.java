/*
 * Holds one part of a post being uploaded: type, content and frontCover, all strings, set together
 * by the only constructor.
 */
package com.evlaria.app.data.bean.base;

/**
 * 上传post时的部分数据item
 */
public class UploadPostItem {
    private String content;
    private String frontCover;
    private String type;

    /**
     * The parameters come in the order type, content, frontCover, which differs from the field
     * order. Since all three are strings, passing them in the wrong order still compiles.
     */
    public UploadPostItem(String type, String content, String frontCover) {
        this.type = type;
        this.content = content;
        this.frontCover = frontCover;
    }

    public String getContent() {
        return content;
    }

    public String getFrontCover() {
        return frontCover;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }

    public void setType(String type) {
        this.type = type;
    }
}

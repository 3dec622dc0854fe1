package com.evlaria.app.ui.widget.albums.domain;

/**
 * One entry of the local image store: an album (bucket) with its cover path and picture count, or
 * a single picture with its media id and thumbnail path.
 */
public class AlbumItem {

    private int    id;               //媒体库 _ID
    private String mImagePath;       //图片本地路径
    private String thumbPath;        //缩略图本地路径
    private long   mBulletId;        //相册 BUCKET_ID，0 表示全部图片
    private String mBulletName;      //相册名称
    private int    mCount;           //相册内图片数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getmBulletId() {
        return mBulletId;
    }

    public void setmBulletId(long mBulletId) {
        this.mBulletId = mBulletId;
    }

    public String getmBulletName() {
        return mBulletName;
    }

    public void setmBulletName(String mBulletName) {
        this.mBulletName = mBulletName;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
}

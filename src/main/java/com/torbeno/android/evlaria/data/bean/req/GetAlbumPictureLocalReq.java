/*
 * bucketId, default 0, is only stored: setBucketId never calls add. The only entries added are
 * BaseXQReq's timestamp, key and version.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetAlbumPictureLocalReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private long bucketId = 0;
  
    public long getBucketId() {
        return bucketId;
    }
    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }
}

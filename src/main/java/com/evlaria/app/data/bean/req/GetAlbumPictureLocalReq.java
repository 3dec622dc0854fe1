package com.evlaria.app.data.bean.req;

public class GetAlbumPictureLocalReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	private long bucketId = 0L;
	
	/**
	 * @return the bucketId
	 */
	public long getBucketId() {
		return bucketId;
	}

	/**
	 * @param bucketId the bucketId to set
	 */
	public void setBucketId(long bucketId) {
		// Only stored. add is not called, so bucketId never becomes a request parameter.
		this.bucketId = bucketId;
	}
}

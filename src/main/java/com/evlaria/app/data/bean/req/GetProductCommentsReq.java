package com.evlaria.app.data.bean.req;

public class GetProductCommentsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	
	private int objectId;
	
	private int page;

	private int size;
	
	/**
	 * The 0 initializers only affect the getters. total and type become parameters only once their
	 * setters run, and then even 0 is sent.
	 */
	private int total =0;
	
	private int type =0;

	/**
	 * @return the objectId
	 */
	public int getObjectId() {
		return objectId;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}
	
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(int objectId) {
		this.objectId = objectId;
		add("objectId", String.valueOf(objectId));
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.page = page;
		// page and size are added only when positive, so 0 or a negative value leaves the
		// parameter out.
		if(page>0){
			add("page",String.valueOf(page));
		}		
	}
	
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
		if(size>0){
			add("size",String.valueOf(size));
		}
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
		add("total",String.valueOf(total));
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
		add("type", String.valueOf(type));
	}
}

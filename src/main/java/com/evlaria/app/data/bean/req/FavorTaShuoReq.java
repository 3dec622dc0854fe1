package com.evlaria.app.data.bean.req;

public class FavorTaShuoReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	// 操作方式
	private int op;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the op
	 */
	public int getOp() {
		return op;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
	/**
	 * @param op the op to set
	 */
	public void setOp(int op) {
		this.op = op;
		// op is sent as decimal text, so setOp(1) adds op=1. No range is checked here.
		add("op", op+"");
	}
}

package com.torbeno.android.sdk.base.bean;

/**
 * Base of every server reply: {"code":200,"msg":"...","data":...}. Gson fills data with the type
 * that the subclass names, e.g. UserResp extends BaseResponse&lt;User&gt;.
 */
public class BaseResponse<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

}

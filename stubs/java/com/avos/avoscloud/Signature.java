package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud (AVOS) SDK's signature bean: the server's signature over a client's
 * sign-in or conversation request, read from JSON by Gson. The in-process IM stand-in checks no
 * signatures.
 */
public class Signature {

	private String signature;

	private long timestamp;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}

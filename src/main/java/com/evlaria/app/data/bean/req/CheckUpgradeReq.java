/*
 * Builds the upgrade check request. Each setter keeps its value and passes it to add under the
 * same name as the field.
 */
package com.evlaria.app.data.bean.req;

/**
 * Asks whether a newer app version exists.
 */
public class CheckUpgradeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String channel;
	private int clientVersion;
	private String osType;

	public void setChannel(String channel) {
		this.channel = channel;
		add("channel", channel);
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
		// The int becomes its decimal text, e.g. 27 is added as "27".
		add("clientVersion", String.valueOf(clientVersion));
	}

	public void setOsType(String osType) {
		this.osType = osType;
		add("osType", osType);
	}
}

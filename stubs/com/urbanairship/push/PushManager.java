// Stand-in for the push service's manager: the install's push id is made when push is first enabled, then kept.
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {

	private static final PushManager	shared	= new PushManager();

	private String						apid;

	private boolean						enabled;

	public static PushManager shared() {
		return shared;
	}

	public static void enablePush() {
		if (shared.apid == null) {
			shared.apid = UUID.randomUUID().toString();
		}
		shared.enabled = true;
	}

	public static void disablePush() {
		shared.enabled = false;
	}

	public String getAPID() {
		return enabled ? apid : null;
	}
}

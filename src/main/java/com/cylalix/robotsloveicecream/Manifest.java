/*
 * Holds the push-message permission name as a string constant for other code to reference.
 */
package com.cylalix.robotsloveicecream;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.urbanairship.push.sample.permission.C2D_MESSAGE";
	}
}

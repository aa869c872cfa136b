/*
 * Robolectric shadow that gives the hidden PackageMonitor class an empty register method, so the
 * share provider can be set up on the browse screen.
 */
package com.evvovik.shiyun;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's package manager refuses the package monitor that the browse screen's
 * ShareActionProvider registers on SDK 35; registering it does nothing here.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

	/**
	 * Keeps the hidden method's Context, UserHandle and Handler signature so that Robolectric can
	 * match it; nothing is registered.
	 */
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}
}

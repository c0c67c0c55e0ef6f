/*
 * Stand-in for the StartApp ad SDK's interstitial ad, not the real SDK: no network and nothing on
 * the screen. It only keeps whether an ad was asked for, so the app's "ready, else load" steps run.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {

	private boolean pronto;

	public StartAppAd(Context context) {
	}

	/** The slider ad: shows nothing. */
	public static void showSlider(Activity activity) {
	}

	public void loadAd() {
		// Ready at once; the real SDK loads over the network.
		pronto = true;
	}

	public void load() {
		pronto = true;
	}

	public boolean isReady() {
		return pronto;
	}

	/** Shows nothing. */
	public void showAd() {
	}
}

// Stand-in for the ad network's banner view (not served by a registry): a plain empty view; no ad network, so nothing loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		// The ad size and unit attributes are ignored here; the real view reads them.
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

/*
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which no
 * registry serves. It does nothing real: it never loads or shows an ad and stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}

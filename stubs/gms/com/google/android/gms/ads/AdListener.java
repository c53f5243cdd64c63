/*
 * Stand-in for Google Mobile Ads' listener (com.google.android.gms.ads.AdListener), which no
 * registry serves. Nothing calls it: the stand-in ads never load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}

// Stand-in for the ad service's AdListener (com.google.android.gms.ads): only the member the app
// overrides. The stand-in never loads an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load error. The stand-in's loads never fail.
 */
public class LoadAdError extends AdError {
}

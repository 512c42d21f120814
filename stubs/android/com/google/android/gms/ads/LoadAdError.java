package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load error. The stand-in's loads fail only when a test asks.
 */
public class LoadAdError extends AdError {
}

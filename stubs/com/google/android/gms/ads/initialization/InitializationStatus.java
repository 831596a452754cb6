package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's initialisation status (an ad service, not rebuilt). */
public class InitializationStatus {
}

// Stand-in for Google Mobile Ads (no registry serves it): the initialization status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

// Stand-in for Google Mobile Ads (no registry serves it): the initialization listener, under the name the app calls.
package com.google.android.gms.ads.initialization;

public interface b {
    void a(a initializationStatus);
}

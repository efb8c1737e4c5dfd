// Stand-in for Google Mobile Ads (no registry serves it): the initialization status, under the name the app calls.
package com.google.android.gms.ads.initialization;

public class a {
}

// Stand-in for Google Mobile Ads (no registry serves it): the view that holds a native ad's media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No media is played here. */
    public void setMediaContent(MediaContent mediaContent) {
    }

    public interface MediaContent {
    }
}

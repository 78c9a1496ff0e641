// Stand-in for the Tencent ad SDK (GDT, com.qq.e; not served by any Maven registry).
// A view showing one loaded ad. The stand-in never loads an ad, so the app never receives one;
// the class keeps the members the app calls on it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final AdData boundData;
    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Nothing to draw: there is no ad content. */
    public void render() {
    }

    public void destroy() {
        mediaListener = null;
        removeAllViews();
    }
}

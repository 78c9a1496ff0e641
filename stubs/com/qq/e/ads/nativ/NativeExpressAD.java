// Stand-in for the Tencent ad SDK (GDT, com.qq.e; not served by any Maven registry).
// An ad loader that never loads an ad: loadAD answers onNoAD on the main thread, so screens keep
// their no-ad state.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    /** Error code given to onNoAD. */
    public static final int ERROR_NO_AD = 5004;

    private final Context context;
    private final ADSize adSize;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId,
                           NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /** Posts listener.onNoAD to the main thread; no request is made. */
    public void loadAD(int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad: the ad SDK is not part of this build"));
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}

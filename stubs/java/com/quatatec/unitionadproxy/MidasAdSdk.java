// Stand-in for the app maker's ad SDK entry point (com.quatatec.unitionadproxy): serves no ad. init keeps
// the settings; every loadAd is answered on the main thread with onAdLoadError.
package com.quatatec.unitionadproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.config.AdConfig;

public class MidasAdSdk {

    private static final String ERROR_NO_AD = "-1";

    private static AdConfig config;

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
    }

    public static void loadAd(String adId, AbsAdBusinessCallback callback) {
        Log.d("MidasAdSdk", "loadAd " + adId + ": no ad served");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onAdLoadError(ERROR_NO_AD, "no ad for " + adId));
        }
    }
}

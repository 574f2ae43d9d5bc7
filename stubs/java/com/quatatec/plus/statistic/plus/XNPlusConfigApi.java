// Stand-in for the app maker's statistics SDK settings (com.quatatec.plus.statistic.plus): keeps the
// settings and the user id; nothing is uploaded.
package com.quatatec.plus.statistic.plus;

import android.content.Context;
import android.util.Log;

public class XNPlusConfigApi {

    private static final String TAG = "XNPlusConfigApi";
    private static final XNPlusConfigApi INSTANCE = new XNPlusConfigApi();

    private boolean debug;
    private XNPlusUploadMode uploadUrlMode;
    private String appId;
    private String marketName;
    private String productName;
    private String userId;

    public static XNPlusConfigApi getInstance() {
        return INSTANCE;
    }

    public XNPlusConfigApi setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XNPlusConfigApi setUploadUrlMode(XNPlusUploadMode mode) {
        uploadUrlMode = mode;
        return this;
    }

    public XNPlusConfigApi setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public XNPlusConfigApi setMarketName(String marketName) {
        this.marketName = marketName;
        return this;
    }

    public XNPlusConfigApi setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public void preInit(Context context) {
        Log.d(TAG, "preInit appId = " + appId + ", market = " + marketName + ", product = " + productName
                + ", mode = " + uploadUrlMode + ", debug = " + debug);
    }

    public void init() {
        Log.d(TAG, "init");
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.d(TAG, "setUserId " + userId);
    }

    String getUserId() {
        return userId;
    }
}

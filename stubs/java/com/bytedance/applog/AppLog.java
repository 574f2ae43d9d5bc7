// Stand-in for ByteDance AppLog (com.bytedance.applog): nothing is reported; events, the user id and
// the header info are kept in memory (getEvents) and logged.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppLog {

    private static final String TAG = "AppLog";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private static InitConfig config;
    private static String userUniqueId;
    private static HashMap<String, Object> headerInfo;

    public static void init(Context context, InitConfig initConfig) {
        // Only the config is kept; the context, encryptor and autoStart flag have no effect here,
        // while AppLog uses them to start reporting.
        config = initConfig;
        log("init appId = " + initConfig.getAppId() + ", channel = " + initConfig.getChannel()
                + ", domain = " + (initConfig.getUriConfig() == null ? null : initConfig.getUriConfig().getDomain()));
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("setUserUniqueID " + id);
    }

    public static void setHeaderInfo(HashMap<String, Object> custom) {
        headerInfo = custom;
        log("setHeaderInfo " + custom);
    }

    public static void onEventV3(String event, JSONObject params) {
        String line = event + " " + (params == null ? "{}" : params.toString());
        events.add(line);
        log("onEventV3 " + line + ", user = " + userUniqueId);
    }

    /**
     * Events given to onEventV3 so far, as "name {params}".
     */
    public static List<String> getEvents() {
        return events;
    }

    private static void log(String message) {
        Log.d(TAG, message);
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(message, null);
        }
    }
}

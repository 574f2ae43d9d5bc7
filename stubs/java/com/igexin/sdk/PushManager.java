// Stand-in for Getui push SDK's PushManager (com.igexin.sdk): no push channel. initialize makes a client
// id once per install (kept in SharedPreferences) and starts the app's GTIntentService with it; the other
// calls are logged and accepted.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String LOG_TAG = "PushManager";
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private IUserLoggerInterface debugLogger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        initialized = true;
        log("initialize, clientid = " + clientId);
        Class<?> service = intentService(context);
        if (service != null) {
            context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        debugLogger = logger;
    }

    /**
     * Throws when the manifest declares no service extending GTIntentService.
     */
    public void checkManifest(Context context) throws GetuiPushException {
        if (intentService(context) == null) {
            throw new GetuiPushException("no service extending " + GTIntentService.class.getName() + " in the manifest");
        }
    }

    /**
     * Returns 0 (accepted).
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) {
            names.append(names.length() == 0 ? "" : ",").append(tag.getName());
        }
        // Only logged; no SetTagCmdMessage reaches onReceiveCommandResult here, unlike the SDK,
        // which reports the result there.
        log("setTag " + names + ", sn = " + sn);
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        // Only logged; no BindAliasCmdMessage reaches onReceiveCommandResult here, unlike the SDK.
        log("bindAlias " + alias);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        // Only logged; no UnBindAliasCmdMessage reaches onReceiveCommandResult here, unlike the
        // SDK.
        log("unBindAlias " + alias + ", isSelf = " + isSelf + ", sn = " + sn);
        return true;
    }

    public boolean sendApplinkFeedback(Context context, String url) {
        log("sendApplinkFeedback " + url);
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("sendFeedbackMessage taskid = " + taskId + ", messageid = " + messageId + ", actionid = " + actionId);
        return true;
    }

    /**
     * The client id, or null before initialize.
     */
    public String getClientid(Context context) {
        if (!initialized) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    public boolean setHwBadgeNum(Context context, int num) {
        log("setHwBadgeNum " + num);
        return true;
    }

    private void log(String message) {
        Log.i(LOG_TAG, message);
        if (debugLogger != null) {
            debugLogger.log(message);
        }
    }

    /**
     * The app's service extending GTIntentService, as declared in its manifest.
     */
    private static Class<?> intentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> c = Class.forName(serviceInfo.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(c)) {
                    return c;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(LOG_TAG, "no GTIntentService found", e);
        }
        return null;
    }
}

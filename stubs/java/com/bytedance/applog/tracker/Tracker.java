// Stand-in for ByteDance AppLog's Tracker (com.bytedance.applog.tracker): click and switch events are
// kept in memory (getEvents) and logged; nothing is reported.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {

    private static final String TAG = "Tracker";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onClick(View view) {
        record("click " + describe(view));
    }

    public static void onClick(DialogInterface dialog, int which) {
        record("dialog click " + dialog.getClass().getName() + " button " + which);
    }

    public static void onCheckedChanged(CompoundButton button, boolean isChecked) {
        record("checked " + describe(button) + " " + isChecked);
    }

    /**
     * Events so far, oldest first.
     */
    public static List<String> getEvents() {
        return events;
    }

    private static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        return view.getClass().getName() + "#" + id;
    }

    private static void record(String event) {
        // The list is never trimmed, so it grows by one entry per event for the life of the
        // process.
        events.add(event);
        Log.d(TAG, event);
    }
}

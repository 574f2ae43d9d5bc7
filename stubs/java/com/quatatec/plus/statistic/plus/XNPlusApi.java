// Stand-in for the app maker's statistics SDK event API (com.quatatec.plus.statistic.plus): a subclass
// names its tag; events are kept in memory (getEvents) and logged, nothing is uploaded.
package com.quatatec.plus.statistic.plus;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class XNPlusApi {

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public abstract XNPlusTag getTag();

    public void onViewPageStart(String pageName) {
        record("view_page_start", pageName);
    }

    public void onViewPageEnd(String pageName, String sourcePage, Map<String, Object> params) {
        record("view_page_end", pageName + " " + sourcePage + " " + params);
    }

    public void onAdRequest(Map<String, Object> params) {
        record("ad_request", String.valueOf(params));
    }

    public void onAdRequestResult(Map<String, Object> params) {
        record("ad_request_result", String.valueOf(params));
    }

    public void onAdShow(Map<String, Object> params) {
        record("ad_show", String.valueOf(params));
    }

    public void onAdClick(Map<String, Object> params) {
        record("ad_click", String.valueOf(params));
    }

    public void onLogin(Map<String, Object> params) {
        record("login", String.valueOf(params));
    }

    public void onGrand(Map<String, Object> params) {
        record("grand", String.valueOf(params));
    }

    /**
     * Events so far, oldest first, as "name data".
     */
    public List<String> getEvents() {
        return events;
    }

    private void record(String name, String data) {
        String event = name + " " + data;
        events.add(event);
        Log.d("XNPlusApi", getTag() + " " + event + ", user = " + XNPlusConfigApi.getInstance().getUserId());
    }
}

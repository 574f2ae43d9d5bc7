// Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages one after another as a
// full-screen layer over the activity (added to its decor view), at most showCounts times per label unless
// alwaysShow; the counts are kept in SharedPreferences.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private static final String PREFERENCES = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final int showCounts;
    private final List<GuidePage> pages;
    private View current;

    Controller(Activity activity, String label, boolean alwaysShow, int showCounts, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.showCounts = showCounts;
        this.pages = pages;
    }

    void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int shown = preferences.getInt(label, 0);
        if (!alwaysShow && shown >= showCounts) {
            return;
        }
        preferences.edit().putInt(label, shown + 1).apply();
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= pages.size()) {
            return;
        }
        View layer = pages.get(index).createView(activity, this, () -> {
            remove();
            showPage(index + 1);
        });
        current = layer;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer);
    }

    /**
     * Takes the guide off the screen.
     */
    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}

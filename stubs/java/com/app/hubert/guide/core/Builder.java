// Stand-in for NewbieGuide (com.app.hubert.guide): collects a guide's label, pages and show rules.
package com.app.hubert.guide.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final Fragment fragment;
    private String label;
    private boolean alwaysShow;
    private int showCounts = 1;
    private final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public Builder(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * The name the guide's show count is kept under.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Show every time, whatever the count.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * How many times the guide shows (default once).
     */
    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * The label is not checked in this stub, unlike NewbieGuide, which throws
     * IllegalArgumentException from show() when no label was set.
     */
    public Controller show() {
        Activity host = activity != null ? activity : fragment.requireActivity();
        Controller controller = new Controller(host, label, alwaysShow, showCounts, pages);
        controller.show();
        return controller;
    }
}

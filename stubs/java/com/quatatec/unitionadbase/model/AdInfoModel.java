// Stand-in for the app maker's ad SDK loaded ad (com.quatatec.unitionadbase.model): its type and view.
package com.quatatec.unitionadbase.model;

import android.view.View;
import android.view.ViewGroup;

public class AdInfoModel {
    private final String adType;
    private final View view;
    private boolean isBxmSquare;

    public AdInfoModel(String adType, View view) {
        this.adType = adType;
        this.view = view;
    }

    public String getAdType() {
        return adType;
    }

    public View getView() {
        return view;
    }

    public boolean isBxmSquare() {
        return isBxmSquare;
    }

    public void setBxmSquare(boolean bxmSquare) {
        isBxmSquare = bxmSquare;
    }

    /**
     * Shows the ad's view in container.
     */
    public void addInContainer(ViewGroup container) {
        container.addView(view);
    }
}

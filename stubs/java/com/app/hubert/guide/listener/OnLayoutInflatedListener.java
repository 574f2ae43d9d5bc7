// Stand-in for NewbieGuide (com.app.hubert.guide): told the guide page's inflated layout and the
// Controller that can remove the guide.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}

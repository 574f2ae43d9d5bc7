// Stand-in for NewbieGuide (com.app.hubert.guide): a view left uncovered by the guide's dimmed
// background, as a rounded rectangle grown by the padding (px).
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    /**
     * Only ROUND_RECTANGLE; NewbieGuide also has CIRCLE, RECTANGLE, OVAL.
     */
    public enum Shape {
        ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }
}

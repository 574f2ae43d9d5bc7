// Stand-in for NewbieGuide (com.app.hubert.guide): one page of a guide: its layout, the ids that dismiss it,
// the views it highlights and whether a tap anywhere dismisses it.
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int layoutResId;
    private int[] clickToDismissIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * round and padding in px; the RelativeGuide is not used (the app passes null).
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        highLights.add(new HighLight(view, shape, round, padding));
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int resId, int... id) {
        layoutResId = resId;
        clickToDismissIds = id;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    /**
     * A full-screen layer: the dimmed background with the highlights cut out, and the page's layout on
     * it. It takes every touch; onDismiss runs on a tap anywhere (if everywhere-cancelable) and on the
     * dismiss ids. The OnLayoutInflatedListener is told the inflated layout.
     */
    public View createView(Context context, Controller controller, Runnable onDismiss) {
        GuideLayer layer = new GuideLayer(context, highLights);
        layer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setClickable(true);
        if (everywhereCancelable) {
            layer.setOnClickListener(v -> onDismiss.run());
        }
        View page = LayoutInflater.from(context).inflate(layoutResId, layer, false);
        layer.addView(page);
        for (int id : clickToDismissIds) {
            page.findViewById(id).setOnClickListener(v -> onDismiss.run());
        }
        if (onLayoutInflatedListener != null) {
            onLayoutInflatedListener.onLayoutInflated(page, controller);
        }
        return layer;
    }

    private static class GuideLayer extends FrameLayout {
        private final List<HighLight> highLights;
        private final int[] layerLocation = new int[2];
        private final int[] viewLocation = new int[2];

        GuideLayer(Context context, List<HighLight> highLights) {
            super(context);
            this.highLights = highLights;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            Path holes = new Path();
            getLocationInWindow(layerLocation);
            for (HighLight highLight : highLights) {
                if (highLight.view == null) continue;
                highLight.view.getLocationInWindow(viewLocation);
                float left = viewLocation[0] - layerLocation[0] - highLight.padding;
                float top = viewLocation[1] - layerLocation[1] - highLight.padding;
                RectF rect = new RectF(left, top,
                        left + highLight.view.getWidth() + 2 * highLight.padding,
                        top + highLight.view.getHeight() + 2 * highLight.padding);
                // The shape is not read, so every highlight is cut out as a rounded rectangle,
                // while NewbieGuide draws the shape it is given.
                holes.addRoundRect(rect, highLight.round, highLight.round, Path.Direction.CW);
            }
            int saveId = canvas.save();
            canvas.clipOutPath(holes);
            canvas.drawColor(0xb2000000);
            canvas.restoreToCount(saveId);
            super.dispatchDraw(canvas);
        }
    }
}

/*
 * Binds a step layout rooted in a LinearLayout that contains a calendar view, an included legend
 * section and two text views. inflate creates the tree and hands it to bind; bind checks each view
 * in a fixed order, wraps the legend view in its own binding, and only then calls the private
 * constructor. A returned instance therefore has every field set, with legendLayout holding a
 * nested binding rather than a view.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.kizitonwose.calendarview.CalendarView;

/**
 * A view binding for the fragment_guide_step_add_period_child1.xml layout file.
 *
 * @see R.layout.fragment_guide_step_add_period_child1
 */
public final class FragmentGuideStepAddPeriodChild1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView exFourCalendar;

  /**
   * A nested binding; the legend's root view is reached through its getRoot, which every
   * ViewBinding provides.
   */
  @NonNull
  public final CalendarLegendBinding legendLayout;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvNext;

  private FragmentGuideStepAddPeriodChild1Binding(@NonNull LinearLayout rootView,
      @NonNull CalendarView exFourCalendar, @NonNull CalendarLegendBinding legendLayout,
      @NonNull TextView tvForget, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.exFourCalendar = exFourCalendar;
    this.legendLayout = legendLayout;
    this.tvForget = tvForget;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by the addView below, so a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_guide_step_add_period_child1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild1Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Checks run exFourCalendar, legendLayout, tv_forget, tv_next. If both legendLayout and
    // tv_next are absent, id is R.id.legendLayout at the break and only it is named.
    missingId: {
      id = R.id.exFourCalendar;
      CalendarView exFourCalendar = rootView.findViewById(id);
      if (exFourCalendar == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      View legendLayout = rootView.findViewById(id);
      if (legendLayout == null) {
        break missingId;
      }
      // Called only after the null check; any exception raised inside the nested bind for the
      // legend's own children propagates from here rather than through the missingId path.
      CalendarLegendBinding binding_legendLayout = CalendarLegendBinding.bind(legendLayout);

      id = R.id.tv_forget;
      TextView tvForget = rootView.findViewById(id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even after all four
      // lookups succeeded.
      return new FragmentGuideStepAddPeriodChild1Binding((LinearLayout) rootView, exFourCalendar,
          binding_legendLayout, tvForget, tvNext);
    }
    // Turns the failing integer ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

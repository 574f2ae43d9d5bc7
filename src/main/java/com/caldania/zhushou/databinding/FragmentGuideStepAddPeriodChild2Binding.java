/*
 * Binds a step layout rooted in a LinearLayout, exposing two containers and two text views as
 * final fields. Both inflate overloads end in bind, which confirms all four views exist before the
 * private constructor runs, so no public field is ever null. bind can also be used alone on a tree
 * inflated elsewhere.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the fragment_guide_step_add_period_child2.xml layout file.
 *
 * @see R.layout.fragment_guide_step_add_period_child2
 */
public final class FragmentGuideStepAddPeriodChild2Binding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCommit;

  private FragmentGuideStepAddPeriodChild2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlContent, @NonNull TextView tvBack,
      @NonNull TextView tvCommit) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rlContent = rlContent;
    this.tvBack = tvBack;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; with attachToParent true the addView
    // below does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_guide_step_add_period_child2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideStepAddPeriodChild2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order is ll_content, rl_content, tv_back, tv_commit. If rl_content and tv_commit are both
    // missing, the break happens at rl_content and the later lookups never run.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new FragmentGuideStepAddPeriodChild2Binding((LinearLayout) rootView, llContent,
          rlContent, tvBack, tvCommit);
    }
    // Reached only by a break, so id always names the single view whose lookup returned null,
    // shown in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

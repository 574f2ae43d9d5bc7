/*
 * Binds a dashboard screen layout rooted in a ConstraintLayout, exposing its views plus two nested
 * bindings for included sub-layouts. inflate creates the view tree and delegates to bind, which
 * walks ten lookups in a fixed order and only then calls the private constructor. For the two
 * included sections bind finds a plain View by ID and hands it to that section's own bind, so this
 * binding holds those nested binding objects rather than raw views. Every field is non-null once
 * an instance exists.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.telrolin.common.widget.CustomFontTextView;

/**
 * A view binding for the fragment_dashboard.xml layout file.
 *
 * @see R.layout.fragment_dashboard
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopTip;

  /**
   * Holds a binding, not a view; the included section's root is reached through that binding's
   * getRoot, which every ViewBinding provides.
   */
  @NonNull
  public final HabitFragmentRcvItemAddBinding inAdd;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rcvContent;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  /**
   * Like inAdd, a nested binding built from the view found under R.id.topbar.
   */
  @NonNull
  public final BaseTopbarBlackTitleBinding topbar;

  @NonNull
  public final CustomFontTextView tv1;

  @NonNull
  public final TextView tv2;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopTip, @NonNull HabitFragmentRcvItemAddBinding inAdd,
      @NonNull ImageView ivBg, @NonNull LinearLayout llAdd, @NonNull LinearLayout llContent,
      @NonNull RecyclerView rcvContent, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull BaseTopbarBlackTitleBinding topbar, @NonNull CustomFontTextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.clTopTip = clTopTip;
    this.inAdd = inAdd;
    this.ivBg = ivBg;
    this.llAdd = llAdd;
    this.llContent = llContent;
    this.rcvContent = rcvContent;
    this.srlRefresh = srlRefresh;
    this.topbar = topbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order is cl_top_tip, in_add, iv_bg, ll_add, ll_content, rcv_content, srl_refresh, topbar,
    // tv_1, tv_2. If both iv_bg and tv_2 are missing, the break occurs at iv_bg and the message
    // names only that ID.
    missingId: {
      id = R.id.cl_top_tip;
      ConstraintLayout clTopTip = rootView.findViewById(id);
      if (clTopTip == null) {
        break missingId;
      }

      id = R.id.in_add;
      // Looked up as a plain View because the nested binding decides the included root's type; a
      // null here is still reported as in_add by this method.
      View inAdd = rootView.findViewById(id);
      if (inAdd == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view. Any
      // exception it throws for its own children propagates out of this method as is, instead of
      // through the missingId path.
      HabitFragmentRcvItemAddBinding binding_inAdd = HabitFragmentRcvItemAddBinding.bind(inAdd);

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ll_add;
      LinearLayout llAdd = rootView.findViewById(id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rcv_content;
      RecyclerView rcvContent = rootView.findViewById(id);
      if (rcvContent == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = rootView.findViewById(id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Same pattern as in_add. The nested binding is built before tv_1 and tv_2 are checked, so
      // if tv_1 is absent the topbar binding already created is dropped along with the thrown
      // exception.
      BaseTopbarBlackTitleBinding binding_topbar = BaseTopbarBlackTitleBinding.bind(topbar);

      id = R.id.tv_1;
      CustomFontTextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ConstraintLayout, after all ten
      // lookups and both nested binds have already run.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, clTopTip, binding_inAdd,
          ivBg, llAdd, llContent, rcvContent, srlRefresh, binding_topbar, tv1, tv2);
    }
    // Only reached via a break, so id is the one ID whose lookup returned null; getResourceName
    // turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

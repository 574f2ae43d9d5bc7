/*
 * Gives typed access to habit_fragment_rcv_item_add: a LinearLayout root holding an ImageView and
 * a TextView. inflate creates the layout unattached and passes its root to bind, which finds ivAdd
 * and then tvBottomDesc by ID. When both exist the binding is built; otherwise the first missing
 * ID is reported by resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the habit_fragment_rcv_item_add.xml layout file.
 *
 * @see R.layout.habit_fragment_rcv_item_add
 */
public final class HabitFragmentRcvItemAddBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvBottomDesc;

  private HabitFragmentRcvItemAddBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull TextView tvBottomDesc) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.tvBottomDesc = tvBottomDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so no layout params come from the root's XML attributes and the caller must
   * attach the view.
   */
  @NonNull
  public static HabitFragmentRcvItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent still supplies the root's layout params when attachToParent is false.
   */
  @NonNull
  public static HabitFragmentRcvItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.habit_fragment_rcv_item_add, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HabitFragmentRcvItemAddBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      // Looked up only after ivAdd was found; if both are missing, iv_add is the one reported.
      id = R.id.tv_bottom_desc;
      TextView tvBottomDesc = rootView.findViewById(id);
      if (tvBottomDesc == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new HabitFragmentRcvItemAddBinding((LinearLayout) rootView, ivAdd, tvBottomDesc);
    }
    // getResourceName turns the int ID left by the break into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

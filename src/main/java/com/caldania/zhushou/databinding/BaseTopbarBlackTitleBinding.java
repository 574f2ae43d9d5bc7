/*
 * Binds the base_topbar_black_title layout: a ConstraintLayout top bar with an ImageView and three
 * TextViews. Other bindings in this package call bind with the root they found for an included top
 * bar, so bind must work on a root whose ID came from the including layout. The root is cast to
 * ConstraintLayout before any lookup. The four children are then found in field order, and a
 * missing one throws a NullPointerException naming its ID.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;

/**
 * A view binding for the base_topbar_black_title.xml layout file.
 *
 * @see R.layout.base_topbar_black_title
 */
public final class BaseTopbarBlackTitleBinding implements ViewBinding {
  /**
   * This is the same object as clRoot, so getRoot can return it through the ViewBinding interface
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout's root carries this ID, so this is the same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Looked up under this root only, so when several top bars are on screen, each binding reaches
   * its own image.
   */
  @NonNull
  public final ImageView ivTopbarBack;

  @NonNull
  public final TextView tvTopbarLeft;

  @NonNull
  public final TextView tvTopbarRight;

  @NonNull
  public final TextView tvTopbarTitle;

  private BaseTopbarBlackTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivTopbarBack,
      @NonNull TextView tvTopbarLeft, @NonNull TextView tvTopbarRight,
      @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivTopbarBack = ivTopbarBack;
    this.tvTopbarLeft = tvTopbarLeft;
    this.tvTopbarRight = tvTopbarRight;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTopbarBlackTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached top bar, and nothing here adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTopbarBlackTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this root, so the
    // view is added by hand.
    View root = inflater.inflate(R.layout.base_topbar_black_title, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTopbarBlackTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups follow field order. A missing view breaks out with id on that view, and the lookups
    // after it never run.
    missingId: {
      // The root carries this ID, so it is taken as it is rather than looked up.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // By this point the root has already been cast, so a root of another type throws
      // ClassCastException before any child is checked.
      id = R.id.iv_topbar_back;
      ImageView ivTopbarBack = rootView.findViewById(id);
      if (ivTopbarBack == null) {
        break missingId;
      }

      id = R.id.tv_topbar_left;
      TextView tvTopbarLeft = rootView.findViewById(id);
      if (tvTopbarLeft == null) {
        break missingId;
      }

      id = R.id.tv_topbar_right;
      TextView tvTopbarRight = rootView.findViewById(id);
      if (tvTopbarRight == null) {
        break missingId;
      }

      id = R.id.tv_topbar_title;
      TextView tvTopbarTitle = rootView.findViewById(id);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BaseTopbarBlackTitleBinding((ConstraintLayout) rootView, clRoot, ivTopbarBack,
          tvTopbarLeft, tvTopbarRight, tvTopbarTitle);
    }
    // Reached only when a child is absent, with id naming it; for example, tv_topbar_title if the
    // title view is gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a dialog layout whose root is a ConstraintLayout and exposes five of its child views as
 * final fields. Callers either inflate the layout through one of the inflate overloads, which both
 * end in bind, or pass an already inflated view straight to bind. bind checks every required view
 * before the private constructor runs, so a returned instance never holds a null field.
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
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.telrolin.common.widget.CustomFontTextView;

/**
 * A view binding for the dialog_guide_home_period.xml layout file.
 *
 * @see R.layout.dialog_guide_home_period
 */
public final class DialogGuideHomePeriodBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnCommit;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final CustomFontTextView tvTitle;

  private DialogGuideHomePeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnCommit, @NonNull ImageView ivContent,
      @NonNull LinearLayout llContent, @NonNull TextView tvDesc,
      @NonNull CustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.ivContent = ivContent;
    this.llContent = llContent;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideHomePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; the caller is expected to
    // place it in a window or parent afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideHomePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the explicit addView below, so attachToParent true with a null parent throws
    // at that addView.
    View root = inflater.inflate(R.layout.dialog_guide_home_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideHomePeriodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first absent view breaks out, so if both iv_content and
    // tv_desc are missing, id still holds R.id.iv_content and only that view is named.
    missingId: {
      id = R.id.btn_commit;
      QMUIRoundButton btnCommit = rootView.findViewById(id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a
      // ConstraintLayout, even if all five children were found.
      return new DialogGuideHomePeriodBinding((ConstraintLayout) rootView, btnCommit, ivContent,
          llContent, tvDesc, tvTitle);
    }
    // getResourceName returns the full package:type/entry form of the ID, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

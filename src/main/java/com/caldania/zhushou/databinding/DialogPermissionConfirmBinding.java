/*
 * Binds a confirmation dialog layout whose root is a LinearLayout, exposing two round buttons and
 * three text views as final fields. inflate builds the view tree and passes it to bind; bind may
 * also be called directly on an existing tree. The private constructor is only reached after bind
 * has found all five views, so none of the public fields can be null.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.telrolin.common.widget.CustomFontTextView;

/**
 * A view binding for the dialog_permission_confirm.xml layout file.
 *
 * @see R.layout.dialog_permission_confirm
 */
public final class DialogPermissionConfirmBinding implements ViewBinding {
  /**
   * Typed as LinearLayout here, so getRoot returns LinearLayout rather than the plain View the
   * interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton leftButton;

  @NonNull
  public final QMUIRoundButton rightButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final CustomFontTextView tvTitle;

  private DialogPermissionConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton leftButton, @NonNull QMUIRoundButton rightButton,
      @NonNull TextView tvContent, @NonNull TextView tvContent2,
      @NonNull CustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.tvContent = tvContent;
    this.tvContent2 = tvContent2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root carries no container layout params until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true the root is attached by
    // the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Checks run leftButton, rightButton, tv_content, tv_content2, tv_title. If leftButton is
    // present but rightButton is missing, id is R.id.rightButton at the break and the message
    // names it.
    missingId: {
      id = R.id.leftButton;
      QMUIRoundButton leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      // findViewById searches rootView and all its descendants, so a button nested at any depth
      // under the root is found.
      QMUIRoundButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TextView tvContent2 = rootView.findViewById(id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even after every child
      // lookup succeeded.
      return new DialogPermissionConfirmBinding((LinearLayout) rootView, leftButton, rightButton,
          tvContent, tvContent2, tvTitle);
    }
    // Converts the failing integer ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

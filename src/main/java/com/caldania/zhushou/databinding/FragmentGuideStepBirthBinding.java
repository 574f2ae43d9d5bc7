/*
 * Binds a step layout rooted in a LinearLayout, exposing two containers and three text views as
 * final fields. The inflate overloads build the tree and pass it to bind, which checks all five
 * views in order and only then calls the private constructor, so a returned instance never holds a
 * null field. bind may also be called directly on an existing view tree.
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
 * A view binding for the fragment_guide_step_birth.xml layout file.
 *
 * @see R.layout.fragment_guide_step_birth
 */
public final class FragmentGuideStepBirthBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout rather than the plain View of the interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvSkip;

  private FragmentGuideStepBirthBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvCreate, @NonNull TextView tvForget, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rlContent = rlContent;
    this.tvCreate = tvCreate;
    this.tvForget = tvForget;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideStepBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideStepBirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root; attachment is done
    // separately by addView, so a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_guide_step_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideStepBirthBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Checks run ll_content, rl_content, tv_create, tv_forget, tv_skip. If tv_create and tv_skip
    // are both absent, id holds R.id.tv_create when the break occurs and only that ID appears in
    // the message.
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

      id = R.id.tv_create;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = rootView.findViewById(id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a LinearLayout, even though all five
      // children were found.
      return new FragmentGuideStepBirthBinding((LinearLayout) rootView, llContent, rlContent,
          tvCreate, tvForget, tvSkip);
    }
    // getResourceName converts the failing integer ID into its full package:type/entry name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to fragment_record_analyse: a FrameLayout root with two LineChart views from
 * the charting library and four TextViews. inflate creates the layout unattached and passes its
 * root to bind, which finds all six children by ID in field order. The binding is built only when
 * every lookup succeeds; otherwise the first missing ID is turned into its resource name and
 * thrown in a NullPointerException.
 */
package com.caldania.zhushou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldania.zhushou.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * A view binding for the fragment_record_analyse.xml layout file.
 *
 * @see R.layout.fragment_record_analyse
 */
public final class FragmentRecordAnalyseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LineChart chartCycle;

  @NonNull
  public final LineChart chartPeriod;

  @NonNull
  public final TextView tvAvgJq;

  @NonNull
  public final TextView tvAvgZq;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvHistory;

  private FragmentRecordAnalyseBinding(@NonNull FrameLayout rootView,
      @NonNull LineChart chartCycle,
      @NonNull LineChart chartPeriod,
      @NonNull TextView tvAvgJq,
      @NonNull TextView tvAvgZq,
      @NonNull TextView tvExport,
      @NonNull TextView tvHistory) {
    this.rootView = rootView;
    this.chartCycle = chartCycle;
    this.chartPeriod = chartPeriod;
    this.tvAvgJq = tvAvgJq;
    this.tvAvgZq = tvAvgZq;
    this.tvExport = tvExport;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_analyse, parent, false);
    // Throws NullPointerException if attachToParent is true and parent is null; inflating
    // unattached keeps this root, not the parent, as the view passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordAnalyseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set to that view; for example, a missing tv_avg_zq
    // skips the tv_export and tv_history lookups and is the one reported.
    missingId: {
      id = R.id.chart_cycle;
      LineChart chartCycle = rootView.findViewById(id);
      if (chartCycle == null) {
        break missingId;
      }

      id = R.id.chart_period;
      LineChart chartPeriod = rootView.findViewById(id);
      if (chartPeriod == null) {
        break missingId;
      }

      id = R.id.tv_avg_jq;
      TextView tvAvgJq = rootView.findViewById(id);
      if (tvAvgJq == null) {
        break missingId;
      }

      id = R.id.tv_avg_zq;
      TextView tvAvgZq = rootView.findViewById(id);
      if (tvAvgZq == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = rootView.findViewById(id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      // All six views were found; throws ClassCastException if the layout's root is not a
      // FrameLayout.
      return new FragmentRecordAnalyseBinding((FrameLayout) rootView, chartCycle, chartPeriod, tvAvgJq, tvAvgZq, tvExport, tvHistory);
    }
    // getResourceName gives the full package:type/entry name of the recorded ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wires NetworkSwitchActivity to its layout in the ButterKnife style. The constructor looks up all
 * sixteen EditText views by id and assigns them directly into the activity's package-private
 * fields. It then attaches click listeners to the save and reset views, which call onSaveClick and
 * onResetClick. ButterKnife.bind in the activity's onCreate reaches this constructor, so the
 * content view must already be set.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class NetworkSwitchActivity_ViewBinding implements Unbinder {
  private NetworkSwitchActivity target;

  private View saveView;

  private View resetView;

  public NetworkSwitchActivity_ViewBinding(final NetworkSwitchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a label naming the field it fills, so a missing or wrongly typed view is
    // reported under that name. The ids must match the @BindView ids declared in the activity.
    target.mSpeedTestInterval = Utils.findRequiredViewAsType(source, R.id.speed_test_interval, "field 'mSpeedTestInterval'", EditText.class);
    target.mSpeedTestTimeout = Utils.findRequiredViewAsType(source, R.id.speed_test_timeout, "field 'mSpeedTestTimeout'", EditText.class);
    target.mSpeedTestEchoTimes = Utils.findRequiredViewAsType(source, R.id.speed_test_echo_times, "field 'mSpeedTestEchoTimes'", EditText.class);
    target.mWifiSignalStrength = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength, "field 'mWifiSignalStrength'", EditText.class);
    target.mWifi2cellularPing = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_ping, "field 'mWifi2cellularPing'", EditText.class);
    target.mWifi2cellularPingMax = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_ping_max, "field 'mWifi2cellularPingMax'", EditText.class);
    target.mWifi2cellularLoss = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_loss, "field 'mWifi2cellularLoss'", EditText.class);
    target.mWifi2cellularLossMax = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_loss_max, "field 'mWifi2cellularLossMax'", EditText.class);
    target.mWifi2cellularDeviation = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_deviation, "field 'mWifi2cellularDeviation'", EditText.class);
    target.mWifi2cellularDeviationMax = Utils.findRequiredViewAsType(source, R.id.wifi2cellular_deviation_max, "field 'mWifi2cellularDeviationMax'", EditText.class);
    target.mCellular2wifiPing = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_ping, "field 'mCellular2wifiPing'", EditText.class);
    target.mCellular2wifiPingMax = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_ping_max, "field 'mCellular2wifiPingMax'", EditText.class);
    target.mCellular2wifiLoss = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_loss, "field 'mCellular2wifiLoss'", EditText.class);
    target.mCellular2wifiLossMax = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_loss_max, "field 'mCellular2wifiLossMax'", EditText.class);
    target.mCellular2wifiDeviation = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_deviation, "field 'mCellular2wifiDeviation'", EditText.class);
    target.mCellular2wifiDeviationMax = Utils.findRequiredViewAsType(source, R.id.cellular2wifi_deviation_max, "field 'mCellular2wifiDeviationMax'", EditText.class);
    // The local view is reused for both buttons, and each reference is also kept in its own field.
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with a previous debounced click. A quick double tap on save therefore runs onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method 'onResetClick'");
    resetView = view;
    // Reset gets the same debounced wiring, with doClick forwarding to onResetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResetClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

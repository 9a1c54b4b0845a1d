/*
 * Lets the user view and edit sixteen speed-test and network-switch thresholds. The values live in
 * static BillingConfig fields and are persisted through NetworkSwitchStore. On creation the layout
 * is bound, and loadSettings copies any stored NetworkSwitch into BillingConfig before filling
 * every EditText from BillingConfig. Saving checks and parses each field in a fixed order into
 * BillingConfig, then copies all sixteen values into a new NetworkSwitch and stores it. Resetting
 * stores a fixed default NetworkSwitch and reruns loadSettings, so BillingConfig and the fields
 * both take on the defaults.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.core.BillingConfig;
import com.netease.uu.model.NetworkSwitch;
import com.netease.uu.utils.NetworkSwitchStore;
import com.netease.uu.widget.UUToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkSwitchActivity extends BaseActivity {

  /**
   * No extras are added, since the screen reads everything it shows from the store and
   * BillingConfig.
   */
  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, NetworkSwitchActivity.class);
    return intent;
  }

  public static void start(Context context) {
    context.startActivity(createIntent(context));
  }

  /**
   * Each EditText below is filled by ButterKnife.bind in onCreate from the view with the matching
   * id. In onSaveClick, interval, timeout, echo, signal and ping fields must hold integers; loss
   * and deviation fields may hold decimals.
   */
  @BindView(R.id.speed_test_interval)
  EditText mSpeedTestInterval;

  @BindView(R.id.speed_test_timeout)
  EditText mSpeedTestTimeout;

  @BindView(R.id.speed_test_echo_times)
  EditText mSpeedTestEchoTimes;

  @BindView(R.id.wifi_signal_strength)
  EditText mWifiSignalStrength;

  @BindView(R.id.wifi2cellular_ping)
  EditText mWifi2cellularPing;

  @BindView(R.id.wifi2cellular_ping_max)
  EditText mWifi2cellularPingMax;

  @BindView(R.id.wifi2cellular_loss)
  EditText mWifi2cellularLoss;

  @BindView(R.id.wifi2cellular_loss_max)
  EditText mWifi2cellularLossMax;

  @BindView(R.id.wifi2cellular_deviation)
  EditText mWifi2cellularDeviation;

  @BindView(R.id.wifi2cellular_deviation_max)
  EditText mWifi2cellularDeviationMax;

  @BindView(R.id.cellular2wifi_ping)
  EditText mCellular2wifiPing;

  @BindView(R.id.cellular2wifi_ping_max)
  EditText mCellular2wifiPingMax;

  @BindView(R.id.cellular2wifi_loss)
  EditText mCellular2wifiLoss;

  @BindView(R.id.cellular2wifi_loss_max)
  EditText mCellular2wifiLossMax;

  @BindView(R.id.cellular2wifi_deviation)
  EditText mCellular2wifiDeviation;

  @BindView(R.id.cellular2wifi_deviation_max)
  EditText mCellular2wifiDeviationMax;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_network_switch);
    // Binding must come after setContentView, because it looks up views in the inflated layout. It
    // must also come before loadSettings, which writes into these fields.
    ButterKnife.bind(this);
    loadSettings();
  }

  private void loadSettings() {
    // A null result leaves BillingConfig untouched, so the fields then show whatever values it
    // already holds.
    NetworkSwitch nsw = NetworkSwitchStore.load();
    if (nsw != null) {
        // Stored values overwrite BillingConfig before the fields are filled, so the store takes
        // precedence over in-memory values. The deviation and interval values go to NetworkSwitch
        // members with an n prefix; this mapping must stay in step with the reverse copy in
        // onSaveClick.
        BillingConfig.cellular2wifiLoss = nsw.cellular2wifiLoss;
        BillingConfig.cellular2wifiLossMax = nsw.cellular2wifiLossMax;
        BillingConfig.cellular2wifiPing = nsw.cellular2wifiPing;
        BillingConfig.cellular2wifiPingMax = nsw.cellular2wifiPingMax;
        BillingConfig.cellular2wifiDeviation = nsw.nCellular2wifiDeviation;
        BillingConfig.cellular2wifiDeviationMax = nsw.nCellular2wifiDeviationMax;
        BillingConfig.wifi2cellularLoss = nsw.wifi2cellularLoss;
        BillingConfig.wifi2cellularLossMax = nsw.wifi2cellularLossMax;
        BillingConfig.wifi2cellularPing = nsw.wifi2cellularPing;
        BillingConfig.wifi2cellularPingMax = nsw.wifi2cellularPingMax;
        BillingConfig.wifi2cellularDeviation = nsw.nWifi2cellularDeviation;
        BillingConfig.wifi2cellularDeviationMax = nsw.nWifi2cellularDeviationMax;
        BillingConfig.wifiSignalStrength = nsw.wifiSignalStrength;
        BillingConfig.speedTestInterval = nsw.nSpeedTestInterval;
        BillingConfig.speedTestTimeout = nsw.speedTestTimeout;
        BillingConfig.speedTestEchoTimes = nsw.speedTestEchoTimes;
    }

    // Integers render without a dot and pass isInteger on save. Floats render with one, e.g. 0.1f
    // becomes "0.1", which isNumeric accepts.
    mSpeedTestInterval.setText(String.valueOf(BillingConfig.speedTestInterval));
    mSpeedTestTimeout.setText(String.valueOf(BillingConfig.speedTestTimeout));
    mSpeedTestEchoTimes.setText(String.valueOf(BillingConfig.speedTestEchoTimes));
    mWifiSignalStrength.setText(String.valueOf(BillingConfig.wifiSignalStrength));
    mWifi2cellularPing.setText(String.valueOf(BillingConfig.wifi2cellularPing));
    mWifi2cellularPingMax.setText(String.valueOf(BillingConfig.wifi2cellularPingMax));
    mWifi2cellularLoss.setText(String.valueOf(BillingConfig.wifi2cellularLoss));
    mWifi2cellularLossMax.setText(String.valueOf(BillingConfig.wifi2cellularLossMax));
    mWifi2cellularDeviation.setText(String.valueOf(BillingConfig.wifi2cellularDeviation));
    mWifi2cellularDeviationMax.setText(String.valueOf(BillingConfig.wifi2cellularDeviationMax));
    mCellular2wifiPing.setText(String.valueOf(BillingConfig.cellular2wifiPing));
    mCellular2wifiPingMax.setText(String.valueOf(BillingConfig.cellular2wifiPingMax));
    mCellular2wifiLoss.setText(String.valueOf(BillingConfig.cellular2wifiLoss));
    mCellular2wifiLossMax.setText(String.valueOf(BillingConfig.cellular2wifiLossMax));
    mCellular2wifiDeviation.setText(String.valueOf(BillingConfig.cellular2wifiDeviation));
    mCellular2wifiDeviationMax.setText(String.valueOf(BillingConfig.cellular2wifiDeviationMax));

  }

  /**
   * An optional minus sign, then digits, then optionally a dot followed by more digits. "0.1",
   * "-3" and "12" match, while ".5", "1.", "1e3", "+2" and the empty string do not. matches()
   * requires the whole text to fit the pattern, not just part of it.
   */
  private boolean isNumeric(String str){
    Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
    Matcher isNum = pattern.matcher(str);
    return isNum.matches();
  }

  /**
   * Matches an optional minus sign and one or more digits, with no dot.
   */
  private boolean isInteger(String str){
    // Because the entire text must match, a leading or trailing space fails, e.g. " 5", and so
    // does an empty field.
    return Pattern.compile("-?[0-9]+").matcher(str).matches();
  }

  @OnClick
  void onSaveClick() {
    // Each field is checked and then parsed in turn. The first failing field shows an error toast
    // and returns. Fields earlier in the sequence stay assigned in BillingConfig, while nothing is
    // written to the store.
    if (!isInteger(mSpeedTestInterval.getText().toString())) {
       UUToast.display("字符串格式错误");
       return;
    }
    BillingConfig.speedTestInterval = Integer.valueOf(mSpeedTestInterval.getText().toString());

    if (!isInteger(mSpeedTestTimeout.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.speedTestTimeout = Integer.valueOf(mSpeedTestTimeout.getText().toString());

    if (!isInteger(mSpeedTestEchoTimes.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.speedTestEchoTimes = Integer.valueOf(mSpeedTestEchoTimes.getText().toString());

    if (!isInteger(mWifiSignalStrength.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifiSignalStrength = Integer.valueOf(mWifiSignalStrength.getText().toString());

    if (!isInteger(mWifi2cellularPing.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularPing = Integer.valueOf(mWifi2cellularPing.getText().toString());

    if (!isInteger(mWifi2cellularPingMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularPingMax = Integer.valueOf(mWifi2cellularPingMax.getText().toString());

    // Loss and deviation fields go through isNumeric and Float.valueOf, so "0.2" is accepted here.
    // The same text would be rejected by the integer checks above.
    if (!isNumeric(mWifi2cellularLoss.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularLoss = Float.valueOf(mWifi2cellularLoss.getText().toString());

    if (!isNumeric(mWifi2cellularLossMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularLossMax = Float.valueOf(mWifi2cellularLossMax.getText().toString());

    if (!isNumeric(mWifi2cellularDeviation.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularDeviation = Float.valueOf(mWifi2cellularDeviation.getText().toString());

    if (!isNumeric(mWifi2cellularDeviationMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.wifi2cellularDeviationMax = Float.valueOf(mWifi2cellularDeviationMax.getText().toString());

    // The cellular-to-wifi group repeats the wifi-to-cellular pattern: ping fields use integers,
    // loss and deviation fields use decimals.
    if (!isInteger(mCellular2wifiPing.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiPing = Integer.valueOf(mCellular2wifiPing.getText().toString());

    if (!isInteger(mCellular2wifiPingMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiPingMax = Integer.valueOf(mCellular2wifiPingMax.getText().toString());

    if (!isNumeric(mCellular2wifiLoss.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiLoss = Float.valueOf(mCellular2wifiLoss.getText().toString());

    if (!isNumeric(mCellular2wifiLossMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiLossMax = Float.valueOf(mCellular2wifiLossMax.getText().toString());

    if (!isNumeric(mCellular2wifiDeviation.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiDeviation = Float.valueOf(mCellular2wifiDeviation.getText().toString());

    if (!isNumeric(mCellular2wifiDeviationMax.getText().toString())) {
      UUToast.display("字符串格式错误");
      return;
    }
    BillingConfig.cellular2wifiDeviationMax = Float.valueOf(mCellular2wifiDeviationMax.getText().toString());

    // A NetworkSwitch is built from BillingConfig and saved only after all sixteen fields have
    // passed. This method therefore never sends a partly parsed set to the store.
    NetworkSwitch nsw = new NetworkSwitch();
    nsw.cellular2wifiLoss = BillingConfig.cellular2wifiLoss;
    nsw.cellular2wifiLossMax = BillingConfig.cellular2wifiLossMax;
    nsw.cellular2wifiPing = BillingConfig.cellular2wifiPing;
    nsw.cellular2wifiPingMax = BillingConfig.cellular2wifiPingMax;
    nsw.nCellular2wifiDeviation = BillingConfig.cellular2wifiDeviation;
    nsw.nCellular2wifiDeviationMax = BillingConfig.cellular2wifiDeviationMax;
    nsw.wifi2cellularLoss = BillingConfig.wifi2cellularLoss;
    nsw.wifi2cellularLossMax = BillingConfig.wifi2cellularLossMax;
    nsw.wifi2cellularPing = BillingConfig.wifi2cellularPing;
    nsw.wifi2cellularPingMax = BillingConfig.wifi2cellularPingMax;
    nsw.nWifi2cellularDeviation = BillingConfig.wifi2cellularDeviation;
    nsw.nWifi2cellularDeviationMax = BillingConfig.wifi2cellularDeviationMax;
    nsw.wifiSignalStrength = BillingConfig.wifiSignalStrength;
    nsw.nSpeedTestInterval = BillingConfig.speedTestInterval;
    nsw.speedTestTimeout = BillingConfig.speedTestTimeout;
    nsw.speedTestEchoTimes = BillingConfig.speedTestEchoTimes;
    NetworkSwitchStore.save(nsw);
    UUToast.display("保存成功");
  }


  @OnClick
  void onResetClick() {
    // Defaults go straight to the store rather than to BillingConfig. The loadSettings call below
    // then copies them into BillingConfig and the fields, so this order must be kept.
    NetworkSwitch nsw = new NetworkSwitch();
    nsw.cellular2wifiLoss = 0.0f;
    nsw.cellular2wifiLossMax = 0.1f;
    nsw.cellular2wifiPing = 0;
    nsw.cellular2wifiPingMax = -1;
    nsw.nCellular2wifiDeviation = 40;
    nsw.nCellular2wifiDeviationMax = 60;
    nsw.wifi2cellularLoss = 0.0f;
    nsw.wifi2cellularLossMax = 0.2f;
    nsw.wifi2cellularPing = 0;
    nsw.wifi2cellularPingMax = -1;
    nsw.nWifi2cellularDeviation = 40;
    nsw.nWifi2cellularDeviationMax = 60;
    nsw.wifiSignalStrength = -80;
    // The interval default works out to 5 * 60 = 300.
    nsw.nSpeedTestInterval =5 * 60;
    nsw.speedTestTimeout = 1000;
    nsw.speedTestEchoTimes = 10;
    NetworkSwitchStore.save(nsw);
    // Without this reload, BillingConfig and the screen would keep their previous values even
    // though the store now holds the defaults.
    loadSettings();
    UUToast.display("恢复默认值成功");
  }
}

/*
 * Shows one row per stored test result: the time formatted as "MM-dd HH:mm", the Wi-Fi name or
 * else the network type, the delay or "fail", and the average and maximum speeds in kb/s or Mb/s
 * through formatSpeed. Rows are inflated once and reused when the list recycles them.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TestResult;
import com.mivinex.lab.networkspeed.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * History rows: time, network (Wi-Fi name or type), network delay, average and max speed.
 */
public class TestDataAdapter extends SimpleListAdapter<TestResult> {

    public TestDataAdapter(List<TestResult> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_data, null);
        }
        // A Wi-Fi name, when non-empty, is shown instead of the network type; a delay of exactly 0
        // shows as "fail".
        TestResult result = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(
                TimeFormatUtils.formatTimestamp(result.getDate() + "", "MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_net_type)).setText(
                TextUtils.isEmpty(result.getWifiName()) ? result.getNetType() : result.getWifiName());
        ((TextView) convertView.findViewById(R.id.tv_delay)).setText(
                result.getNetDelay() != 0 ? result.getNetDelay() + "" : "fail");
        ((TextView) convertView.findViewById(R.id.tv_avg)).setText(formatSpeed(result.getAvgSpeed()));
        ((TextView) convertView.findViewById(R.id.tv_max)).setText(formatSpeed(result.getMaxSpeed()));
        return convertView;
    }

    /** A speed in kB/s as the result screen shows it: kb/s below 1024 kb/s, else Mb/s. */
    private static String formatSpeed(long speedKb) {
        // Multiplying by 8 turns kB/s into kb/s: 100 gives 800, shown as "800kb/s". From 128 kB/s
        // up the value is divided by 1024 and shown with two decimals: 300 gives 2400 / 1024 =
        // 2.34375, shown as "2.34Mb/s".
        if (speedKb * 8 < 1024) {
            return speedKb * 8 + "kb/s";
        }
        return new DecimalFormat("#0.00").format(speedKb * 8 / 1024D) + "Mb/s";
    }
}

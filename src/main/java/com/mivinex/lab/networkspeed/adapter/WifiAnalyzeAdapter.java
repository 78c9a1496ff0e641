/*
 * Shows one RecyclerView row per channel: its number as "信道 N" (channel N), the access points on
 * the same frequency one per line with SSID and signal level, and a line counting same-frequency
 * ("同频AP") and neighbouring-frequency ("邻频AP") access points. Views are looked up once per
 * inflated row by GateWayViewHolder and filled in onBindViewHolder.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.GateWayDetail;

import java.util.List;

/**
 * 信道分析列表：每个信道一行，列出同频 AP 及其信号，和邻频 AP 的个数
 */
public class WifiAnalyzeAdapter extends RecyclerView.Adapter<WifiAnalyzeAdapter.GateWayViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<GateWayDetail> gateWayDetails;
    private GateWayListener listener;

    public WifiAnalyzeAdapter(Context context, List<GateWayDetail> gateWayDetails, GateWayListener listener) {
        this.context = context;
        this.gateWayDetails = gateWayDetails;
        this.listener = listener;
    }

    @Override
    public GateWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_analyze, parent, false);
        return new GateWayViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(GateWayViewHolder holder, int position) {
        GateWayDetail detail = gateWayDetails.get(position);
        holder.mTvChannel.setText("信道 " + detail.getChannel());
        // Lines are joined with a newline only between entries, so there is no trailing newline
        // and an empty list gives empty text.
        StringBuilder same = new StringBuilder();
        for (ScanResult scanResult : detail.getSameFrequencyScanResultList()) {
            if (same.length() > 0) {
                same.append('\n');
            }
            // An empty SSID shows as "unknow"; for example SSID "Home" at level -52 becomes "Home
            // -52 dBm".
            same.append(TextUtils.isEmpty(scanResult.SSID) ? "unknow" : scanResult.SSID)
                    .append("  ").append(scanResult.level).append(" dBm");
        }
        holder.mTvSameFrequency.setText(same.toString());
        // Both counts are list sizes: the same-frequency list, whose entries are also listed
        // above, and the different-frequency list, whose entries are only counted.
        holder.mTvAdjacentFrequency.setText("同频AP " + detail.getSameFrequencyScanResultList().size()
                + "   邻频AP " + detail.getDifferentFrequencyScanResultList().size());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return gateWayDetails == null ? 0 : gateWayDetails.size();
    }

    public interface GateWayListener {
    }

    /**
     * Looks up the three text views once when the row is inflated, so binding a recycled row does
     * no findViewById calls.
     */
    static class GateWayViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChannel;
        TextView mTvSameFrequency;
        TextView mTvAdjacentFrequency;

        GateWayViewHolder(View itemView) {
            super(itemView);
            mTvChannel = (TextView) itemView.findViewById(R.id.tv_channel);
            mTvSameFrequency = (TextView) itemView.findViewById(R.id.tv_same_frequency);
            mTvAdjacentFrequency = (TextView) itemView.findViewById(R.id.tv_adjacent_frequency);
        }
    }
}

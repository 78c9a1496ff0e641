/*
 * Lists Wi-Fi scan results in a RecyclerView, one row per result with its SSID and signal strength
 * in dBm, and the first row also shows a section heading. onCreateViewHolder and onBindViewHolder
 * only forward to the public create and bind methods. The adapter keeps the caller's list
 * reference, so the caller must notify it after changing that list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;

import java.util.List;

public class AdjacentChannelAdapter extends RecyclerView.Adapter {

    private List<ScanResult> scanResults;
    private Context context;
    private ChannelListener listener;

    /**
     * scanResults may be null; getItemCount then reports zero rows.
     */
    public AdjacentChannelAdapter(Context context, List<ScanResult> scanResults, ChannelListener listener) {
        this.scanResults = scanResults;
        this.context = context;
        this.listener = listener;
    }

    public AdjacentChannelAdapter.ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_detail, parent, false);
        return new AdjacentChannelAdapter.ChannelViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindChannelViewHolder(AdjacentChannelAdapter.ChannelViewHolder holder, int position) {
        // Only position 0 shows the heading. The else branch hides it again because a recycled
        // holder may have been at position 0 before.
        if (position == 0){
            holder.mTvChannelTitle.setVisibility(View.VISIBLE);
            holder.mTvChannelTitle.setText("邻频AP");
        }else {
            holder.mTvChannelTitle.setVisibility(View.GONE);
        }

        ScanResult scanResult = scanResults.get(position);
        String wifiName = scanResult.SSID;
        // A null or empty SSID shows a fixed placeholder text instead.
        if (!TextUtils.isEmpty(wifiName)){
            holder.mTvWifiName.setText(wifiName);
        }else {
            holder.mTvWifiName.setText("unknow");
        }
        // level is the signal strength in dBm, so a result of -67 shows as "-67 dBm".
        holder.mTvSignalLevel.setText(scanResult.level+" dBm");

    }

    @Override
    public int getItemCount() {
        return scanResults == null ? 0 : scanResults.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((AdjacentChannelAdapter.ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    public interface ChannelListener {
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter. The constructor
     * binds the three views, then passes the item view to AutoUtils.autoSize.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_channel_title)
        TextView mTvChannelTitle;
        @BindView(R.id.tv_wifi_name)
        TextView mTvWifiName;
        @BindView(R.id.tv_signal_level)
        TextView mTvSignalLevel;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }
}

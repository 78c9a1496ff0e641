/*
 * Shows one row per LAN device, with a name, the IP and the MAC. The name is picked in order:
 * position 0 is "本机" (this device), an IP equal to the Wi-Fi gateway is "路由器" (router), and any
 * other row gets the vendor found in AppConfig.manufacturerMap from the first six hex digits of
 * its MAC, or "未知设备" (unknown device) when there is no match.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.WifiUtils;

import java.util.List;

/**
 * 局域网终端列表：第一行是本机，网关标为路由器，其余按 MAC 前六位查厂商
 */
public class TerminalAdapter extends SimpleListAdapter<TerminalInfo> {

    public TerminalAdapter(List<TerminalInfo> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, but the three text views are still looked up on
        // every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_terminal, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_terminal_name);
        TextView tvIp = (TextView) convertView.findViewById(R.id.tv_terminal_ip);
        TextView tvMac = (TextView) convertView.findViewById(R.id.tv_terminal_mac);

        TerminalInfo terminalInfo = items.get(position);
        String name;
        if (position == 0) {
            name = "本机";
        } else if (TextUtils.equals(terminalInfo.getIp(), WifiUtils.getGateWay(context))) {
            name = "路由器";
        } else {
            name = getManufacturer(terminalInfo.getMac());
        }
        tvName.setText(name);
        tvIp.setText(terminalInfo.getIp());
        tvMac.setText(terminalInfo.getMac());
        return convertView;
    }

    private String getManufacturer(String mac) {
        if (mac != null && AppConfig.manufacturerMap != null) {
            // Separators are removed and letters raised before the lookup: "aa:bb:cc:11:22:33"
            // becomes "AABBCC112233", whose key is "AABBCC".
            String key = mac.replace(":", "").replace("-", "").toUpperCase();
            // A MAC shorter than six digits, a missing map or an empty entry all fall through to
            // the unknown-device label.
            if (key.length() >= 6) {
                String manufacturer = AppConfig.manufacturerMap.get(key.substring(0, 6));
                if (!TextUtils.isEmpty(manufacturer)) {
                    return manufacturer;
                }
            }
        }
        return "未知设备";
    }
}

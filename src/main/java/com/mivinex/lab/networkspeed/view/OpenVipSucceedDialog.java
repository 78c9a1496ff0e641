/*
 * Confirmation shown after a VIP purchase. showSucceedMessage must be called after construction to
 * fill in the text, and the confirm button only dismisses.
 */
package com.mivinex.lab.networkspeed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;

/**
 * 开通VIP成功
 */
public class OpenVipSucceedDialog extends Dialog {

    private TextView mTvSucceedMessage;

    public OpenVipSucceedDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_open_vip_succeed);
        mTvSucceedMessage = (TextView) findViewById(R.id.tv_succeed_message);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showSucceedMessage(int vipType) {
        // vipType 2 picks intermediate and 3 picks advance; any other value, 1 included, falls
        // back to primary.
        int tier;
        if (vipType == 2) {
            tier = R.string.vip_intermediate;
        } else if (vipType == 3) {
            tier = R.string.vip_advance;
        } else {
            tier = R.string.vip_primary;
        }
        // The tier name is passed as the format argument of vip_open_succeed.
        mTvSucceedMessage.setText(getContext().getString(R.string.vip_open_succeed, getContext().getString(tier)));
    }
}

/*
 * Base for the tier dialogs: a subclass passes a title string and a service id. Confirm builds an
 * order number and hands it, with the stored wx_openid and the service id, to
 * MobilePayResultCheckingService.startCheck before dismissing. Cancel only dismisses.
 */
package com.mivinex.lab.networkspeed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.service.MobilePayResultCheckingService;
import com.mivinex.lab.networkspeed.utils.SpUtils;

import java.util.Locale;
import java.util.Random;

/**
 * 开通一档VIP：确认后生成订单号，开始查询该订单的支付结果
 */
abstract class VipTierDialog extends Dialog {

    /**
     * Sent with every order started from this dialog.
     */
    private final String serviceId;

    VipTierDialog(Context context, int titleResId, String serviceId) {
        super(context, R.style.MyDialog);
        this.serviceId = serviceId;
        setContentView(R.layout.dialog_vip_tier);
        ((TextView) findViewById(R.id.tv_vip_tier)).setText(titleResId);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
                dismiss();
            }
        });
    }

    private void subscribe() {
        // Falls back to an empty string when no openid is stored.
        String openId = SpUtils.getString(getContext(), "wx_openid", "");
        // The current millisecond time followed by a zero-padded three-digit random value, for
        // example time 123456 and random 7 give "123456007".
        String outTradeNo = System.currentTimeMillis() + String.format(Locale.US, "%03d", new Random().nextInt(1000));
        MobilePayResultCheckingService.startCheck(getContext(), null, openId, serviceId, outTradeNo, false);
    }
}

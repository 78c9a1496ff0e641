/*
 * Sets up VipTierDialog for the advanced tier with the vip_advance label and a fixed identifier
 * string.
 */
package com.mivinex.lab.networkspeed.view;

import android.content.Context;

import com.mivinex.lab.networkspeed.R;

/**
 * 开通高级VIP
 */
public class AdvanceVipDialog extends VipTierDialog {

    public AdvanceVipDialog(Context context) {
        super(context, R.string.vip_advance, "760000143548");
    }
}

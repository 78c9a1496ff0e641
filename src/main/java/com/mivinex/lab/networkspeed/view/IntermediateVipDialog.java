/*
 * Fixes the VipTierDialog title to the intermediate tier string and supplies this tier's service
 * id.
 */
package com.mivinex.lab.networkspeed.view;

import android.content.Context;

import com.mivinex.lab.networkspeed.R;

/**
 * 开通中级VIP
 */
public class IntermediateVipDialog extends VipTierDialog {

    public IntermediateVipDialog(Context context) {
        super(context, R.string.vip_intermediate, "760000143549");
    }
}

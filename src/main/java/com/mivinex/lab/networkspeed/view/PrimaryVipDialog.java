/*
 * Fixes the VipTierDialog title to the primary tier string and supplies this tier's service id.
 */
package com.mivinex.lab.networkspeed.view;

import android.content.Context;

import com.mivinex.lab.networkspeed.R;

/**
 * 开通初级VIP
 */
public class PrimaryVipDialog extends VipTierDialog {

    public PrimaryVipDialog(Context context) {
        super(context, R.string.vip_primary, "760000143552");
    }
}

/*
 * Receives WeChat payment results: the SDK handle dispatches the incoming intent to onResp, which
 * posts PayCompleteEvent on RxBus only for a PayResp with errCode 0, then finishes. Failed
 * payments, other response types and intents that cannot be dispatched post nothing and just close
 * the activity.
 */
package com.mivinex.lab.networkspeed.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.event.PayCompleteEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay_entry);
        this.context = this;

        try {
            // If the intent cannot be dispatched or the SDK throws, the activity closes without
            // posting any event.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            if (!wxApi.handleIntent(getIntent(), this)) {
                //当微信无法处理intent时，退出微信支付
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出错时，退出微信支付
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the latest callback; the null check covers a
        // createWXAPI that failed in onCreate.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.t("wxpay").d("onResp");
        //类型5为微信支付
        if (baseResp != null && baseResp.getType() == 5){
            if (baseResp instanceof PayResp){
                int errCode = ((PayResp) baseResp).errCode;
                Logger.t("wxpay").d("errCode=" + errCode);
                // A nonzero errCode is only logged, so listeners get no event for a failed
                // payment.
                if (errCode == 0){
                    //支付成功
                    RxBus.getInstance().post(new PayCompleteEvent());
                }
            }
        }
        // Runs for every response, including null ones.
        finish();
    }
}

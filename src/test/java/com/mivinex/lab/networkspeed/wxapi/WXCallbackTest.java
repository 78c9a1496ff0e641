package com.mivinex.lab.networkspeed.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.os.Bundle;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.bean.event.PayCompleteEvent;
import com.mivinex.lab.networkspeed.bean.event.WXAuthoFinishEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        subscription = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    /** Starts the callback activity with the response in the intent WeChat sends back. */
    private <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Intent intent = new Intent(app, entry);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // the SDK's checksum of a message (the served SDK's own class has a one-letter name)
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void authCodeMeetsTheRefusingTokenServer() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code1";
        resp.state = "velmemex";
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
        MainLooperWait.until(() -> !events.isEmpty());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof WXAuthoFinishEvent);
        assertEquals("", SpUtils.getString(app, "wx_openid", ""));
        assertEquals("", SpUtils.getString(app, "wx_access_token", ""));
    }

    @Test
    public void onlyASuccessfulPayCompletes() {
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(WXPayEntryActivity.class, failed).isFinishing());
        assertTrue(events.isEmpty());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(answer(WXPayEntryActivity.class, paid).isFinishing());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof PayCompleteEvent);
    }
}

/*
 * Drives the two WeChat callback screens with intents shaped like WeChat's replies and checks what
 * they post on RxBus. setUp subscribes to every event type before each test and tearDown drops
 * that subscription, so events holds only what one test's screens posted. Each test builds a
 * response and hands it to answer, which starts the screen through create, start and resume. The
 * test then checks that the screen finished and which events arrived. The login tests wait on the
 * main looper because the token exchange answers later.
 */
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
import com.zhy.http.okhttp.OkHttpUtils;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the RxBus subscription; JUnit makes a new instance for each test method, so each
     * test gets a fresh list.
     */
    private final List<Object> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        subscription = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Without this, an earlier test's subscription would keep adding to its list for the rest
        // of the run.
        subscription.unsubscribe();
    }

    /** Starts the callback activity with the response in the intent WeChat sends back. */
    private <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Intent intent = new Intent(app, entry);
        Bundle bundle = new Bundle();
        // Writes the response's fields as extras, the form in which the screen reads them back.
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        // These are the sender fields of a WeChat message: the token key, the SDK version and the
        // app package.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // the SDK's checksum of a message (the served SDK's own class has a one-letter name)
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        // setup runs create, start and resume, so the response is handled before the screen is
        // returned.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private static SendAuth.Resp authCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code1";
        resp.state = "velmemex";
        return resp;
    }

    @Test
    public void authCodeMeetsTheRefusingTokenServer() throws Exception {
        // With the normal HTTP client the code brings no login, yet the screen finishes at once
        // and later posts exactly one WXAuthoFinishEvent.
        assertTrue(answer(WXEntryActivity.class, authCode()).isFinishing());
        // Waits for the asynchronous result; the size check that follows rules out a second event.
        MainLooperWait.until(() -> !events.isEmpty());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof WXAuthoFinishEvent);
        // After the failed exchange, neither an openid nor an access token has been stored.
        assertEquals("", SpUtils.getString(app, "wx_openid", ""));
        assertEquals("", SpUtils.getString(app, "wx_access_token", ""));
    }

    @Test
    public void tokenErrorAnswerIsNoLogin() throws Exception {
        // what WeChat's token server (not here) answers for a used code
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"errcode\":40163,\"errmsg\":\"code been used\"}"))
                .build()).build();
        // The shared OkHttpUtils is swapped for one built on the canned client and put back in
        // finally, so other tests keep the normal instance.
        Object shared = ReflectionHelpers.getStaticField(OkHttpUtils.class, "sInstance");
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sInstance",
                ReflectionHelpers.callConstructor(OkHttpUtils.class, ClassParameter.from(OkHttpClient.class, client)));
        try {
            // The code meets the canned error answer, and the screen still ends with a single
            // WXAuthoFinishEvent.
            answer(WXEntryActivity.class, authCode());
            MainLooperWait.until(() -> !events.isEmpty());
            assertEquals(1, events.size());
            assertTrue(events.get(0) instanceof WXAuthoFinishEvent);
        } finally {
            ReflectionHelpers.setStaticField(OkHttpUtils.class, "sInstance", shared);
        }
    }

    @Test
    public void onlyASuccessfulPayCompletes() {
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment finishes the screen without posting anything.
        assertTrue(answer(WXPayEntryActivity.class, failed).isFinishing());
        assertTrue(events.isEmpty());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Only ERR_OK posts, and it posts exactly one PayCompleteEvent.
        assertTrue(answer(WXPayEntryActivity.class, paid).isFinishing());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof PayCompleteEvent);
    }
}

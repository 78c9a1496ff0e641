package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetChangePopActivityTest {

    private NetChangePopActivity open(NetState state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetChangePopActivity.class)
                .putExtra("net_state", state);
        return Robolectric.buildActivity(NetChangePopActivity.class, intent).setup().get();
    }

    private String text(NetChangePopActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(NetChangePopActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_net_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scansThenShowsResultAndClosesAfterFiveSeconds() throws Exception {
        StubServer.start();
        NetChangePopActivity activity = open(new NetState(30, 80, 1, "Office", "外网IP: 127.0.0.1", "(电信)"));
        assertEquals("Office", text(activity, R.id.tv_net_name_1));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_animation).getVisibility());
        assertEquals("Office", text(activity, R.id.tv_net_name));
        assertEquals("(电信)", text(activity, R.id.tv_operator));
        assertEquals("外网IP: 127.0.0.1", text(activity, R.id.tv_outer_ip));
        assertEquals("DNS时延 30ms", text(activity, R.id.tv_dns_delay));
        assertEquals("网络时延 80ms", text(activity, R.id.tv_net_delay));
        assertEquals(R.mipmap.icon_very_good, icon(activity));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verdictFollowsDelays() {
        int[][] cases = {{600, 50, R.mipmap.icon_good}, {100, 1500, R.mipmap.icon_bad}, {1200, 499, R.mipmap.icon_good}};
        for (int[] c : cases) {
            NetChangePopActivity activity = open(new NetState(c[0], c[1], 2, "4G", "", ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            assertEquals(c[2], icon(activity));
        }
        NetChangePopActivity last = open(new NetState(1200, 1500, 2, "4G", "", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("DNS时延 1.2s", text(last, R.id.tv_dns_delay));
        assertEquals("网络时延 1.5s", text(last, R.id.tv_net_delay));
    }

    @Test
    public void goOpensHomeScreenAndCloses() {
        NetChangePopActivity activity = open(new NetState(30, 80, 2, "4G", "", ""));
        activity.findViewById(R.id.btn_go).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mivinex.lab.networkspeed.activity.MainActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("is_from_net_change_pop", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        NetChangePopActivity closed = open(new NetState(30, 80, 2, "4G", "", ""));
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
    }
}

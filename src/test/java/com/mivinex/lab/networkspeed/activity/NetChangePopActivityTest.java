/*
 * Checks NetChangePopActivity, which is built from a NetState extra and moves through timed
 * phases: an animation, then after about 2.6 s a result panel with name, operator, outer IP, both
 * delays and a verdict image, then closing itself 5 s later. open builds a fresh activity for each
 * NetState, idle advances the paused main looper by simulated time, text reads a TextView, and
 * verdict reports which resource the verdict image was created from.
 */
package com.mivinex.lab.networkspeed.activity;

import static org.junit.Assert.*;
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

@RunWith(RobolectricTestRunner.class)
public class NetChangePopActivityTest {
    private NetChangePopActivity activity;

    /**
     * The NetState arguments are the DNS delay, the network delay, an int type, the name, the
     * outer-IP text and the operator text, matching the result fields checked below.
     */
    private void open(int dns, int ping, int type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetChangePopActivity.class)
                .putExtra("net_state", new NetState(dns, ping, type, name, "外网IP: 127.0.0.1", "(电信)"));
        activity = Robolectric.buildActivity(NetChangePopActivity.class, intent).setup().get();
    }

    private void idle(long millis) {
        // idleFor runs every task due within the span, including delayed posts, so the phases pass
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int verdict() {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_net_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scansThenShowsResultAndClosesAfterFiveSeconds() {
        open(30, 80, 1, "Office");
        assertEquals("Office", text(R.id.tv_net_name_1));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());
        idle(2600);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_animation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
        assertEquals("Office", text(R.id.tv_net_name));
        assertEquals("(电信)", text(R.id.tv_operator));
        assertEquals("外网IP: 127.0.0.1", text(R.id.tv_outer_ip));
        assertEquals("DNS时延 30ms", text(R.id.tv_dns_delay));
        assertEquals("网络时延 80ms", text(R.id.tv_net_delay));
        // A DNS delay of 30 ms with a network delay of 80 ms gives the best verdict.
        assertEquals(R.mipmap.icon_very_good, verdict());
        assertFalse(activity.isFinishing());
        // After 5 s more the activity finishes itself.
        idle(5000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verdictAndUnitsFollowDelays() {
        // Each row holds the DNS delay, the network delay and the expected image: DNS delays of
        // 600 or 1200 ms with a network delay up to 499 ms give good, and a 1500 ms network delay
        // gives bad even with a 100 ms DNS delay.
        int[][] cases = {{600, 50, R.mipmap.icon_good}, {1200, 499, R.mipmap.icon_good}, {100, 1500, R.mipmap.icon_bad}};
        for (int[] c : cases) {
            open(c[0], c[1], 2, "4G");
            idle(2600);
            assertEquals(c[2], verdict());
        }
        // Only the last case's activity is checked here: 1500 ms is shown in seconds as 1.5s,
        // while the 80 ms earlier was shown in ms.
        assertEquals("网络时延 1.5s", text(R.id.tv_net_delay));
    }

    @Test
    public void goOpensHomeScreenAndCloses() {
        open(30, 80, 2, "4G");
        activity.findViewById(R.id.btn_go).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The extra marks where the home was opened from, and FLAG_ACTIVITY_CLEAR_TOP brings an
        // existing home forward instead of stacking a new one.
        assertTrue(home.getBooleanExtra("is_from_net_change_pop", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        // A fresh activity is built so that the close icon is checked on its own.
        open(30, 80, 2, "4G");
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}

package com.mivinex.lab.networkspeed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lab.networkspeed.MainLooperWait;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;
import com.mivinex.lab.networkspeed.bean.event.NetStateChangeEvent;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.TestWifi;
import com.mivinex.lab.networkspeed.utils.WifiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TerminalScanFragmentTest {

    private View page() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TerminalScanFragment page = new TerminalScanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshLoadsTheMapThenListsThisDeviceTheGatewayAndTheRest() throws Exception {
        TestWifi.connect("HomeNet", 2437);
        AppConfig.manufacturerMap = new HashMap<>();
        View root = page();

        root.findViewById(R.id.iv_refresh).performClick();
        MainLooperWait.until(() -> !text(root, R.id.tv_terminal_num).equals("0"));

        assertEquals("HomeNet", text(root, R.id.tv_wifi_name));
        assertEquals("6", text(root, R.id.tv_terminal_num));
        assertEquals(5, AppConfig.manufacturerMap.size());
        ListView list = root.findViewById(R.id.lv_terminal);
        ListAdapter rows = list.getAdapter();
        String ips = "";
        for (int i = 0; i < rows.getCount(); i++) {
            ips += ((TerminalInfo) rows.getItem(i)).getIp() + " ";
        }
        assertEquals("127.0.0.5 127.0.0.6 127.0.0.1 127.0.0.2 127.0.0.3 127.0.0.4 ", ips);
        View self = rows.getView(0, null, list);
        assertEquals("本机", text(self, R.id.tv_terminal_name));
        assertEquals("127.0.0.5", text(self, R.id.tv_terminal_ip));
        assertEquals(WifiUtils.getDeviceName(list.getContext()), text(self, R.id.tv_terminal_mac));
        assertEquals("路由器", text(rows.getView(1, null, list), R.id.tv_terminal_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void networkEventRescansSilentlyAndRefreshWithoutWifiToasts() throws Exception {
        TestWifi.connect("HomeNet", 2437).setWifiEnabled(false);
        View root = page();

        root.findViewById(R.id.iv_refresh).performClick();
        assertEquals("需在wifi网络下进行！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_not_wifi_prompt).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_wifi_num).getVisibility());

        TestWifi.connect("HomeNet", 2437);
        ShadowToast.reset();
        RxBus.getInstance().post(new NetStateChangeEvent(true));
        MainLooperWait.until(() -> text(root, R.id.tv_terminal_num).equals("6"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_not_wifi_prompt).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

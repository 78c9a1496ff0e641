/*
 * Drives the terminal scan page inside a real home screen, against the stub server and a faked
 * Wi-Fi connection. page builds a home screen, clicks a tab and returns the view of the first
 * hosted fragment of the given type. Every home it builds goes into the static homes list, which
 * closeHomes destroys after each test; WifiAnalyzeFragmentTest reuses both helpers. The cases
 * cover a manual refresh that loads the manufacturer map and lists terminals, and a network-change
 * event that rescans with no dialog or toast.
 */
package com.mivinex.lab.networkspeed.fragment;

import static org.junit.Assert.*;
import android.app.*;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;
import com.mivinex.lab.networkspeed.*;
import com.mivinex.lab.networkspeed.activity.*;
import com.mivinex.lab.networkspeed.bean.*;
import com.mivinex.lab.networkspeed.bean.event.*;
import com.mivinex.lab.networkspeed.config.*;
import com.mivinex.lab.networkspeed.utils.*;
import com.mivinex.lab.networkspeed.view.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.util.*;
import stubserver.*;

@RunWith(RobolectricTestRunner.class)
public class TerminalScanFragmentTest {

    /**
     * Static, so homes built through page by other test classes are destroyed by the same
     * closeHomes.
     */
    static final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    /** The page as the home screen hosts it, its tab clicked. */
    static View page(Class<? extends Fragment> type, int tab) throws Exception {
        StubServer.start();
        homes.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity home = homes.get(homes.size() - 1).get();
        home.findViewById(tab).performClick();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // Fails with the requested class when no hosted fragment matches.
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError(type);
    }

    @After
    public void closeHomes() {
        for (ActivityController<MainActivity> home : homes) home.pause().stop().destroy();  // pages leave the event bus
        homes.clear();
    }

    /** The loading dialog, if one was shown. */
    static Dialog loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first TerminalLoadingDialog among the shown dialogs; null means none was
            // ever shown.
            if (dialog instanceof TerminalLoadingDialog) return dialog;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshLoadsTheMapThenListsThisDeviceTheGatewayAndTheRest() throws Exception {
        TestWifi.connect("HomeNet", 2437);
        // Starting from an empty map shows that the refresh loads it: it holds five entries
        // afterwards.
        AppConfig.manufacturerMap = new HashMap<>();
        View root = page(TerminalScanFragment.class, R.id.rb_cewang);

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
        // This device's row shows the device name where other rows show a MAC.
        assertEquals(WifiUtils.getDeviceName(list.getContext()), text(self, R.id.tv_terminal_mac));
        assertEquals("路由器", text(rows.getView(1, null, list), R.id.tv_terminal_name));
        // The dialog was shown during the refresh and dismissed once the results arrived.
        assertFalse(loading().isShowing());
    }

    @Test
    public void networkEventRescansSilentlyAndRefreshWithoutWifiToasts() throws Exception {
        // Connected, but with Wi-Fi disabled, so the page treats the network as not Wi-Fi.
        TestWifi.connect("HomeNet", 2437).setWifiEnabled(false);
        View root = page(TerminalScanFragment.class, R.id.rb_cewang);

        root.findViewById(R.id.iv_refresh).performClick();
        assertEquals("需在wifi网络下进行！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_not_wifi_prompt).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_wifi_num).getVisibility());

        TestWifi.connect("HomeNet", 2437);
        // Clears earlier toasts, so the null check below sees only what the rescan shows.
        ShadowToast.reset();
        // A connect event triggers a rescan with no dialog and no toast, unlike the refresh
        // button.
        RxBus.getInstance().post(new NetStateChangeEvent(true));
        MainLooperWait.until(() -> text(root, R.id.tv_terminal_num).equals("6"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_not_wifi_prompt).getVisibility());
        assertNull(loading());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

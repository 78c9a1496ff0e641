/*
 * Sorting TerminalInfo puts the faked connection's gateway first and orders the rest by last octet
 * as a number, so 3 comes before 11 and 20, unlike string order, where "11" < "20" < "3".
 */
package com.mivinex.lab.networkspeed.bean;

import static org.junit.Assert.*;
import com.mivinex.lab.networkspeed.utils.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TerminalInfoTest {

    @Test
    public void gatewaySortsFirstThenByLastOctetAsANumber() throws Exception {
        TestWifi.connect("HomeNet", 2437);
        List<TerminalInfo> terminals = new ArrayList<>();
        for (String ip : new String[]{"127.0.0.20", "127.0.0.3", TestWifi.GATEWAY, "127.0.0.11"}) {
            terminals.add(new TerminalInfo(ip, ""));
        }
        Collections.sort(terminals);
        List<String> ips = new ArrayList<>();
        for (TerminalInfo terminal : terminals) {
            ips.add(terminal.getIp());
        }
        assertEquals(Arrays.asList(TestWifi.GATEWAY, "127.0.0.3", "127.0.0.11", "127.0.0.20"), ips);
    }
}

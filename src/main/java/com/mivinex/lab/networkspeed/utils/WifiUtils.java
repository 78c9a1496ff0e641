/*
 * Reads Wi-Fi state from WifiManager, converting its little-endian int addresses with intToIp and
 * its frequencies with frequencyToChannel. getGateWayDetails groups the latest scan results by
 * channel. getTerminalList probes every host of the local subnet from a fixed thread pool, then
 * adds ARP-table entries. It blocks its caller for up to about ten seconds plus the ARP read, so
 * it belongs on a background thread.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.mivinex.lab.networkspeed.bean.GateWayDetail;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Wi-Fi 与局域网工具：当前连接的名称、地址、信道、信号，局域网终端扫描，周边 AP 的信道分布
 */
public class WifiUtils {

    /** 子网大于 /24 时只扫描本机所在的 /24，最多 254 台主机 */
    private static final int MIN_PREFIX = 24;
    /**
     * At most 32 probes run at once. For a /24 subnet, 253 hosts take about 8 rounds of 500 ms,
     * roughly 4 s, which fits inside the overall limit.
     */
    private static final int PROBE_THREADS = 32;
    private static final int PROBE_TIMEOUT_MS = 500;
    /**
     * Overall limit on the probe phase; probes still unfinished after it are interrupted and their
     * hosts are missed unless the ARP table lists them.
     */
    private static final int SCAN_TIMEOUT_SECONDS = 10;
    /** 2.4G 信道中心相距 5MHz，相距 4 个信道以内的频谱互相重叠 */
    private static final int ADJACENT_CHANNEL_SPAN = 4;

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wi-Fi 已打开并且已分得 IP 地址
     */
    public static boolean isWifiConnected(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // An address of 0 means that Wi-Fi is on but no IP address has been assigned yet.
        return info != null && info.getIpAddress() != 0;
    }

    /**
     * 当前 Wi-Fi 名称，去掉系统加的引号；读不到时系统给出 "&lt;unknown ssid&gt;"
     */
    public static String getSsid(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // Every quote character is removed, including any inside the name, so "\"Home\"" becomes
        // Home.
        return info.getSSID().replace("\"", "");
    }

    public static String getIpAddress(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return info == null ? "" : intToIp(info.getIpAddress());
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * 本机的设备名（厂商 + 型号）
     */
    public static String getDeviceName(Context context) {
        // A model that already starts with the maker's name is returned as is, so the maker does
        // not appear twice; the check is case-sensitive.
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getGateWay(Context context) {
        DhcpInfo dhcpInfo = getWifiManager(context).getDhcpInfo();
        return dhcpInfo == null ? "" : intToIp(dhcpInfo.gateway);
    }

    public static int getRssi(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        // -127 dBm is returned when there is no connection info.
        return info == null ? -127 : info.getRssi();
    }

    /**
     * 当前连接的信道，未知频率时为 0
     */
    public static int getChannel(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return info == null ? 0 : frequencyToChannel(info.getFrequency());
    }

    private static int frequencyToChannel(int frequency) {
        // 2484 MHz is channel 14 and does not follow the 5 MHz formula. 2437 gives (2437-2407)/5 =
        // 6, and 5180 gives (5180-5000)/5 = 36. Any other frequency gives 0, which means unknown.
        if (frequency == 2484) {
            return 14;
        } else if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2407) / 5;
        } else if (frequency >= 5000 && frequency <= 5900) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    /**
     * 周边 AP 按信道分组：每个有 AP 的信道一项，列出同信道的 AP 和 2.4G 上频谱重叠的邻近信道的 AP，
     * 各自按信号由强到弱排列；各项按信道升序
     */
    public static List<GateWayDetail> getGateWayDetails(Context context) {
        List<ScanResult> scanResults = getWifiManager(context).getScanResults();
        List<GateWayDetail> details = new ArrayList<>();
        if (scanResults == null) {
            return details;
        }
        List<ScanResult> sorted = new ArrayList<>(scanResults);
        // Strongest first: a level of -40 sorts before -70. Both the grouping and each per-channel
        // list keep this order.
        Collections.sort(sorted, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return b.level - a.level;
            }
        });
        // TreeMap keeps the channel keys, and so the returned list, in ascending order.
        Map<Integer, GateWayDetail> byChannel = new TreeMap<>();
        for (ScanResult result : sorted) {
            int channel = frequencyToChannel(result.frequency);
            // Results on an unknown channel (0) form no group, and the check below keeps them out
            // of every list.
            if (channel > 0 && !byChannel.containsKey(channel)) {
                byChannel.put(channel, new GateWayDetail(channel));
            }
        }
        for (GateWayDetail detail : byChannel.values()) {
            for (ScanResult result : sorted) {
                int channel = frequencyToChannel(result.frequency);
                // A result goes into the same-channel list of its own channel. On 2.4G it also
                // goes into the overlap list of each channel within 4 of it, so the group for
                // channel 6 collects neighbours on channels 2 to 10. 5G results join only their
                // own group.
                if (channel == detail.getChannel()) {
                    detail.getSameFrequencyScanResultList().add(result);
                } else if (channel > 0 && channel <= 14 && detail.getChannel() <= 14
                        && Math.abs(channel - detail.getChannel()) <= ADJACENT_CHANNEL_SPAN) {
                    detail.getDifferentFrequencyScanResultList().add(result);
                }
            }
            details.add(detail);
        }
        return details;
    }

    /**
     * 扫描本机所在子网（最多 /24，限时）的在线终端，不含本机；
     * MAC 取自系统 ARP 表，读不到时为空串
     */
    public static List<TerminalInfo> getTerminalList(Context context) {
        List<TerminalInfo> terminals = new ArrayList<>();
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Without a connection or an assigned address, nothing is scanned and the list is empty.
        if (info == null || info.getIpAddress() == 0) {
            return terminals;
        }
        // WifiManager 给出的地址是小端序，第一段在最低字节
        int ip = Integer.reverseBytes(info.getIpAddress());
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The netmask is little-endian too; without DHCP info the mask is 0 and is then widened to
        // /24 below.
        int mask = dhcpInfo == null ? 0 : Integer.reverseBytes(dhcpInfo.netmask);
        // A prefix shorter than /24, for example a /16 with 65534 hosts, is narrowed to the /24
        // around this device's address; longer prefixes are kept.
        if (Integer.bitCount(mask) < MIN_PREFIX) {
            mask = 0xFFFFFFFF << (32 - MIN_PREFIX);
        }
        int network = ip & mask;
        int broadcast = network | ~mask;

        // Up to 32 probe threads write into this map at once, so it is synchronized. Entries
        // appear in completion order, not address order, and the Boolean values only mark
        // presence.
        final Map<String, Boolean> found = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());
        ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
        // The loop compares signed ints. This works because network and broadcast differ only in
        // the low host bits, so they sit on the same side of the sign bit.
        for (int host = network + 1; host < broadcast; host++) {
            if (host == ip) {
                continue;
            }
            // The address is put back into WifiManager's byte order so that intToIp prints it
            // correctly.
            final String address = intToIp(Integer.reverseBytes(host));
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // isReachable uses ICMP when allowed and otherwise a TCP echo connection.
                        // Many hosts answer neither, which is why ARP entries are merged in below.
                        if (InetAddress.getByName(address).isReachable(PROBE_TIMEOUT_MS)) {
                            found.put(address, true);
                        }
                    } catch (Exception e) {
                        // 不可达
                    }
                }
            });
        }
        // shutdown stops the pool from taking new tasks, awaitTermination waits up to the limit,
        // and shutdownNow then interrupts the running probes and drops the queued ones.
        pool.shutdown();
        try {
            pool.awaitTermination(SCAN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that code further up still sees the interruption.
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();

        // The table is read after probing, so it can include entries that the probe traffic has
        // just added.
        Map<String, String> arp = readArpTable();
        // self is formatted the same way the ARP file writes addresses, so the string comparison
        // below matches.
        String self = intToIp(info.getIpAddress());
        for (Map.Entry<String, String> entry : arp.entrySet()) {
            // isInSubnet builds a big-endian value, which matches network and mask because both
            // were byte-reversed above.
            if (!entry.getKey().equals(self) && isInSubnet(entry.getKey(), network, mask)) {
                found.put(entry.getKey(), true);
            }
        }
        // Iterating a synchronized map's view needs the map's own lock, and interrupted probes may
        // still be writing to it.
        synchronized (found) {
            for (String address : found.keySet()) {
                String mac = arp.get(address);
                // A host found only by probing, or any host when the ARP table is unreadable, gets
                // an empty MAC.
                terminals.add(new TerminalInfo(address, mac == null ? "" : mac));
            }
        }
        return terminals;
    }

    /**
     * /proc/net/arp 中已解析的条目：IP → MAC；新系统上不可读时为空
     */
    private static Map<String, String> readArpTable() {
        Map<String, String> arp = new LinkedHashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            // The first line is the column header and is skipped.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                // Field 0 is the IP address and field 3 the hardware address; an all-zero address
                // marks an incomplete entry, so it is left out.
                if (fields.length >= 4 && !TextUtils.equals(fields[3], "00:00:00:00:00:00")) {
                    arp.put(fields[0], fields[3]);
                }
            }
        } catch (Exception e) {
            // 读不到 ARP 表
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return arp;
    }

    private static boolean isInSubnet(String address, int network, int mask) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return false;
        }
        try {
            int value = 0;
            for (String part : parts) {
                value = (value << 8) | Integer.parseInt(part);
            }
            return (value & mask) == network;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String intToIp(int ip) {
        // The lowest byte is printed first, matching WifiManager's order; callers holding
        // big-endian ints reverse their bytes before calling, as the probe loop does.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}

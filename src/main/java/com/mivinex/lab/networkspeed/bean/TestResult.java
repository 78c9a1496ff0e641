/*
 * Plain record of one finished test: when it ran, the network type and Wi-Fi name, the maximum and
 * average speed, and the DNS and network delays, with no logic beyond its accessors.
 */
package com.mivinex.lab.networkspeed.bean;

public class TestResult {

    public TestResult() {
    }

    /**
     * Stores the arguments as given; id is a boxed Long, so it can be null, while every other
     * numeric field is primitive.
     */
    public TestResult(Long id, long date, String netType, String wifiName,
            long maxSpeed, long avgSpeed, int dnsDelay, int netDelay) {
        this.id = id;
        this.date = date;
        this.netType = netType;
        this.wifiName = wifiName;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.dnsDelay = dnsDelay;
        this.netDelay = netDelay;
    }

    /**
     * The only nullable numeric field; getId can return null, and unboxing that into a long throws
     * NullPointerException.
     */
    private Long id;
    private long date;
    private String netType;
    private String wifiName;
    private long maxSpeed;
    private long avgSpeed;
    private int dnsDelay;
    private int netDelay;

    public long getAvgSpeed() {
        return this.avgSpeed;
    }

    public long getDate() {
        return this.date;
    }

    public int getDnsDelay() {
        return this.dnsDelay;
    }

    public Long getId() {
        return this.id;
    }

    public long getMaxSpeed() {
        return this.maxSpeed;
    }

    public int getNetDelay() {
        return this.netDelay;
    }

    public String getNetType() {
        return this.netType;
    }

    public String getWifiName() {
        return this.wifiName;
    }

    public void setAvgSpeed(long avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDnsDelay(int dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

}

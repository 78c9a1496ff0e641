/*
 * Holds the look-up reply in two levels: the status code and a nested DataBean with address, ISP,
 * region and city. Every field starts as 0 or null and changes only through its setter.
 */
package com.mivinex.lab.networkspeed.bean;

/**
 * Reply of the IP look-up (getIpInfo.php / getIpInfo2.php?ip=myip): code 0 means data holds the
 * caller's public address and where it is.
 */
public class IpInfo {
    private int code;
    /**
     * May be null when nothing set it, so read getCode before using it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built on its own without an enclosing IpInfo.
     */
    public static class DataBean {
        private String ip;
        private String isp;
        private String region;
        private String city;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}

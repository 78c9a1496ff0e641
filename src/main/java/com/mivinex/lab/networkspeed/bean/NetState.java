package com.mivinex.lab.networkspeed.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one network measurement (DNS and network delays, a network type code and name, the outer
 * IP and the operator) and can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, three ints followed by
 * three strings, and CREATOR rebuilds instances through that constructor.
 */
public class NetState implements Parcelable {
    /**
     * Android looks up this static field by name to unparcel NetState, so removing or renaming it
     * breaks unmarshalling.
     */
    public static final Creator<NetState> CREATOR = new Creator<NetState>() {
        @Override
        public NetState createFromParcel(Parcel in) {
            return new NetState(in);
        }

        @Override
        public NetState[] newArray(int size) {
            return new NetState[size];
        }
    };
    /**
     * dns delay
     */
    private int dnsDelay;
    /**
     * net delay
     */
    private int netDelay;
    /**
     * net type
     */
    private int mNetType;
    /**
     * net name
     */

    private String mNetName = "";

    /**
     * outer ip
     */
    private String mOuterIp = "";
    /**
     * operator
     */
    private String mOperator = "";

    /**
     * Accepts null strings, which replace the empty-string defaults, so the getters may then
     * return null.
     */
    public NetState(int dnsDelay, int netDelay, int netType, String netName, String outerIp, String operator) {
        this.dnsDelay = dnsDelay;
        this.netDelay = netDelay;
        mNetType = netType;
        mNetName = netName;
        mOuterIp = outerIp;
        mOperator = operator;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same
     * position in both methods.
     */
    protected NetState(Parcel in) {
        dnsDelay = in.readInt();
        netDelay = in.readInt();
        mNetType = in.readInt();
        mNetName = in.readString();
        mOuterIp = in.readString();
        mOperator = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDnsDelay() {
        return dnsDelay;
    }

    public int getNetDelay() {
        return netDelay;
    }

    public String getNetName() {
        return mNetName;
    }

    public int getNetType() {
        return mNetType;
    }

    public String getOperator() {
        return mOperator;
    }

    public String getOuterIp() {
        return mOuterIp;
    }

    public void setDnsDelay(int dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public void setNetName(String mNetName) {
        this.mNetName = mNetName;
    }

    public void setNetType(int netType) {
        mNetType = netType;
    }

    public void setOperator(String operator) {
        mOperator = operator;
    }

    public void setOuterIp(String outerIp) {
        mOuterIp = outerIp;
    }

    @Override
    public String toString() {
        return "NetState{" +
                "dnsDelay=" + dnsDelay +
                ", netDelay=" + netDelay +
                ", mNetType=" + mNetType +
                ", mNetName='" + mNetName + '\'' +
                ", mOuterIp='" + mOuterIp + '\'' +
                ", mOperator='" + mOperator + '\'' +
                '}';
    }

    /**
     * This order is the parcel layout: dnsDelay, netDelay, mNetType, then mNetName, mOuterIp,
     * mOperator.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dnsDelay);
        dest.writeInt(netDelay);
        dest.writeInt(mNetType);
        dest.writeString(mNetName);
        dest.writeString(mOuterIp);
        dest.writeString(mOperator);
    }
}

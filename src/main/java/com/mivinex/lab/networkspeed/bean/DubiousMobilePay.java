/*
 * Holds one stored mobile payment record: a nullable database key, a user id, a time stamp and a
 * payment URL, with plain getters, setters and a readable toString.
 */
package com.mivinex.lab.networkspeed.bean;

public class DubiousMobilePay {
    /**
     * Boxed so it can be null until the row is inserted; the DAO then fills it with the row id.
     */
    private Long id;

    private String userId;

    /**
     * Primitive, so it always has a value (0 when never set) and maps to a NOT NULL column.
     */
    private long timeStamp;

    private String mobilePayUrl;

    public DubiousMobilePay() {
    }

    public DubiousMobilePay(Long id, String userId, long timeStamp, String mobilePayUrl) {
        this.id = id;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.mobilePayUrl = mobilePayUrl;
    }

    /**
     * Leaves id null, the form to use for a record not yet saved so the database assigns its key.
     */
    public DubiousMobilePay(String userId, long timeStamp, String mobilePayUrl) {
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.mobilePayUrl = mobilePayUrl;
    }

    public Long getId() {
        return id;
    }

    public String getMobilePayUrl() {
        return mobilePayUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMobilePayUrl(String mobilePayUrl) {
        this.mobilePayUrl = mobilePayUrl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DubiousMobilePay{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", timeStamp=" + timeStamp +
                ", mobilePayUrl='" + mobilePayUrl + '\'' +
                '}';
    }
}

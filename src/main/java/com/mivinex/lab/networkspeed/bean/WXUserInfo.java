/*
 * Bean for the user-info reply, keeping only openid and nickname.
 */
package com.mivinex.lab.networkspeed.bean;

/**
 * 微信用户信息接口的返回
 */
public class WXUserInfo {
    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Built by concatenation, so a null field prints as null, e.g. WXUserInfo{openid='null',
        // nickname='null'} for an empty bean.
        return "WXUserInfo{openid='" + openid + "', nickname='" + nickname + "'}";
    }
}

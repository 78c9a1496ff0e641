/*
 * Plain data holder for one advertised app entry: display name, icon, package name, package
 * download URL and three ad strings, each exposed through an unchecked getter and setter.
 */
package com.mivinex.lab.networkspeed.bean;

/**
 * Has only the implicit no-argument constructor, so every field starts null until a setter fills
 * it.
 */
public class MiguAdModel {
    private String floatad;
    private String icon;
    private String name;
    private String nativead;
    private String pkgname;
    private String pkgurl;
    private String splashad;

    public String getFloatad() {
        return floatad;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNativead() {
        return nativead;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getPkgurl() {
        return pkgurl;
    }

    public String getSplashad() {
        return splashad;
    }

    public void setFloatad(String floatad) {
        this.floatad = floatad;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativead(String nativead) {
        this.nativead = nativead;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setPkgurl(String pkgurl) {
        this.pkgurl = pkgurl;
    }

    public void setSplashad(String splashad) {
        this.splashad = splashad;
    }
}

/*
 * Plain mutable beans for the downloaded app config, one nested static class per config array:
 * ads, menu entries, floating items, per-channel switches and splash ads. Each class has a
 * no-argument constructor and a getter and setter for each field, and holds no logic of its own.
 * The code that reads the config decides what the values mean. Fields the config leaves out keep
 * Java defaults, so Strings read null and ints read 0.
 */
package com.mivinex.lab.networkspeed.bean;

/**
 * The app config downloaded by ConfigLoader (stored under sp_key_app_config); its arrays are
 * parsed into these beans.
 */
public class SpeedData {

    /**
     * An entry of "ad": type "apk" (download url, package pkgName) or "url" (web page).
     */
    public static class AdBean {
        /**
         * Any of these fields is null when the entry omits it. A reader that uses one, such as
         * pkgName, must allow for null.
         */
        private String id;
        private String name;
        private String pic;
        private String pkgName;
        /**
         * Stored as given; the bean checks no value, so a type other than "apk" or "url" passes
         * through unchanged.
         */
        private String type;
        private String url;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * An entry of "menu"; newVer above the stored value marks the item as new.
     */
    public static class MenuBean {
        /**
         * Fields of a menu entry, filled like those of AdBean; Strings absent from the entry stay
         * null.
         */
        private String id;
        private String name;
        private String type;
        private String pkgName;
        private String icon;
        private String url;
        /**
         * An int, so an entry without newVer reads 0. Under the comparison in the class comment,
         * such an item counts as new only while the stored value is below 0.
         */
        private int newVer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getNewVer() {
            return newVer;
        }

        public void setNewVer(int newVer) {
            this.newVer = newVer;
        }
    }

    /**
     * An entry of "float", shown for dur seconds.
     */
    public static class FloatBean {
        /**
         * A floating item carries both icon and pic, each null when omitted.
         */
        private String id;
        private String name;
        private String type;
        private String icon;
        private String pic;
        private String url;
        private String pkgName;
        /**
         * Display time in seconds; an omitted value reads 0.
         */
        private int dur;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public int getDur() {
            return dur;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }
    }

    /**
     * An entry of "data": the switches of one channel (0 = off).
     */
    public static class DataBean {
        /**
         * Names the channel these switches belong to; null when the entry omits it.
         */
        private String channel;
        /**
         * Each switch is an int where 0 means off, so a switch the entry leaves out reads 0 and
         * counts as off.
         */
        private int splash;
        private int floatX;
        private int nativeX;
        private int menu;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getSplash() {
            return splash;
        }

        public void setSplash(int splash) {
            this.splash = splash;
        }

        public int getFloatX() {
            return floatX;
        }

        public void setFloatX(int floatX) {
            this.floatX = floatX;
        }

        public int getNativeX() {
            return nativeX;
        }

        public void setNativeX(int nativeX) {
            this.nativeX = nativeX;
        }

        public int getMenu() {
            return menu;
        }

        public void setMenu(int menu) {
            this.menu = menu;
        }
    }

    /**
     * A splash ad.
     */
    public static class SplashBean {
        /**
         * A splash ad keeps only identity, kind and package; unlike AdBean, it has no picture or
         * url field.
         */
        private String id;
        private String type;
        private String pkgName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }
    }
}

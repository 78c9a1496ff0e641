/*
 * Holds a named app list, its search keys and the app entries in it. Each entry combines listing
 * data kept as strings with three download-tracking fields, which start at 0, 0 and null and
 * change only through their setters. The outer toString prints the entry list, but ApksBean does
 * not override toString, so each entry appears in the default object form.
 */
package com.mivinex.lab.networkspeed.bean;

import java.util.List;

public class JumeiWallModel {

    private String name;
    private String searchKeys;
    /**
     * Null until setApks is called.
     */
    private List<ApksBean> apks;

    public List<ApksBean> getApks() {
        return apks;
    }

    public String getName() {
        return name;
    }

    public String getSearchKeys() {
        return searchKeys;
    }

    public void setApks(List<ApksBean> apks) {
        this.apks = apks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchKeys(String searchKeys) {
        this.searchKeys = searchKeys;
    }

    @Override
    public String toString() {
        return "JumeiWallModel{" +
                "name='" + name + '\'' +
                ", searchKeys='" + searchKeys + '\'' +
                ", apks=" + apks +
                '}';
    }

    /**
     * The fields from dsc through users hold the listing as strings, so size and users need
     * parsing before any numeric use.
     */
    public static class ApksBean {

        private String dsc;
        private String download;
        private String icon;
        private String id;
        /**
         * iconInstall is the only int among the listing fields; nothing here defines what its
         * values mean.
         */
        private int iconInstall;
        private String name;
        private String pkg;
        private String size;
        private String type;
        private String url;
        private String users;
        /**
         * 下载状态
         */
        private int downloadState;
        /**
         * 下载进度百分比
         */
        private float downloadPercent;
        /**
         * 下载文件路径
         */
        private String filePath;

        public String getDownload() {
            return download;
        }

        public float getDownloadPercent() {
            return downloadPercent;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public String getDsc() {
            return dsc;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getIcon() {
            return icon;
        }

        public int getIconInstall() {
            return iconInstall;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPkg() {
            return pkg;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUsers() {
            return users;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        /**
         * Stored as given with no clamping, so a value above 100 or below 0 is kept unchanged.
         */
        public void setDownloadPercent(float downloadPercent) {
            this.downloadPercent = downloadPercent;
        }

        /**
         * No range check is made: any int is stored, and nothing here defines which value means
         * which state.
         */
        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }

        /**
         * filePath stays null until this is called.
         */
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconInstall(int iconInstall) {
            this.iconInstall = iconInstall;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUsers(String users) {
            this.users = users;
        }
    }
}

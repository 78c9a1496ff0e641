/*
 * Holds the fields of a splash advertisement response as plain mutable properties, with the
 * snake_case names used both on the fields and in the accessor names, plus a nested list of
 * material entries that each have their own image size, URL, type and text. There is no logic or
 * validation here. Every setter stores its argument as given and every getter returns the stored
 * value. Until set, strings, Object fields and the list are null, ints are 0 and booleans are
 * false.
 */
package com.mivinex.lab.networkspeed.bean;

import java.util.List;

public class TuiaSplashAdInfo {
    private String activity_id;
    private String activity_title;
    private int activity_way;
    private String ad_close;
    /**
     * Boolean properties such as this one use is-prefixed getters, for example isAd_close_visible,
     * and read false when never set.
     */
    private boolean ad_close_visible;
    /**
     * Fields typed as Object accept any value: ad_content, data1, data2, server_time and
     * wdata_token. Callers must check the runtime type before casting.
     */
    private Object ad_content;
    private String ad_icon;
    private boolean ad_icon_visible;
    private String ad_title;
    private int ad_type;
    private int adslot_id;
    private String click_url;
    private Object data1;
    private Object data2;
    private String dcm;
    private String description;
    /**
     * error_code is a String rather than an int, so comparisons against it must use string
     * equality.
     */
    private String error_code;
    /**
     * Numeric fields such as expire and the image sizes get no unit or range check here. A 0 can
     * mean either never set or an explicit zero.
     */
    private int expire;
    private int img_height;
    private String img_url;
    private int img_width;
    private int material_id;
    private int material_way;
    private String request_id;
    private Object server_time;
    private Object wdata_token;
    /**
     * Stays null until setMaterial_list runs, so callers must handle a null list separately from
     * an empty one.
     */
    private List<MaterialListBean> material_list;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public int getActivity_way() {
        return activity_way;
    }

    public void setActivity_way(int activity_way) {
        this.activity_way = activity_way;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public boolean isAd_close_visible() {
        return ad_close_visible;
    }

    public void setAd_close_visible(boolean ad_close_visible) {
        this.ad_close_visible = ad_close_visible;
    }

    public Object getAd_content() {
        return ad_content;
    }

    public void setAd_content(Object ad_content) {
        this.ad_content = ad_content;
    }

    public String getAd_icon() {
        return ad_icon;
    }

    public void setAd_icon(String ad_icon) {
        this.ad_icon = ad_icon;
    }

    public boolean isAd_icon_visible() {
        return ad_icon_visible;
    }

    public void setAd_icon_visible(boolean ad_icon_visible) {
        this.ad_icon_visible = ad_icon_visible;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getAdslot_id() {
        return adslot_id;
    }

    public void setAdslot_id(int adslot_id) {
        this.adslot_id = adslot_id;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public Object getData1() {
        return data1;
    }

    public void setData1(Object data1) {
        this.data1 = data1;
    }

    public Object getData2() {
        return data2;
    }

    public void setData2(Object data2) {
        this.data2 = data2;
    }

    public String getDcm() {
        return dcm;
    }

    public void setDcm(String dcm) {
        this.dcm = dcm;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public int getMaterial_way() {
        return material_way;
    }

    public void setMaterial_way(int material_way) {
        this.material_way = material_way;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public Object getServer_time() {
        return server_time;
    }

    public void setServer_time(Object server_time) {
        this.server_time = server_time;
    }

    public Object getWdata_token() {
        return wdata_token;
    }

    public void setWdata_token(Object wdata_token) {
        this.wdata_token = wdata_token;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<MaterialListBean> getMaterial_list() {
        return material_list;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen here as well.
     */
    public void setMaterial_list(List<MaterialListBean> material_list) {
        this.material_list = material_list;
    }

    /**
     * A static nested class, so entries can be created without an outer instance. Each entry
     * carries its own image dimensions and URL, separate from img_width, img_height and img_url on
     * the outer object.
     */
    public static class MaterialListBean {
        private int image_height;
        private String image_url;
        private int image_width;
        private int item_type;
        private int ms_item_id;
        /**
         * Typed as Object like the untyped outer fields, so whoever sets it decides what type it
         * holds.
         */
        private Object text;

        /**
         * Defaults to 0 when never set. Example: an aspect ratio computed as image_width /
         * image_height would divide by zero for such an entry.
         */
        public int getImage_height() {
            return image_height;
        }

        public void setImage_height(int image_height) {
            this.image_height = image_height;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getImage_width() {
            return image_width;
        }

        public void setImage_width(int image_width) {
            this.image_width = image_width;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public int getMs_item_id() {
            return ms_item_id;
        }

        public void setMs_item_id(int ms_item_id) {
            this.ms_item_id = ms_item_id;
        }

        public Object getText() {
            return text;
        }

        public void setText(Object text) {
            this.text = text;
        }
    }
}

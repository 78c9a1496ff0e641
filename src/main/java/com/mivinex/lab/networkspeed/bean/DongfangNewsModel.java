/*
 * Holds a parsed news feed response: a status string plus a list of news items. Each item carries
 * its metadata as strings and up to three lists of image entries, each with a width, height and
 * source. Each item is also a multi-type list entity, so a multi-item adapter from the same
 * library can ask it for a view type, which it derives from the miniimg_size string. Apart from
 * that mapping and a toString on one image type, the classes only hold values reached through
 * their getters and setters.
 */
package com.mivinex.lab.networkspeed.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Top-level response; data stays null until setData is called, so callers must check it before
 * iterating.
 */
public class DongfangNewsModel {

    /**
     * Response status kept as the raw string, with no parsing or validation.
     */
    private String stat;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getStat() {
        return stat;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * One news entry; implementing MultiItemEntity lets a multi-type RecyclerView adapter call
     * getItemType to choose the layout for this row.
     */
    public static class DataBean implements MultiItemEntity {

        /**
         * Every field is a String, including the ones holding counts and sizes, so any arithmetic
         * or comparison needs parsing first and must cope with null or non-numeric text.
         */
        private String date;
        private String hotnews;
        private String ispicnews;
        private String miniimg_size;
        private String praisecnt;
        private String tramplecnt;
        private String picnums;
        private String rowkey;
        private String sourceurl;
        private String url;
        private String topic;
        private String type;
        private String source;
        private String pk;
        private String miniimg02_size;
        private String urlpv;
        /**
         * The three image lists are independent, and each may be null; their element types share
         * the same width, height and src shape.
         */
        private List<LbimgBean> lbimg;
        private List<MiniimgBean> miniimg;
        private List<Miniimg02Bean> miniimg02;

        public String getDate() {
            return date;
        }

        public String getHotnews() {
            return hotnews;
        }

        public String getIspicnews() {
            return ispicnews;
        }

        /**
         * Maps miniimg_size to a view type by exact string match: "1", "2" and "3" give 1, 2 and
         * 3, and anything else gives -1, so "3" yields 3 while " 3" or "4" yields -1.
         */
        @Override
        public int getItemType() {
            int res;
            // A switch on a null String throws NullPointerException, so miniimg_size must be set
            // before this method runs.
            switch (miniimg_size) {
                case "1": {
                    res = 1;
                    break;
                }
                case "2": {
                    res = 2;
                    break;
                }
                case "3": {
                    res = 3;
                    break;
                }
                // -1 is returned for every unrecognized size, so code that switches on the type
                // must handle it as well as 1 to 3.
                default: {
                    res = -1;
                    break;
                }
            }
            return res;
        }

        public List<LbimgBean> getLbimg() {
            return lbimg;
        }

        public List<MiniimgBean> getMiniimg() {
            return miniimg;
        }

        public List<Miniimg02Bean> getMiniimg02() {
            return miniimg02;
        }

        public String getMiniimg02_size() {
            return miniimg02_size;
        }

        public String getMiniimg_size() {
            return miniimg_size;
        }

        public String getPicnums() {
            return picnums;
        }

        public String getPk() {
            return pk;
        }

        public String getPraisecnt() {
            return praisecnt;
        }

        public String getRowkey() {
            return rowkey;
        }

        public String getSource() {
            return source;
        }

        public String getSourceurl() {
            return sourceurl;
        }

        public String getTopic() {
            return topic;
        }

        public String getTramplecnt() {
            return tramplecnt;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlpv() {
            return urlpv;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHotnews(String hotnews) {
            this.hotnews = hotnews;
        }

        public void setIspicnews(String ispicnews) {
            this.ispicnews = ispicnews;
        }

        public void setLbimg(List<LbimgBean> lbimg) {
            this.lbimg = lbimg;
        }

        public void setMiniimg(List<MiniimgBean> miniimg) {
            this.miniimg = miniimg;
        }

        public void setMiniimg02(List<Miniimg02Bean> miniimg02) {
            this.miniimg02 = miniimg02;
        }

        public void setMiniimg02_size(String miniimg02_size) {
            this.miniimg02_size = miniimg02_size;
        }

        /**
         * Setting this changes the view type that getItemType reports for this item.
         */
        public void setMiniimg_size(String miniimg_size) {
            this.miniimg_size = miniimg_size;
        }

        public void setPicnums(String picnums) {
            this.picnums = picnums;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setPraisecnt(String praisecnt) {
            this.praisecnt = praisecnt;
        }

        public void setRowkey(String rowkey) {
            this.rowkey = rowkey;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceurl(String sourceurl) {
            this.sourceurl = sourceurl;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setTramplecnt(String tramplecnt) {
            this.tramplecnt = tramplecnt;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlpv(String urlpv) {
            this.urlpv = urlpv;
        }

        /**
         * Image entry whose dimensions are kept as strings; src holds the image location as given.
         */
        public static class LbimgBean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgheight() {
                return imgheight;
            }

            public String getImgwidth() {
                return imgwidth;
            }

            public String getSrc() {
                return src;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }

        /**
         * Same shape as LbimgBean; of the three image types, only this one overrides toString,
         * which prints all three fields.
         */
        public static class MiniimgBean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgheight() {
                return imgheight;
            }

            public String getImgwidth() {
                return imgwidth;
            }

            public String getSrc() {
                return src;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            @Override
            public String toString() {
                return "MiniimgBean{" +
                        "imgwidth='" + imgwidth + '\'' +
                        ", imgheight='" + imgheight + '\'' +
                        ", src='" + src + '\'' +
                        '}';
            }
        }

        /**
         * Same three string fields as the other image types, but with no toString override, so
         * printing it shows the default object form.
         */
        public static class Miniimg02Bean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgheight() {
                return imgheight;
            }

            public String getImgwidth() {
                return imgwidth;
            }

            public String getSrc() {
                return src;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }
    }
}

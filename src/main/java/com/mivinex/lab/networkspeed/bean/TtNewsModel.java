/*
 * Bean for one entry of the news feed, with a nested ImageBean for each picture; TtNewsFragment
 * copies these fields into Dongfang items for display.
 */
package com.mivinex.lab.networkspeed.bean;

import java.util.List;

/**
 * One item of the TT news feed ("data" array of the feed reply): title, source, publish time, the
 * article's url and its pictures.
 */
public class TtNewsModel {

    private String title;
    private String source;
    /**
     * Kept as the feed's string and passed on unparsed as the item's date.
     */
    private String publish_time;
    private String url;
    /**
     * May be null when the feed omits pictures; TtNewsFragment checks for that and gives such an
     * item an empty picture list.
     */
    private List<ImageBean> image_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ImageBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageBean> image_list) {
        this.image_list = image_list;
    }

    /**
     * Only the picture's url is read from each image entry.
     */
    public static class ImageBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds the cleaner module's ad configuration, as parsed from a JSON answer, with one nested bean
 * per kind of entry. FuncBean carries the shared id, name, description, picture and url. The
 * banner, float and news tip beans extend it and add their own fields. Mainban2Bean adds nothing
 * to Mainban1Bean and serves only as a separate element type. Only NewstipBean is Parcelable, so
 * it alone can travel in an Intent or Bundle.
 */
package com.velmemex.cleanmaster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 清理模块广告配置: the home screen's title, recommended function, two banner carousels, floats,
 * and the pop-up news tip.
 */
public class CleanAdModel {
    /**
     * Each field stays null when the JSON lacks its key, so callers must check the lists before
     * iterating.
     */
    private String title;
    private FuncBean func;
    private List<Mainban1Bean> mainban1;
    private List<Mainban2Bean> mainban2;
    /** "float" is a Java keyword. */
    @JSONField(name = "float")
    private List<FloatBean> floatX;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FuncBean getFunc() {
        return func;
    }

    public void setFunc(FuncBean func) {
        this.func = func;
    }

    public List<Mainban1Bean> getMainban1() {
        return mainban1;
    }

    public void setMainban1(List<Mainban1Bean> mainban1) {
        this.mainban1 = mainban1;
    }

    public List<Mainban2Bean> getMainban2() {
        return mainban2;
    }

    public void setMainban2(List<Mainban2Bean> mainban2) {
        this.mainban2 = mainban2;
    }

    public List<FloatBean> getFloatX() {
        return floatX;
    }

    public void setFloatX(List<FloatBean> floatX) {
        this.floatX = floatX;
    }

    /** 主界面推荐 */
    public static class FuncBean {
        /**
         * For floats, id is the key AdFilter uses, with "filtered" appended, to hide a clicked
         * float for two days.
         */
        private String id;
        private String name;
        private String dsc;
        private String pic;
        private String url;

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

        public String getDsc() {
            return dsc;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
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
    }

    /** 轮播: type "url" opens url, "apk" downloads it. */
    public static class Mainban1Bean extends FuncBean {
        private String pkgname;
        private String type;

        public String getPkgname() {
            return pkgname;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /** 第二组轮播 */
    public static class Mainban2Bean extends Mainban1Bean {
    }

    /** 悬浮: each shows for dur seconds. */
    public static class FloatBean extends FuncBean {
        /**
         * A float of type "apk" whose pkgName is an installed app is dropped by
         * AdFilter.filterFloats.
         */
        private String type;
        private String icon;
        private String pkgName;
        private int dur;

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

    /** 弹出新闻: shown for dur seconds; ver tells which tip the user last opened. */
    public static class NewstipBean extends FuncBean implements Parcelable {
        /**
         * This title is NewstipBean's own field, separate from CleanAdModel's title.
         */
        private String title;
        private String action;
        private String st;
        private int dur;
        private int ver;

        public NewstipBean() {
        }

        /**
         * Reads the values in exactly the order writeToParcel writes them: id, dsc, pic, url,
         * title, action, st, dur, ver. A field added to one method must be added at the same
         * position in the other, or every later value lands in the wrong field.
         */
        protected NewstipBean(Parcel in) {
            setId(in.readString());
            setDsc(in.readString());
            setPic(in.readString());
            setUrl(in.readString());
            title = in.readString();
            action = in.readString();
            st = in.readString();
            dur = in.readInt();
            ver = in.readInt();
        }

        /**
         * The inherited fields are written through their getters because they are private in
         * FuncBean.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getId());
            dest.writeString(getDsc());
            dest.writeString(getPic());
            dest.writeString(getUrl());
            dest.writeString(title);
            dest.writeString(action);
            dest.writeString(st);
            dest.writeInt(dur);
            dest.writeInt(ver);
        }

        @Override
        public int describeContents() {
            // Zero, as the parcel holds no file descriptors.
            return 0;
        }

        /**
         * CREATOR is the static field the Parcelable mechanism looks up by name to rebuild the
         * bean, for example from getParcelableExtra.
         */
        public static final Creator<NewstipBean> CREATOR = new Creator<NewstipBean>() {
            @Override
            public NewstipBean createFromParcel(Parcel in) {
                return new NewstipBean(in);
            }

            @Override
            public NewstipBean[] newArray(int size) {
                return new NewstipBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public int getDur() {
            return dur;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }
    }
}

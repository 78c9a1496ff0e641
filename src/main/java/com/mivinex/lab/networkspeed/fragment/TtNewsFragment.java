/*
 * Loads one category of the second news source and converts each item into a Dongfang DataBean.
 * This lets the inherited list, adapter and showNews serve both sources unchanged; only loadNews
 * is overridden.
 */
package com.mivinex.lab.networkspeed.fragment;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.DongfangNewsModel;
import com.mivinex.lab.networkspeed.bean.TtNewsModel;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One news category of the "tt" source (numeric category codes). Its items are shown as Dongfang
 * items, so NewsAdapter lists both sources; the number of pictures picks the item's layout.
 */
public class TtNewsFragment extends DongfangNewsFragment {

    @Override
    protected void loadNews() {
        AppDataUtils.loadTtNews(this, getString(R.string.news_tt_url, category), new AppDataUtils.TtNewsListener() {
            @Override
            public void onTtNews(List<TtNewsModel> ttNewsList) {
                // A fresh list for each reply; showNews then replaces the shown items with it.
                List<DongfangNewsModel.DataBean> news = new ArrayList<>();
                for (TtNewsModel ttNews : ttNewsList) {
                    DongfangNewsModel.DataBean item = new DongfangNewsModel.DataBean();
                    item.setTopic(ttNews.getTitle());
                    item.setSource(ttNews.getSource());
                    item.setDate(ttNews.getPublish_time());
                    item.setUrl(ttNews.getUrl());
                    // Stores the category code as the item's type.
                    item.setType(category);
                    List<DongfangNewsModel.DataBean.MiniimgBean> images = new ArrayList<>();
                    // Items without an image list get an empty list rather than null.
                    if (ttNews.getImage_list() != null) {
                        for (TtNewsModel.ImageBean image : ttNews.getImage_list()) {
                            DongfangNewsModel.DataBean.MiniimgBean miniimg = new DongfangNewsModel.DataBean.MiniimgBean();
                            miniimg.setSrc(image.getUrl());
                            images.add(miniimg);
                        }
                    }
                    item.setMiniimg(images);
                    // The picture count as text, e.g. three images give "3" and none give "0".
                    item.setMiniimg_size(String.valueOf(images.size()));
                    news.add(item);
                }
                showNews(news);
            }
        }, null);
    }
}

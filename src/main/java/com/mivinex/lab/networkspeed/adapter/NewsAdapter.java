/*
 * Renders news entries in a list with several layouts. Type -1 uses item_news_0, types 1 and 2
 * share item_news_1 with one image, and type 3 uses item_news_2 with three images. Each row gets
 * its title, source and date text. A tap on its content passes url and title to
 * AppDataUtils.openWebPage and logs a "newsClick" event with the item's type. convert casts each
 * item to DongfangNewsModel.DataBean, so the list must hold only that type, with item types among
 * those registered here.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.DongfangNewsModel;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.EventTracker;

import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter {


    public NewsAdapter(List data) {
        super(data);
        // Type -1 gets no image handling in bindNewsItem: it falls to the default branch and
        // receives only the text and the click handler.
        addItemType(-1, R.layout.item_news_0);
        addItemType(1, R.layout.item_news_1);
        addItemType(2, R.layout.item_news_1);
        addItemType(3, R.layout.item_news_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindNewsItem(helper, (DongfangNewsModel.DataBean) item);
    }

    protected void bindNewsItem(BaseViewHolder holder, DongfangNewsModel.DataBean detailInfo) {

        // These are final because the click listener captures them. The listener uses these copies
        // rather than the item, so later changes to the item take effect only after the next bind.
        final String url = detailInfo.getUrl();
        final String title = detailInfo.getTopic();
        String source = detailInfo.getSource();
        String date = detailInfo.getDate();
        final String type = detailInfo.getType();
        int itemType = detailInfo.getItemType();
        List<DongfangNewsModel.DataBean.MiniimgBean> miniimg = detailInfo.getMiniimg();

        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_source, source);
        holder.setText(R.id.tv_time, date);
        // The image ids looked up in each case exist only in that type's layout, so this switch
        // must use the same type value that chose the inflated layout.
        switch (itemType) {
            case 1:
            case 2: {
                ImageView imageView = holder.getView(R.id.iv_ad);
                // Only the first image is used. A missing or empty list shows the placeholder,
                // also in a recycled row.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.ic_news_default);
                if (miniimg != null && miniimg.size() >= 1) {
                    String src = miniimg.get(0).getSrc();
                    if (!TextUtils.isEmpty(src)) {
                        // Glide.with can throw, for example when mContext is an activity that has
                        // already been destroyed. The exception is printed and the view keeps the
                        // placeholder set above.
                        try {
                            Glide.with(mContext).load(src)
                                    .placeholder(R.drawable.ic_news_default)
                                    .error(R.drawable.ic_news_fail)
                                    .centerCrop()
                                    .crossFade()
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 3: {
                ImageView iv_ad1 = holder.getView(R.id.iv_ad_1);
                ImageView iv_ad2 = holder.getView(R.id.iv_ad_2);
                ImageView iv_ad3 = holder.getView(R.id.iv_ad_3);
                // All three images are needed. With fewer than three, none of them is loaded and
                // the placeholders show.
                for (ImageView view : new ImageView[]{iv_ad1, iv_ad2, iv_ad3}) {
                    Glide.clear(view);
                    view.setImageResource(R.drawable.ic_news_default);
                }
                // For example, two images leave all three views on placeholders, while four images
                // use only the first three.
                if (miniimg != null && miniimg.size() >= 3) {
                    String src1 = miniimg.get(0).getSrc();
                    String src2 = miniimg.get(1).getSrc();
                    String src3 = miniimg.get(2).getSrc();

                    // Each source is checked on its own, so one empty src leaves only that view on
                    // the placeholder.
                    if (!TextUtils.isEmpty(src1)) {
                        try {
                            Glide.with(mContext).load(src1)
                                    .placeholder(R.drawable.ic_news_default)
                                    .error(R.drawable.ic_news_fail)
                                    .centerCrop()
                                    .crossFade()
                                    .into(iv_ad1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(src2)) {
                        try {
                            Glide.with(mContext).load(src2)
                                    .placeholder(R.drawable.ic_news_default)
                                    .error(R.drawable.ic_news_fail)
                                    .centerCrop()
                                    .crossFade()
                                    .into(iv_ad2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(src3)) {
                        try {
                            Glide.with(mContext).load(src3)
                                    .placeholder(R.drawable.ic_news_default)
                                    .error(R.drawable.ic_news_fail)
                                    .centerCrop()
                                    .crossFade()
                                    .into(iv_ad3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // Type -1 and any unregistered type skip every image step.
            default:
        }

        // Set on each bind, replacing the listener a recycled row had, so a tap always acts on the
        // item now shown.
        holder.getView(R.id.ll_news_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.openWebPage(mContext, url, title, true);
                // Logged after the page is requested, with the item's type as the category value.
                EventTracker.onEvent(mContext, "newsClick", "category", type);
            }
        });

    }
}

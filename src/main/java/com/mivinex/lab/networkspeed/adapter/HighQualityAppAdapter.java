/*
 * Shows app entries, each with a name, description, user count, size, icon and a download button
 * whose look depends on the item's download state. convert casts every item to
 * JumeiWallModel.ApksBean, so the data list must hold only that type. Button clicks in the
 * not-downloaded and downloaded states go to the adapter's item-child click listener with the
 * holder's current position. The downloading state makes the button unclickable.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.JumeiWallModel;
import com.mivinex.lab.networkspeed.view.DownloadProgressButton;

import java.util.List;

public class HighQualityAppAdapter extends BaseQuickAdapter {

    public HighQualityAppAdapter(List data) {
        super(data);
        // Set after super, so every row inflates item_jumei_app.
        this.mLayoutResId = R.layout.item_jumei_app;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAppItem(helper, (JumeiWallModel.ApksBean) item);
    }

    protected void bindAppItem(final BaseViewHolder holder, JumeiWallModel.ApksBean apksBean) {
        int downloadState = apksBean.getDownloadState();
        // Treated as a fraction: case 1 multiplies it by 100, so 0.42 becomes a progress of 42.
        float downloadPercent = apksBean.getDownloadPercent();

        apksBean.getId();
        String name = apksBean.getName();
        String dsc = apksBean.getDsc();
        String icon = apksBean.getIcon();
        apksBean.getPkg();
        apksBean.getType();
        String users = apksBean.getUsers();
        String size = apksBean.getSize();
        apksBean.getDownload();
        apksBean.getUrl();

        // An empty user count or size falls back to a fixed display value rather than a blank.
        if (TextUtils.isEmpty(users)) {
            users = "2350万";
        }
        if (TextUtils.isEmpty(size)) {
            size = "5.2M";
        }

        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_dsc, dsc);
        holder.setText(R.id.tv_use_number, users + "人在用");
        holder.setText(R.id.tv_size, size);

        Glide.with(holder.itemView.getContext()).load(icon).into((ImageView) holder.getView(R.id.iv_icon));

        final DownloadProgressButton progressBtn = holder.getView(R.id.btn_download);

        // Read once per bind and captured by the click handlers, so a listener set later takes
        // effect only after the row binds again.
        final OnItemChildClickListener childClickListener = getOnItemChildClickListener();
        // 0: not downloaded, 1: downloading, 2: downloaded, ready to install
        switch (downloadState) {
            case 0: {
                progressBtn.setState(0);
                progressBtn.setBackgroundColor(mContext.getResources().getColor(R.color.progress_btn));
                progressBtn.setProgress(0);
                progressBtn.setCurrentText("下载");

                // setOnClickListener also makes the view clickable again, which undoes case 1's
                // setClickable(false) on a recycled button.
                progressBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            // getAdapterPosition is read at click time, so the position stays
                            // correct after items move. It is NO_POSITION if the row has been
                            // removed.
                            childClickListener.onItemChildClick(HighQualityAppAdapter.this, v, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            }
            case 1: {
                progressBtn.setState(1);
                progressBtn.setBackgroundColor(mContext.getResources().getColor(R.color.progress_btn));
                // With downloadPercent 0.5, both the bar and its text get 50.
                progressBtn.setProgress(100 * downloadPercent);
                progressBtn.setProgressText("", 100 * downloadPercent);
                progressBtn.setClickable(false);
                break;
            }
            case 2: {
                // State 0 is reused for the install look; only the text and the green background
                // differ from case 0.
                progressBtn.setState(0);
                progressBtn.setCurrentText("安装");
                progressBtn.setBackgroundColor(mContext.getResources().getColor(R.color.green));

                progressBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            childClickListener.onItemChildClick(HighQualityAppAdapter.this, v, holder.getAdapterPosition());
                        }
                    }
                });

                break;
            }
        }
    }

}

/*
 * Builds the rows of a menu list. The first row and the last three are fixed entries. Each row in
 * between shows a remote icon, a name, and a dot when its item's newVer exceeds the version stored
 * under its id. Rows reuse convertView, with the ViewHolder kept in its tag.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.utils.SpUtils;

import java.util.List;

public class MenuAdapter extends SimpleListAdapter<SpeedData.MenuBean>{

    public MenuAdapter(List<SpeedData.MenuBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With count 6, position 0 is home, 3 is settings, 4 is feedback and 5 is skin, so only 1
        // and 2 show data. With count 3, position 0 equals count-3, but the home check comes
        // first.
        int count = items.size();
        // Read for every row, fixed ones included, so the list needs an entry at each fixed
        // position even though its content is ignored there.
        SpeedData.MenuBean menuBean = items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show a data row's dot; the fixed rows have none.
        viewHolder.ivDot.setVisibility(View.GONE);
        if (position == 0){
            viewHolder.ivIcon.setImageResource(R.drawable.ic_home);
            viewHolder.tvTitle.setText("主界面");
        }else if (position == count-3){
            viewHolder.ivIcon.setImageResource(R.drawable.ic_setting);
            viewHolder.tvTitle.setText("设置");
        }else if (position == count-2){
            viewHolder.ivIcon.setImageResource(R.drawable.ic_feedback);
            viewHolder.tvTitle.setText("意见反馈");
        }else if (position == count-1){
            viewHolder.ivIcon.setImageResource(R.drawable.ic_skin);
            viewHolder.tvTitle.setText("更换皮肤");
        }else {
            Glide.with(context)
                    .load(menuBean.getIcon())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(viewHolder.ivIcon);
            viewHolder.tvTitle.setText(menuBean.getName());

            String id = menuBean.getId();
            // A missing entry reads as 0, so any newVer above 0 shows the dot. For example, saved
            // 2 and newVer 3 shows it, while equal values hide it.
            int savedVer = SpUtils.getInt(context,id,0);
            int newVer = menuBean.getNewVer();
            if (newVer > savedVer){
                viewHolder.ivDot.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivDot.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

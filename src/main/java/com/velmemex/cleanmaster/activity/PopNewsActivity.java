/*
 * Shows one news tip, passed as a Parcelable extra, as a pop-up with an image, a title and a
 * description. It closes itself on a close tap, on a news tap, or after the tip's duration. start
 * packs the tip under "news_tip" and launches the activity in a fresh task. onCreate binds the
 * views, then loadNewsTip reads the extra back and hands it to showNews, which fills the views,
 * wires the news tap and posts the timed finish on handler. onDestroy drops that pending finish.
 */
package com.velmemex.cleanmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.velmemex.cleanmaster.R;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.velmemex.cleanmaster.utils.AdStatistics;
import com.velmemex.cleanmaster.bean.CleanAdModel;

/**
 * 弹出的新闻页面
 */
public class PopNewsActivity extends AppCompatActivity {

    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_dsc)
    TextView mTvDsc;
    @BindView(R.id.ll_news)
    LinearLayout mLlNews;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * Posts the timed close on the main thread; onDestroy removes its messages so a pending close
     * can't call finish after destroy.
     */
    private Handler handler = new Handler();
    private Context context;


    /**
     * Reads the tip back under the same "news_tip" key that start writes. With no tip there is
     * nothing to show, so the activity finishes before showNews or any view is touched.
     */
    private void loadNewsTip() {
        // 显示新闻
        CleanAdModel.NewstipBean newsTip = getIntent().getParcelableExtra("news_tip");
        if (newsTip == null) {
            finish();
            return;
        }
        showNews(newsTip);
    }

    public static void start(Context context, CleanAdModel.NewstipBean newsTip) {
        Intent intent = new Intent(context, PopNewsActivity.class);
        intent.putExtra("news_tip", newsTip);
        // CLEAR_TASK only works together with NEW_TASK: the task the pop-up starts in is emptied
        // first, so this activity becomes its only entry. NEW_TASK also lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void showNews(final CleanAdModel.NewstipBean news) {
        news.getAction();
        final String dsc = news.getDsc();
        final int dur = news.getDur();
        final String id = news.getId();
        final String pic = news.getPic();
        news.getSt();
        final String title = news.getTitle();
        final String url = news.getUrl();
        final int ver = news.getVer();
        // 设置图片、标题、描述
        if (URLUtil.isNetworkUrl(pic)) {
            // Only an http or https picture address is loaded; any other value leaves the image
            // view as the layout set it.
            Glide.with(this).load(pic).into(mIvImg);
        }
        mTvTitle.setText(title);
        mTvDsc.setText(dsc);

        // 绑定点击打开新闻事件
        mLlNews.setOnClickListener(new View.OnClickListener() {
            // ver, url, title and id are finals captured when showNews runs, so the listener acts
            // on the tip that was shown.
            @Override
            public void onClick(View view) {
                // 记录键值和用户点击的版本号
                SPUtils.getInstance().put("PREF_LAST_POP_NEWS_CLICK_VERSION", ver);
                // 打开新闻
                AppDataUtils.openWebPage(context, url, title, true);
                // 记录点击统计
                AdStatistics.report(context, "popNews", "click", id);
                finish();
            }
        });

        // 超过持续时间返回页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires dur seconds after showNews: dur = 5 posts with 5000 ms, and a dur of 0 or
                // less runs the close on the next pass of the message loop.
                finish();
            }
        }, dur * 1000);
    }

    /**
     * 绑定关闭监听事件
     */
    private void bindCloseListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before showNews so the click listener has a context to open the page and report
        // the click with.
        context = this;
        setContentView(R.layout.cm_activity_pop_news);
        // Binding must come before loadNewsTip, because showNews writes straight into the bound
        // views.
        ButterKnife.bind(this);
        loadNewsTip();
        bindCloseListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending timed finish, including when the pop-up already closed early from a
        // tap.
        handler.removeCallbacksAndMessages(null);
    }
}

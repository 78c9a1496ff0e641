/*
 * Shows one news category in a RecyclerView. The category comes from the fragment arguments,
 * AppDataUtils fetches the items with this fragment as request tag, and the reply replaces the
 * contents of newsList, which the adapter reads directly. Subclasses change the source by
 * overriding loadNews and handing their items to showNews.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.NewsAdapter;
import com.mivinex.lab.networkspeed.bean.DongfangNewsModel;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One news category of the Dongfang source (text category codes). The list is loaded when the page
 * is first shown, and again on a later showing while it is still empty.
 */
public class DongfangNewsFragment extends MyBaseFragment {

    protected String category;
    /**
     * The same list instance the adapter is built with, so showNews edits it in place instead of
     * replacing it.
     */
    protected final List<DongfangNewsModel.DataBean> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments with a "category" entry; with no arguments at all, getArguments()
        // returns null and this line throws.
        category = getArguments().getString("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_news, container, false);
        RecyclerView rvNews = view.findViewById(R.id.rv_news);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));
        newsAdapter = new NewsAdapter(newsList);
        rvNews.setAdapter(newsAdapter);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs from onViewCreated at the earliest, so newsAdapter already exists when a reply
        // arrives.
        if (newsList.isEmpty()) {
            loadNews();
        }
    }

    protected void loadNews() {
        // The category is filled into the url format string; passing this as the tag lets
        // onDestroy cancel the request.
        AppDataUtils.loadDongfangNews(this, getString(R.string.news_dongfang_url, category),
                new AppDataUtils.DongfangNewsListener() {
                    @Override
                    public void onDongfangNews(List<DongfangNewsModel.DataBean> dataBeanList) {
                        showNews(dataBeanList);
                    }
                }, null);
    }

    protected void showNews(List<DongfangNewsModel.DataBean> news) {
        // Clears first so a reload replaces the items rather than appending; news must not be
        // null.
        newsList.clear();
        newsList.addAll(news);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this fragment before teardown.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}

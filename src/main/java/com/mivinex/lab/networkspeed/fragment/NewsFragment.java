/*
 * Inflates the news page and lets NewsActivity build its category tabs and pager into it.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.NewsActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 资讯 page of the home screen: the tabs of the news categories, as on NewsActivity.
 */
public class NewsFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Uses the child fragment manager because the category pages live inside this fragment's
        // pager, not directly in the activity.
        NewsActivity.setupNewsPager(mContext, getChildFragmentManager(), (ViewPager) view.findViewById(R.id.vp_news),
                (SmartTabLayout) view.findViewById(R.id.smart_tab));
        return view;
    }
}

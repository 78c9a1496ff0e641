package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mivinex.lab.networkspeed.fragment.NewsFragment;

import java.util.Map;

/**
 * The app's ARouter routes (group "app"), in the form ARouter's annotation processor gives them:
 * the news page, which the cleaner's home screen shows.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/ClickRefreshNewsFragment", RouteMeta.build(RouteType.FRAGMENT, NewsFragment.class,
                "/app/ClickRefreshNewsFragment", "app", null, -1, Integer.MIN_VALUE));
    }
}

/*
 * Pager adapter that shows a fixed list of ready-made views, one per page, adding and removing
 * them from the container as the pager asks.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页、宣传图的页卡适配器，每页显示一个给定的 View
 */
public class LoadImagePageAdapter extends PagerAdapter {
    private List<View> viewList;

    /**
     * The context argument is not stored.
     */
    public LoadImagePageAdapter(List<View> viewList, Context context) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view that already has a parent makes addView throw, so each view may be shown by only
        // one pager.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets it be added again when the page comes back.
        container.removeView((View) object);
    }
}

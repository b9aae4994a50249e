/*
 * ViewPager whose inner adapter builds a new MatrixImageView for each page, asks the page's file
 * to display itself into it, and gives the page the pager's single-tap listener. The adapter is a
 * non-static inner class, so it reads singleTapListener from its pager at the moment the page is
 * built. Pages built before setOnSingleTapListener keep the listener they had.
 */
package org.albevan.aiyumen.merchant.logic.sku.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;

/**
 * 头图大图预览: pages through the pictures full screen; a single tap on one goes to the listener.
 */
public class AlbumViewPager extends ViewPager {

    private MatrixImageView.OnSingleTapListener singleTapListener;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * Must be created through a pager instance, for example pager.new
     * LocalViewPagerAdapter(files). The list is kept by reference, so changes need
     * notifyDataSetChanged.
     */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<? extends LocalImageHelper.LocalFile> files;

        public LocalViewPagerAdapter(List<? extends LocalImageHelper.LocalFile> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView page = new MatrixImageView(container.getContext());
            // Copied onto the page when it is built; a later change to the pager's listener does
            // not reach pages that already exist.
            page.setOnSingleTapListener(singleTapListener);
            files.get(position).display(page);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed and not reused, so each return to a page builds and loads it
            // again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

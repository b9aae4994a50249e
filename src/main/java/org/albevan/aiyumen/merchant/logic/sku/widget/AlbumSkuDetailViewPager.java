/*
 * ViewPager with no behaviour beyond AlbumViewPager's. Its inner adapter passes a list of
 * LocalImageHelperSkuDetail.LocalFile to LocalViewPagerAdapter. That compiles only because the
 * wildcard there accepts any subtype of LocalImageHelper.LocalFile.
 */
package org.albevan.aiyumen.merchant.logic.sku.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelperSkuDetail;

/**
 * 详情图大图预览: as AlbumViewPager, for the detail pictures.
 */
public class AlbumSkuDetailViewPager extends AlbumViewPager {

    public AlbumSkuDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Non-static inner class, so it is created through a pager instance (pager.new
     * LocalSkuViewPagerAdapter(files)) and its pages use that pager's tap listener.
     */
    public class LocalSkuViewPagerAdapter extends LocalViewPagerAdapter {

        public LocalSkuViewPagerAdapter(List<LocalImageHelperSkuDetail.LocalFile> files) {
            super(files);
        }
    }
}

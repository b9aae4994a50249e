package org.albevan.aiyumen.merchant.logic.sku.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图: the detail pictures of the goods being added or edited, kept apart from the head
 * pictures of LocalImageHelper.
 */
public class LocalImageHelperSkuDetail {

    private static LocalImageHelperSkuDetail instance;
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();

    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalImageHelperSkuDetail();
        }
    }

    public static LocalImageHelperSkuDetail getInstance() {
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public static class LocalFile extends LocalImageHelper.LocalFile {

        public LocalFile() {
        }

        public LocalFile(String url, boolean isNetUrl, String id) {
            super(url, isNetUrl, id);
        }
    }
}

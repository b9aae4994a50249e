/*
 * Reuses LocalAlbum's pick, limit, copy and decode flow, overriding held and add so pictures count
 * against and are appended to the detail pictures as LocalImageHelperSkuDetail.LocalFile items.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.activity;

import android.graphics.Bitmap;

import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelperSkuDetail;

/**
 * 详情图相册: as LocalAlbum, adding to the detail pictures (LocalImageHelperSkuDetail).
 */
public class LocalAlbumSku extends LocalAlbum {

    @Override
    protected int held() {
        return LocalImageHelperSkuDetail.getInstance().getCheckedItems().size();
    }

    @Override
    protected void add(String uri, Bitmap bitmap) {
        LocalImageHelperSkuDetail.LocalFile file = new LocalImageHelperSkuDetail.LocalFile();
        file.setOriginalUri(uri);
        file.setBitmap(bitmap);
        LocalImageHelperSkuDetail.getInstance().getCheckedItems().add(file);
    }
}

package org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelperSkuDetail;

/**
 * 商品详情图表格: as GridAdapter, for the detail pictures.
 */
public class SkuDetailGridAdapter extends GridAdapter {

    private static List<String> delImgId = new ArrayList<String>();

    public SkuDetailGridAdapter(Context context) {
        super(context, LocalImageHelperSkuDetail.getInstance().getCheckedItems(), delImgId = new ArrayList<String>());
    }

    /** Ids of the server detail pictures deleted on this screen. */
    public static List<String> getDelImgId() {
        return delImgId;
    }
}

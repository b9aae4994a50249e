/*
 * Backs a grid with a shared picture list plus one trailing add cell, removing a picture from that
 * list when its cross is tapped. Ids of removed server pictures go into a static list that
 * getDelImgId exposes, reset each time the public constructor runs.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.utils.systemutil.StringUtils;
import org.albevan.aiyumen.merchant.logic.sku.common.LocalImageHelper;

/**
 * 商品头图表格: the head pictures, each with a delete cross, then one add cell. Deleting a
 * picture that is on the server records its id in getDelImgId.
 */
public class GridAdapter extends BaseAdapter {

    /**
     * Static so the id list can be read through getDelImgId; it holds only deletes made since the
     * last GridAdapter was constructed.
     */
    private static List<String> delImgId = new ArrayList<String>();
    private final LayoutInflater inflater;
    private final List<? extends LocalImageHelper.LocalFile> items;
    private final List<String> deleted;

    public GridAdapter(Context context) {
        // The assignment inside the call makes a fresh list and points both the static field and
        // this adapter's deleted list at it.
        this(context, LocalImageHelper.getInstance().getCheckedItems(), delImgId = new ArrayList<String>());
    }

    /**
     * Lets a subclass supply another picture list and its own deleted-id list.
     */
    GridAdapter(Context context, List<? extends LocalImageHelper.LocalFile> items, List<String> deleted) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.deleted = deleted;
    }

    /** Ids of the server pictures deleted on this screen. */
    public static List<String> getDelImgId() {
        return delImgId;
    }

    @Override
    public int getCount() {
        // One cell more than the pictures for the add cell; an empty list gives just the add cell
        // at position 0.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sku_icon, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_item_sku_icon);
        View close = convertView.findViewById(R.id.iv_item_sku_close);
        // The last position is the add cell; its cross is hidden because a recycled view may have
        // shown it for a picture.
        if (position == items.size()) {
            image.setImageResource(R.drawable.bg_add);
            close.setVisibility(View.GONE);
        } else {
            items.get(position).display(image);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the shared list itself, so every screen holding that list sees
                    // the deletion; notifyDataSetChanged rebinds cells so each listener gets its
                    // new position.
                    LocalImageHelper.LocalFile removed = items.remove(position);
                    // Only pictures carrying a server id are recorded; pictures added from the
                    // album have none.
                    if (!StringUtils.isEmpty(removed.id)) {
                        deleted.add(removed.id);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}

/*
 * Fills up to four image cells for editing a product: server images from imgUrls come first, then
 * local bitmaps from the shared Bimp.tempSelectBitmap, then an add cell. Tapping a cell's close
 * icon removes a server image, recording its skuImgId in delImgId, or removes a local bitmap, and
 * then refreshes the view. The isLocalImage flag and delImgId are static, so all instances share
 * them. The imgs field keeps the original list, so imgs.size() - delImgId.size() gives the number
 * of server images still shown.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.common.utils.imageutil.MyImageLoader;
import org.albevan.aiyumen.merchant.common.utils.systemutil.Bimp;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.model.ImgUrlItem;

/**
 *
 * 编辑商品页面图片展示适配器
 *
 *
 */
public class SkuEditAdapter extends BaseAdapter {

    /** 展示的图片数据源 */
    private List<ImgUrlItem> imgs;
    /** 本地查询出来的图片对象数据源 */
    private List<ImgUrlItem> imgUrls;
    /** 布局填充器 */
    private LayoutInflater inflater;
    /** 点击状态 ==false：显示url。==true是显示本地（本地优先显示） */
    public static boolean isLocalImage = false;
    /** 删除的Id */
    private static List<String> delImgId;

    /**
     * Because the field is static, this returns the list created by the most recently constructed
     * adapter.
     */
    public static List<String> getDelImgId() {
        return delImgId;
    }
    /**
     * 获取图片数据源
     *
     * @return
     */
    public List<ImgUrlItem> getImgUrls() {
        return imgUrls;
    }

    /**
     * 设置图片数据源
     *
     * @param imgUrls
     */
    public void setImgUrls(List<ImgUrlItem> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * 构造器初始化数据
     * <p/>
     * 初始化删除的id ；大小值； 布局填充器等
     *
     * @param context 上下文
     * @param imgs    图片集合
     */
    public SkuEditAdapter(Context context, List<ImgUrlItem> imgs) {
        this.imgs = imgs;
        // Reset on each construction; since the field is static, building a new adapter discards
        // ids recorded by an earlier one.
        delImgId = new ArrayList<String>();
        imgUrls = new ArrayList<ImgUrlItem>();
        // The images are copied into a new list, so deletes shrink imgUrls but leave imgs at its
        // original size.
        imgUrls.addAll(imgs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell is added unless server and local images total exactly
        // four. For example, 2 urls + 1 local = 3, giving 4 cells; 3 + 1 = 4, giving 4 cells and
        // no add slot.
        return (imgUrls.size() + Bimp.tempSelectBitmap.size()) != 4 ? (imgUrls.size() + Bimp.tempSelectBitmap
                .size() + 1) : 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sku_icon, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_sku_icon);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_item_sku_close);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 最后一条数据是添加按钮和展示
        if (position == (imgUrls.size() + Bimp.tempSelectBitmap.size())) {
            // 展示添加图片
            holder.image.setImageBitmap(BitmapFactory.decodeResource(convertView.getContext().getResources(),
                    R.drawable.bg_add));
            // 隐藏删除图片
            holder.iv_close.setVisibility(View.GONE);
            holder.iv_close.setClickable(false);
            if (position == 4) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.iv_close.setVisibility(View.VISIBLE);
            // The static isLocalImage flag picks the source: false loads url images, true shows
            // local bitmaps after the url images that remain, which still load from their urls.
            if (imgUrls != null && imgUrls.size() > 0) {
                // 判断是否是本地的图片
                if (!isLocalImage || position < imgs.size() - delImgId.size()) {
                    LogUtil.w("url的position", "" + position);
                    // 是  网路上的用网络图片展示方法加载 没有值的情况下显示默认图片
                    MyImageLoader.displayImageWithDefault(imgUrls.get(position).skuImgUrl, holder.image);
                } else {
                    LogUtil.w("本地的position", "" + position);
                    // The index into the local list subtracts the number of remaining server
                    // images. For example, with imgs of 3 and one deleted, position 3 maps to
                    // local index 1.
                    if (position >= imgs.size() - delImgId.size())
                        // 没有时显示本地图片
                        holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position - (imgs.size() - delImgId.size()))
                                .getBitmap());
                }
            } else {
                // With no server images left, positions map straight onto the local bitmaps.
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }
        }

        // 点击叉叉时事件
        holder.iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions below imgUrls.size() are server images, and their ids are kept for
                // deletion. Any other position is a local bitmap, offset by the current server
                // count.
                if (imgUrls.size() > 0 && imgUrls.size() > position) {
                    delImgId.add(imgUrls.get(position).skuImgId);
                    imgUrls.remove(position);
                } else {
                    Bimp.tempSelectBitmap.remove(position - imgUrls.size());
                }
                // This refresh makes getCount and the position mapping use the new sizes, so the
                // add cell can come back once the total drops below four.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView iv_close;
    }

}

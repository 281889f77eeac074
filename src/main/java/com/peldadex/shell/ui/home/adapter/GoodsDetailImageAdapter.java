/*
 * Shows a vertical list of goods detail pictures, each stretched to the screen width, with a
 * height taken from the picture's own width and height so its aspect ratio holds. Glide loads each
 * URL with a banner placeholder shown while loading and on error, and crops the image to fill the
 * sized view.
 */
package com.peldadex.shell.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.PictureModel;

public class GoodsDetailImageAdapter extends CpxRecyclerViewAdapter<PictureModel> {
    /**
     * The screen width is read once when the adapter is built, so a later rotation does not change
     * the computed heights.
     */
    private int width = AndroidUtils.getScreenWidth();
    public GoodsDetailImageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_goods_detail_image);
    }

    @Override
    protected void fillData(CpxViewHolderHelper viewHolderHelper, int position, PictureModel data) {
        ImageView imageView = viewHolderHelper.getImageView(R.id.iv_image);
        // Layout params are replaced on every bind because a recycled view would otherwise keep
        // the previous picture's height.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getHeight(data)));
        Glide.with(imageView.getContext())
                .load(data.getImageUrl())
                .placeholder(R.mipmap.image_place_holder_banner)
                .error(R.mipmap.image_place_holder_banner)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    private int getHeight(PictureModel pictureModel) {
        int imageWidth = pictureModel.getImageWidth();
        int imageHeight = pictureModel.getImageHeight();
        // Keeps the image aspect ratio at full screen width, e.g. 750x500 on a 1080 px screen
        // gives 720 px; a missing image width falls back to wrap content.
        if (imageWidth <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        float scale = (float) imageHeight / imageWidth;
        int height = (int) (scale*width);
        DebugLog.d("height:"+height);
        return height;
    }
}

/*
 * Each page is built on demand as an ImageView showing a QR bitmap of the order's number, and is
 * removed again when the pager destroys it. The bitmap is generated anew every time a page is
 * instantiated, and nothing is cached. A null list counts as zero pages.
 */
package com.peldadex.shell.ui.home.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltelio.qrcodelib.CreateQRCodeUtil;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.network.response.MealCodeResponse;

import java.util.List;

/**
 * 取餐码分页：每页一张订单号二维码，供门店扫码取餐
 */
public class MealCodePagerAdapter extends PagerAdapter {

    private final List<MealCodeResponse> mealCodeList;

    public MealCodePagerAdapter(List<MealCodeResponse> mealCodeList) {
        this.mealCodeList = mealCodeList;
    }

    @Override
    public int getCount() {
        return mealCodeList == null ? 0 : mealCodeList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // 200dp is converted to pixels, so the code has the same physical size on screens of any
        // density.
        int size = AndroidUtils.dip2px(container.getContext(), 200);
        imageView.setImageBitmap(CreateQRCodeUtil.createQRCode(mealCodeList.get(position).getOrderSn(), size, size, null));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so an identity check matches them.
        return view == object;
    }
}

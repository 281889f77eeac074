/*
 * A full-screen pager over the image paths passed in the imgList extra, opening at displayIndex
 * and showing a position/total counter. Each page inflates its own layout, asks
 * SelectPictureConfig.imageLoader for the large image, and hides that page's spinner when the
 * loader reports back. Tapping the image closes the activity. The loader must be set before this
 * activity starts; otherwise instantiating a page throws NullPointerException.
 */
package com.peldadex.sspicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.sspicture.utils.SelectPictureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻看 imgList 中的大图，从 displayIndex 开始。
 */
public class DisplayPictureActivity extends Activity {

    /**
     * Filled from the extra once, so the page count is fixed for the activity's life; a missing
     * extra leaves the pager empty.
     */
    private List<String> imgList = new ArrayList<>();
    private TextView tv_index;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sspicture_activity_display);
        List<String> list = (List<String>) getIntent().getSerializableExtra("imgList");
        if (list != null) {
            imgList.addAll(list);
        }
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager vp_picture = (ViewPager) findViewById(R.id.vp_picture);
        vp_picture.setAdapter(new PictureAdapter());
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The counter is set directly from getCurrentItem because selecting the page that is
        // already current, such as index 0, does not trigger onPageSelected.
        int index = getIntent().getIntExtra("displayIndex", 0);
        vp_picture.setCurrentItem(index, false);
        showIndex(vp_picture.getCurrentItem());
    }

    private void showIndex(int position) {
        // The position is zero-based, hence the +1: the third of five pages passes 3 and 5 to the
        // format string.
        tv_index.setText(getString(R.string.sspicture_display_index, position + 1, imgList.size()));
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and added by hand below, since a PagerAdapter's
            // instantiateItem must add the page to the container itself.
            final View page = getLayoutInflater().inflate(R.layout.sspicture_item_display, container, false);
            ImageView iv_picture = (ImageView) page.findViewById(R.id.iv_picture);
            iv_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // page is final so the callback hides the spinner of this exact page, even if other
            // pages were created since.
            SelectPictureConfig.imageLoader.displayBigImage(DisplayPictureActivity.this, imgList.get(position),
                    iv_picture, new BigImageLoadCallback() {
                        @Override
                        public void onLoad(ImageView imageView, Bitmap bitmap) {
                            page.findViewById(R.id.pb_loading).setVisibility(View.GONE);
                        }
                    });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is its own key object, matching the identity check in isViewFromObject.
            container.removeView((View) object);
        }
    }
}

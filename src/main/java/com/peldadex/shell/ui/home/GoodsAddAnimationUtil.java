/*
 * Animates a copy of a product image along a curve from its source view to a cart target, inside a
 * shared root container. setRootTargetView must be called first to store the root and target in
 * static fields, and addCart does nothing until both are set. addCart adds a tagged ImageView to
 * the root and builds a quadratic path between the two views' window positions, made relative to
 * the root. It then moves the copy along that path by distance over animDuration and removes it
 * when the animation ends or is cancelled.
 */
package com.peldadex.shell.ui.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class GoodsAddAnimationUtil {

    private static ViewGroup root;
    private static View target;
    /**
     * One buffer shared by every running animation, overwritten on each frame by getPosTan.
     */
    private static float[] mCurrentPosition = new float[2];

    public static final long animDuration = 500;

    private static final String ADD_TAG = "addTag";

    public static void setRootTargetView(ViewGroup root, View target) {
        GoodsAddAnimationUtil.root = root;
        GoodsAddAnimationUtil.target = target;
        if (GoodsAddAnimationUtil.root != null) {
            // A tagged copy left in the new root is removed; findViewWithTag returns only the
            // first match, so at most one is removed.
            View view = GoodsAddAnimationUtil.root.findViewWithTag(ADD_TAG);
            if (view != null) {
                GoodsAddAnimationUtil.root.removeView(view);
                GoodsAddAnimationUtil.root.invalidate();
            }
        }
    }

    public static void addCart(Context context, ImageView sourceImg) {
        if (root == null || target == null) {
            return;
        }

        final ImageView goods = new ImageView(context);
        goods.setImageDrawable(sourceImg.getDrawable());
        goods.setTag(ADD_TAG);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        root.addView(goods, params);


        int[] parentLocation = new int[2];
        root.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        sourceImg.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        target.getLocationInWindow(endLoc);

        // Translations apply inside the root, so window positions are taken relative to it; e.g. a
        // root at (0,100) and a source at (40,300) give a start of (40,200).
        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];

        float toX = endLoc[0] - parentLocation[0];
        float toY = endLoc[1] - parentLocation[1];


        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point takes the end X and the start Y, so the copy moves mostly sideways
        // first and then curves vertically onto the target.
        path.quadTo(toX, startY, toX, toY);

        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        // The animator runs over distance along the path, and the linear interpolator makes the
        // copy move at a constant speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.start();
        // The listener is added after start(), so the start callback is not received; it is empty
        // here.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (root != null && goods != null) {
                    root.removeView(goods);
                }

                // A further tagged view, for example one from an overlapping earlier call, is also
                // removed, but only one per end.
                if (root != null) {
                    View view = root.findViewWithTag(ADD_TAG);
                    if (view != null) {
                        root.removeView(view);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel removes only this call's copy.
                if (root != null && goods != null) {
                    root.removeView(goods);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


}

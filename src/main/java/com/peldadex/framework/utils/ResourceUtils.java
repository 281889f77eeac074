/*
 * Static helpers that resolve Android resources through the application-wide context returned by
 * BaseCpxApplication.getAppContext(), so callers need no Context of their own except when reading
 * assets. Value getters for strings, colors, drawables and dimensions all go through
 * getResources(), while the name-based lookups turn a resource name plus a fixed resource type
 * into a numeric id with Resources.getIdentifier in the app's own package. setCompoundDrawables
 * builds on getDrawable, and getColorDrawable builds on getColor. Every lookup except
 * readStringFromAssets dereferences that shared context, so it has to be set up before the first
 * call.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.widget.TextView;

import com.peldadex.framework.BaseCpxApplication;
import com.peldadex.framework.utils.io.IOUtils;

import java.io.InputStream;

public class ResourceUtils {

	/**
     *
     * 方法功能说明：设置文字上下左右的图标  参数为资源id
     */
    public static void setCompoundDrawables(TextView view,int DrawableLeftId,int DrawableTopId,int Drawableright,int DrawableBottomId){
        // Only ids greater than zero are loaded; zero or a negative id leaves that side null, and
        // TextView draws no icon on a null side.
        Drawable left = null, top = null, right = null, bottom = null;
        if (DrawableBottomId > 0) {
            bottom = getDrawable(DrawableBottomId);
            // TextView.setCompoundDrawables draws a drawable only within its bounds, so each one
            // is sized from the origin to its minimum width and height before it is handed over.
            bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
        }
        if (DrawableLeftId > 0) {
            left = getDrawable(DrawableLeftId);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        if (Drawableright > 0) {
            right = getDrawable(Drawableright);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        }
        if (DrawableTopId > 0) {
            top = getDrawable(DrawableTopId);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        }
        // The argument order here is left, top, right, bottom, whatever order the drawables were
        // loaded in above.
        view.setCompoundDrawables(left, top, right, bottom);

    }
    
    /**
     * 从添加“assets”中读取资源文件“(文件名fileName)”
     */
    public static String readStringFromAssets(Context context, String fileName) {
        // A missing or unreadable asset gives null instead of an exception; the exception is only
        // printed.
        String str = null;
        try {
            // 文件输入流
            InputStream is = context.getAssets().open(fileName);
            str = IOUtils.toString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return getResources().getColorStateList(id);
    }

    /**
     * The color value is resolved first, so the result is a solid fill of that one color.
     */
    public static ColorDrawable getColorDrawable(@ColorRes int colorId) {
        return new ColorDrawable(getColor(colorId));
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    /**
     * getIdentifier returns 0 when no resource of this name and type exists in the app package,
     * and the same holds for every name-based lookup below.
     */
    public static int getLayoutId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "layout", appC.getPackageName());

    }

    /**
     * The name is the bare resource name, so a name such as app_name gives the same id as
     * R.string.app_name when that resource exists.
     */
    public static int getStringId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "string", appC.getPackageName());

    }

    public static int getColorId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "color", appC.getPackageName());

    }

    public static int getDrawableId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "drawable", appC.getPackageName());

    }

    public static int getStyleId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "style", appC.getPackageName());

    }

    public static int getId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "id", appC.getPackageName());

    }

    public static int getArrayId(String layoutName) {

        Context appC = getAppContext();

        return appC.getResources().getIdentifier(layoutName, "array", appC.getPackageName());

    }

    /**
     * Resources come from getResources() here while the package name comes from appC, but both
     * derive from the same application context, so the result matches the other lookups.
     */
    public static int getDimenId(String layoutName) {

        Context appC = getAppContext();

        return getResources().getIdentifier(layoutName, "dimen", appC.getPackageName());

    }

    /**
     * Single place where the shared application context is obtained; every resource call in this
     * class passes through it.
     */
    private static Context getAppContext() {
        return BaseCpxApplication.getAppContext();
    }

}

/*
 * Provides two preconfigured builders for the material dialog library, both with centred title and
 * content; callers add the title, content and callbacks before building.
 */
package com.peldadex.shell.widget.dialog;

import android.content.Context;

import com.peldadex.materialdialogs.GravityEnum;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;

public class MaterialDialogUtils {

    /**
     * Adds an OK positive button and a Cancel negative button, tinted with the dialog negative
     * colour.
     */
    public static MaterialDialog.Builder getSimpleDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .negativeColorRes(R.color.dialog_negative_color)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel);
    }

    public static MaterialDialog.Builder getPositiveDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.ok);
    }
}

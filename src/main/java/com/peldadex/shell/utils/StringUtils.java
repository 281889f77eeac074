package com.peldadex.shell.utils;

import android.graphics.Typeface;
import android.support.annotation.DimenRes;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.FStringUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.ShellApplication;

import java.math.BigDecimal;

public class StringUtils extends FStringUtils {
    public static final String YMB = "\u00A5";
    public static final String YUAN = "\u5143";

    /**
     * The parsed value is cut to an int before the check, so a value that parses as 7.9 gives "7"
     * and 150 gives "99+"; values of 99 or less, negatives included, pass through as digits.
     */
    public static final String formatBadgeCount(String count) {
        int countInt = strToBigDecimal(count).intValue();

        if (countInt > 99) {
            count = "99+";
        } else {
            count = countInt + "";
        }

        return count;
    }

    public static SpannableString getMoneyFormatString(String string, int bigSize, int smallSize) {
        SpannableString finalString;
        if (TextUtils.isEmpty(string)) {
            finalString = new SpannableString("");
        } else {
            int countBigSize = AndroidUtils.dip2px(ShellApplication.getAppContext(), bigSize);
            int countSmallSize = AndroidUtils.dip2px(ShellApplication.getAppContext(), smallSize);

            String result = string;
            String[] array = result.split("\\.");

            // No dot, a trailing dot ("12." splits to one part, since split drops trailing empty
            // strings) or several dots all land here, and the big size spans the whole text,
            // prefix included (string.length() + 1).
            if (array.length != 2) {
                result = YMB + string;
                finalString = new SpannableString(result);
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), 0, string.length() + 1, 0);
            } else {
                result = YMB + string;
                finalString = new SpannableString(result);
                int dotIndex = result.indexOf(".");
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), 0, dotIndex + 1, 0);
                finalString.setSpan(new AbsoluteSizeSpan(countSmallSize), dotIndex + 1, result.length(), 0);
            }
        }
        return finalString;
    }

    public static SpannableString formatAmount(String amount, @DimenRes int flagRes, @DimenRes int bigRes, @DimenRes int smallRes, boolean bold) {
        SpannableString finalString;
        if (TextUtils.isEmpty(amount)) {
            finalString = new SpannableString("");
        } else {
            int countFlagSize = ResourceUtils.getDimensionPixelSize(flagRes);
            int countBigSize = ResourceUtils.getDimensionPixelSize(bigRes);
            int countSmallSize = ResourceUtils.getDimensionPixelSize(smallRes);

            String finalAmount = YMB + amount;
            finalString = new SpannableString(finalAmount);

            // The split is done on the prefixed text, but the prefix holds no dot, so the parts
            // match those of amount alone.
            String[] amountArrays = finalAmount.split("\\.");
            if (amountArrays.length < 2) {
                finalString.setSpan(new AbsoluteSizeSpan(countFlagSize), 0, YMB.length(), 0);
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), YMB.length(), finalAmount.length(), 0);
            } else {
                finalString.setSpan(new AbsoluteSizeSpan(countFlagSize), 0, YMB.length(), 0);
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), YMB.length(), finalAmount.indexOf(".") + 1, 0);
                finalString.setSpan(new AbsoluteSizeSpan(countSmallSize), finalAmount.indexOf(".") + 1, finalAmount.length(),
                        0);
            }

            // Bold is added as a separate span over the full text, so it sits on top of the size
            // spans.
            if (bold) {
                finalString.setSpan(new StyleSpan(Typeface.BOLD), 0, finalAmount.length(), 0);
            }
        }
        return finalString;
    }

    /**
     * Like the five-argument overload, except the prefix shares the big size instead of having its
     * own.
     */
    public static SpannableString formatAmount(String amount, @DimenRes int bigRes, @DimenRes int smallRes, boolean bold) {
        SpannableString finalString;
        if (TextUtils.isEmpty(amount)) {
            finalString = new SpannableString("");
        } else {
            int countBigSize = ResourceUtils.getDimensionPixelSize(bigRes);
            int countSmallSize = ResourceUtils.getDimensionPixelSize(smallRes);

            String finalAmount = YMB + amount;
            finalString = new SpannableString(finalAmount);

            String[] amountArrays = finalAmount.split("\\.");
            if (amountArrays.length < 2) {
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), 0, finalAmount.length(), 0);
            } else {
                finalString.setSpan(new AbsoluteSizeSpan(countBigSize), 0, finalAmount.indexOf(".") + 1, 0);
                finalString.setSpan(new AbsoluteSizeSpan(countSmallSize), finalAmount.indexOf(".") + 1, finalAmount.length(),
                        0);
            }

            if (bold) {
                finalString.setSpan(new StyleSpan(Typeface.BOLD), 0, finalAmount.length(), 0);
            }
        }
        return finalString;
    }

    public static SpannableString formatAmountWithYuan(String amount, @DimenRes int bigRes, @DimenRes int smallRes) {
        SpannableString finalString;
        if (TextUtils.isEmpty(amount)) {
            finalString = new SpannableString("");
        } else {
            int countBigSize = ResourceUtils.getDimensionPixelSize(bigRes);
            int countSmallSize = ResourceUtils.getDimensionPixelSize(smallRes);

            String finalAmount = amount + YUAN;
            finalString = new SpannableString(finalAmount);

            finalString.setSpan(new AbsoluteSizeSpan(countBigSize), 0, finalAmount.length() - YUAN.length(), 0);
            finalString.setSpan(new AbsoluteSizeSpan(countSmallSize), finalAmount.length() - YUAN.length(), finalAmount.length(),
                    0);
        }
        return finalString;
    }

    public static SpannableString getGoodsListMoneyFormatString(String string) {
        return getMoneyFormatString(string, 17, 13);
    }

    /**
     * compareTo is used rather than equals, so BigDecimal scale is ignored and "0.00" counts as
     * zero.
     */
    public static boolean moreThanZero(String org) {
        return strToBigDecimal(org).compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean equalsZero(String org) {
        return strToBigDecimal(org).compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * These three formatters are identical: null or empty returns "" before subZeroAndDot is
     * called.
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        } else {
            return subZeroAndDot(amount);
        }
    }

    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        } else {
            return subZeroAndDot(price);
        }
    }

    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        } else {
            return subZeroAndDot(count);
        }
    }
}

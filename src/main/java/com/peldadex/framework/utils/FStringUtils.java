/*
 * Static string and number helpers: joining arrays, cutting and trimming text, null-tolerant
 * comparison, BigDecimal parsing and formatting, resource-based formatting, and cleaning of phone
 * numbers and JSON text. Several helpers treat null and empty input as "" or zero instead of
 * failing. Resource strings come through ResourceUtils, and generateId hashes through MD5Utils.
 */
package com.peldadex.framework.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FStringUtils {

    public static final String EMPTY = "";

    public static final char SPACE = (char) 12;

    public final static char DUN_HAO = '\u3001';   //顿号

    public static final char DOT_HAO = (char) 44;    //逗号

    /**
     * Any value below 10 gets a leading "0", so 7 gives "07" and 12 gives "12".
     */
    public static String formatTime(long time) {
        return time < 10 ? "0" + time : "" + time;

    }

    /**
     * <p>
     * 按指定字符分割字符串数组，返回结果中指定的分割字符会被插入到每两项之间，类似于使用Perl的join()功能。
     * </p>
     * <p/>
     * <p>
     * <code>null</code> 数组将返回空串。如果返回的数组是空的话就直接返回一个空串。
     * </p>
     *
     * @param array     要分割的数组
     * @param separator 使用该字符作为分割
     * @return 分割后的字符串
     */
    public static String join(Object[] array, char separator) {
        // A null array gives "" here, while the four-argument overload returns null.
        if (array == null) {
            return EMPTY;
        }
        return join(array, separator, 0, array.length);
    }

    /**
     * <p>
     * 按指定字符分割字符串数组，返回结果中指定的分割字符会被插入到每两项之间，类似于使用Perl的join()功能。
     * </p>
     * <p/>
     * <p>
     * <code>null</code> 数组将返回 <code>null</code>。如果返回的数组是空的话就直接返回一个空串。
     * </p>
     *
     * @param array     要分割的数组
     * @param separator 使用该字符作为分割
     * @param startIndex
     * @param endIndex
     * @return 分割后的字符串
     */
    public static String join(Object[] array, char separator, int startIndex,
                              int endIndex) {
        if (array == null) {
            return null;
        }
        // An end index at or before the start index gives "".
        int noOfItems = (endIndex - startIndex);
        if (noOfItems <= 0) {
            return EMPTY;
        }

        // The initial capacity is sized at 16 characters per item.
        StringBuilder buf = new StringBuilder(noOfItems * 16);

        for (int i = startIndex; i < endIndex; i++) {
            // A separator goes before every item but the first, and null items add nothing but
            // keep their separators: {"a", null, "c"} with ',' gives "a,,c".
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }


    /**
     * 截取 str中的部分字符串
     *
     * @param str
     * @param length
     * @return
     */
    public static String subString(String str, int length) {
        // Null or empty input gives ""; text longer than length keeps its first length characters,
        // so "abcdef" with 3 gives "abc".
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.length() > length) {
                str = str.substring(0, length);
            }
        }
        return str;
    }


    /**
     * 截取 str中的部分字符串，并加上功能省略号
     *
     * @param str
     * @param length
     * @return
     */
    public static String subStringWithSuffix(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.length() > length) {
                // "abcdef" with 3 gives "abc...", so a cut result is length plus 3 characters
                // long.
                str = str.substring(0, length) + "...";
            }
        }
        return str;
    }

    /**
     * 忽略大小写 判断str1串是否包含str2串
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean ignoreCaseContains(String str1, String str2) {
        // Two empty or null strings count as a match, but an empty str2 against a non-empty str1
        // gives false, unlike String.contains.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        } else if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }
        return str1.toLowerCase().contains(str2.toLowerCase());
    }

    /**
     * 比较字符串和 0 的大小
     *
     * @param str
     * @return
     */
    public static int compareZero(String str) {
        return strToBigDecimal(str).compareTo(BigDecimal.ZERO);
    }

    /**
     * 将String类型转为BigDecimal 若抛出异常则默认返回0
     *
     * @param str
     * @return
     */
    public static BigDecimal strToBigDecimal(String str) {
        // Null or empty text is parsed as "0", and text BigDecimal cannot parse prints its stack
        // trace and returns 0, so compareZero("abc") is 0 and compareZero("-1.5") is -1.
        BigDecimal itemNum = new BigDecimal("0");
        str = TextUtils.isEmpty(str) ? "0" : str;
        try {
            itemNum = new BigDecimal(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return itemNum;
    }


    /**
     * 格式化字符串
     *
     * @param resourceId
     * @param args
     * @return
     */
    public static String formatString(int resourceId, Object... args) {
        return String.format(ResourceUtils.getString(resourceId), args);
    }

    /**
     * 格式化字符串(参数为String)
     *
     * @param resourceId
     * @param param
     * @return
     */
    public static String formatString(int resourceId, String param) {
        // A null or empty param is passed as "", so the format never prints "null".
        return String.format(ResourceUtils.getString(resourceId), TextUtils.isEmpty(param) ? "" : param);
    }

    /**
     * 格式化电话号码
     *
     * @param mobile
     * @return
     */
    public static String formatMobile(String mobile) {
        return TextUtils.isEmpty(mobile) ? "" : RegularUtils.removeCC(replaceEscapeSeq(mobile));
    }

    /**
     * 移除字符串中的空格 -_ 等特殊字符
     *
     * @param str
     * @return
     */
    public static String replaceEscapeSeq(String str) {
        // Removes hyphens, underscores, tabs, carriage returns, newlines and runs of whitespace,
        // so "12-34 56" becomes "123456".
        return str.replaceAll("-|_|\\s*|\t|\r|\n", "");
    }


    /**
     * 移除json中的bom字符
     *
     * @param jsonString
     * @return
     */
    public static String removeBom(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // Only the first character is checked, so one leading byte order mark is stripped and
            // any later ones stay.
            if ((int) jsonString.charAt(0) == 65279) {
                jsonString = jsonString.substring(1);
            }
        }
        return jsonString;
    }

    /**
     * 判断两个字符串是否相等
     *
     * @param one
     * @param two
     * @return
     */
    public static boolean isSameString(String one, String two) {
        // Null and "" are treated as equal; two non-null strings are compared with case-sensitive
        // equals.
        if (one == null && two == null) {
            return true;
        } else if (one != null && two == null) {
            return TextUtils.isEmpty(one) ? true : false;
        } else if (one == null && two != null) {
            return TextUtils.isEmpty(two) ? true : false;
        } else {
            return one.equals(two);
        }
    }

    /**
     * 去字符串前后空格
     *
     * @param str
     * @return
     */
    public static String trimString(String str) {
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    public static String getString(int StringId) {
        return ResourceUtils.getString(StringId);
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are changed: "1.500" gives "1.5",
        // "2.000" gives "2", while "100" and ".50" stay as they are.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * @param value
     * @return 返回带%号的字符串
     */
    public static String getFormattedValue(Double value) {
        // Uses grouping separators, at least one integer digit and two decimals rounded half up,
        // then appends "%" without scaling, so 1234.567 gives "1,234.57%".
        DecimalFormat mFormat = new java.text.DecimalFormat(
                "###,###,##0.00");
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
        return mFormat.format(value) + "%";
    }

    /**
     * 保留两位小数，四舍五入；为null时按0处理
     *
     * @param value
     * @return
     */
    public static String getFormattedValue(BigDecimal value) {
        // No grouping, so 2.345 gives "2.35" and null gives "0.00"; the decimal separator follows
        // the default locale.
        DecimalFormat mFormat = new java.text.DecimalFormat(
                "##0.00");
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
        return mFormat.format(value == null ? new BigDecimal(0) : value);
    }


    /**
     * 通过url和文件名生成唯一的ID
     *
     * @param fileUrl
     * @param fileName
     * @return
     */
    public static String generateId(String fileUrl, String fileName) {
        // The URL and file name are joined with a "p" between them, MD5-hashed to lowercase hex,
        // and the hex string's hashCode is returned, so the result is a 32-bit int in decimal and
        // may be negative.
        String url = String.format("%sp%s", fileUrl, fileName);

        return String.valueOf(MD5Utils.md5(url).hashCode());
    }

    /**
     * Returns true when the text is empty or parses to zero, so "0.0" gives true and "3" gives
     * false; non-numeric text makes parseDouble throw NumberFormatException.
     */
    public static boolean validateCount(String count) {
        // 如果输入框为空，则不允许点击确认
        // 如果商品数量为0，则不允许点击确认
        if (TextUtils.isEmpty(count)
                || Double.parseDouble(count) == 0) {
            return true;
        }
        return false;
    }

    public static BigDecimal sub(String first, String second) {
        // Null is read as "0", but an empty string still makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal f = new BigDecimal(first == null ? "0" : first);
        BigDecimal s = new BigDecimal(second == null ? "0" : second);
        return f.subtract(s);
    }
    public static String getFormatArticleInitial(String initial) {
        // The upper-cased text must be exactly one letter A-Z, and the original text is returned
        // unchanged, so "b" gives "b", while "ab" or a non-Latin character gives "#".
        return initial.toUpperCase().matches("[A-Z]") ? initial : "#";
    }
}

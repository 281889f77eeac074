/*
 * Static helpers: lenient float parsing, a set-like map built from strings, null-tolerant
 * emptiness and key checks, UTF-8 URL encoding and decoding that fall back to the input, and a
 * password pattern check.
 */
package com.peldadex.shell.utils;

import android.text.TextUtils;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.collection.CollectionUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	private static final String CHARSET = "UTF-8";

    /**
     * Returns -1 for null or empty input and for text Float.parseFloat rejects, so "2.5" gives 2.5
     * while "abc" gives -1.
     */
    public static float parseFloat(String string) {
		if (TextUtils.isEmpty(string)) {
			return -1;
		} else {
			float result = -1;
			try {
				result = Float.parseFloat(string);
			} catch (NumberFormatException e) {
			}
			return result;
		}
	}

    /**
     * Each string becomes a key mapped to true, and duplicates collapse to one key; a null or
     * empty collection yields an empty map, never null.
     */
    public static HashMap<String, Boolean> collection2Map(Collection<String> collection) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        if (!isEmpty(collection)) {
            for (String string : collection) {
                map.put(string, true);
            }
        }
        return map;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

    public static boolean isContains(HashMap<String, Boolean> map, String key) {
        return !isEmpty(map) ? map.containsKey(key) : false;
    }

    public static boolean isEmpty(Collection collection) {
        return CollectionUtils.isEmpty(collection);
    }

    /**
     * On any exception the message is logged and the input is returned unencoded.
     */
    public static String urlEncode(String input) {
        try {
            input = URLEncoder.encode(input, CHARSET);
        } catch (Exception e) {
            DebugLog.i(e.getMessage());
        }
        return input;
    }

    /**
     * Same fallback as urlEncode: a failed decode returns the input as given.
     */
    public static String urlDecode(String input) {
        try {
            input = URLDecoder.decode(input, CHARSET);
        } catch (Exception e) {
            DebugLog.i(e.getMessage());
        }
        return input;
    }
    
    /**
     * Accepts 6 to 16 characters, none in the CJK ideograph range U+4E00 to U+9FA5; matches()
     * requires the whole string to fit.
     */
    public static boolean isPassworkOk(String password) {
        Pattern p = Pattern.compile("[^\\u4e00-\\u9fa5]{6,16}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

}

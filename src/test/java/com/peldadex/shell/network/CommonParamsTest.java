/*
 * Checks the common request parameters that ApiUtils.getCommonParams builds: the token with and
 * without a stored account, the platform value, a non-empty timestamp, and a sign that the test
 * recomputes on its own from the returned map. The logged-in test writes an account to AccountSp
 * and clears it again at its end.
 */
package com.peldadex.shell.network;

import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.storage.sp.AccountSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {

    @Test
    public void loggedOutCallsSendPlaceholderTokenAndItsSign() throws Exception {
        Map<String, String> params = ApiUtils.getCommonParams();
        assertEquals("token", params.get("token"));
        assertFalse(params.get("timestamp").isEmpty());
        // The sign is recomputed from this same map, so it follows whatever timestamp and
        // app_version the call actually returned rather than fixed values.
        assertEquals(expectedSign(params), params.get("sign"));
    }

    @Test
    public void loggedInCallsSendTheUserTokenAndItsSign() throws Exception {
        UserInfo user = new UserInfo();
        user.setToken("user-token-1");
        user.setPhone("13800000000");
        AccountSp.setUserInfo(user);

        Map<String, String> params = ApiUtils.getCommonParams();
        assertEquals("user-token-1", params.get("token"));
        assertEquals("android", params.get("platform"));
        assertEquals(expectedSign(params), params.get("sign"));

        // Clearing the stored account makes the next call fall back to the placeholder token,
        // which the following assertion checks.
        AccountSp.clearUserData();
        assertEquals("token", ApiUtils.getCommonParams().get("token"));
    }

    // MD5(token + MD5(timestamp + MD5(app_version))), upper case
    private static String expectedSign(Map<String, String> params) throws Exception {
        String md5 = md5(params.get("app_version"));
        md5 = md5(params.get("timestamp") + md5);
        return md5(params.get("token") + md5);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the bytes as a positive number, and %032X pads it to 32
        // upper-case hex digits, so a digest with leading zero bytes keeps its full length.
        return String.format("%032X", new BigInteger(1, digest));
    }
}

/*
 * Keeps the token under one SpUtil key. isLogin treats any non-empty token as signed in, and
 * clearLoginInfo signs out by saving an empty token rather than removing the key.
 */
package com.ixdetor.lib_common.account.tools;

import android.text.TextUtils;

import com.ixdetor.lib_common.utils.SpUtil;

/** The signed-in user's token, as sign-in returned it. */
public class LoginCookies {
    private static final String TOKEN = "login_token";

    public static void save(String token) {
        SpUtil.putString(TOKEN, token);
    }

    public static String getToken() {
        return SpUtil.getString(TOKEN, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void clearLoginInfo() {
        save("");
    }
}

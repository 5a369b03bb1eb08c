package com.ixdetor.lib_common.utils;

public class PushUtil {
    /** The home tab for a pushed or routed tab number; tab 0 for any unknown one. */
    public static int targetTabPosition(int tab) {
        return tab >= 0 && tab <= 2 ? tab : 0;
    }
}

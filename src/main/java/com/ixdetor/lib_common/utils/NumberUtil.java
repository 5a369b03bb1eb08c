package com.ixdetor.lib_common.utils;

import java.util.Locale;

public class NumberUtil {
    /** -1 when s is not a whole number. */
    public static int getInteger(String s) {
        return getInteger(s, -1);
    }

    public static int getInteger(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean isFloatPointEquals(double a, double b) {
        return Math.abs(a - b) < 1e-7;
    }

    /** An amount in fen shown in yuan with two decimals; "0.00" when it is not a number. */
    public static String getAmountToShow(String fen) {
        long amount;
        try {
            amount = Long.parseLong(fen.trim());
        } catch (RuntimeException e) {
            amount = 0;
        }
        return String.format(Locale.US, "%.2f", amount / 100.0);
    }
}

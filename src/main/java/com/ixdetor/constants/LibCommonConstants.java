package com.ixdetor.constants;

public class LibCommonConstants {
    /** Pay channel numbers; 3 is the wallet balance. */
    public static int getWeixinPay() {
        return 1;
    }

    public static int getAliPay() {
        return 2;
    }
}

package com.ixdetor.lib_common.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class StringUtil {
    /** The text with the characters from start to end in the colour resource. */
    public static SpannableString changeStringColor(String text, int colorRes, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ContextUtil.get(), colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

package com.ixdetor.lib_common.scheme.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/** Turns one app-scheme route into the intent of its screen. */
public interface ISchemeParser {
    Intent parse(Context context, @NonNull Uri uri);
}

package com.ixdetor.lib_common.ui.model;

/** One ad of the line-search flipper: its picture and the page it opens. */
public class ExpressAdInfo {
    public String imageUrl;
    public String linkUrl;
}

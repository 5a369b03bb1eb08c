/*
 * One ad: the URL of its picture and the page URL a tap opens.
 */
package com.ixdetor.lib_common.ui.model;

public class ExpressAdInfo {
    public String imageUrl;
    public String linkUrl;
}

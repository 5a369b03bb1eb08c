// Stand-in for the outside city chooser: picker options (selectType 2 picks a destination).
package com.xiwei.commonbusiness.citychooser.activity.data;

public class PlaceSinglePickerParams {
    public boolean isShowHistory;
    public String historyPosition;
    public int requiredStyle;
    public int selectType;
}

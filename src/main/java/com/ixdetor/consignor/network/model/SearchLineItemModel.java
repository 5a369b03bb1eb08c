/*
 * One line entry in a search result, filled by Gson from SearchLineListModel.dataList with field
 * names as JSON keys. getArrivalTypeStr turns the numeric arrival type into display text.
 */
package com.ixdetor.consignor.network.model;

import com.ixdetor.lib_common.model.BaseLine;

import java.util.List;

public class SearchLineItemModel extends BaseLine {
    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 用户id
     */
    public String id;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 头像url
     */
    public String avatarUrl;
    /**
     * 龙门架展示图片
     */
    public String showPictureUrl;
    /**
     * 智能搜索出来的限制标签
     */
    public List<String> showTagList;

    /**
     * 标签
     */
    public List<String> tagList;
    /**
     * 车辆体系
     */
    public int type;
    /**
     * 到达类型
     */
    public int arrivalType;
    /**
     * 用户电话(联系人)
     */
    public String phone;
    /**
     * 是否公司认证
     */
    public int isCompanyAudit;
    /**
     * 距离(城配线路专用)
     */
    public String distance;

    /**
     * 刷新时间
     */
    public String refreshTime;
    /**
     * 发车时间
     */
    public String showTransportTime;
    /**
     * 热心指数
     */
    public int popularValue;
    /**
     * 守时指数
     */
    public String punctualityScript;

    /**
     * Only arrivalType 1 gives 直达. Any other value gives 中转, including 0, 2 and the int default
     * left when the key is absent.
     */
    public String getArrivalTypeStr() {
        return arrivalType == 1 ? "直达" : "中转";
    }

}

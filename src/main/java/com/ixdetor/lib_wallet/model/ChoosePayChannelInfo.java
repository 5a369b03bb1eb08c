/*
 * Serializable so it can travel as an Intent extra into ChoosePayChannelActivity.
 */
package com.ixdetor.lib_wallet.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoosePayChannelInfo implements Serializable {
    /**
     * Channel codes; ChoosePayChannelActivity makes one radio button per code and preselects the
     * first.
     */
    public ArrayList<Integer> allowedPayChannels;
    public int bizType;
    public String orderInfoDesc;
    /** in yuan, as shown */
    public String payAmount;
    public String paySource;
    public String paySubject;
    public String tradeNo;
    /** seconds */
    public int payRemainTime;
}

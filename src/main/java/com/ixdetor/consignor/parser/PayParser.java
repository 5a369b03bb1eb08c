/*
 * Builds the pay-channel chooser intent from a payment link. Query parameters fill a
 * ChoosePayChannelInfo, fixed values supply the channel list, source and order description, and
 * the filled info is handed to ChoosePayChannelActivity.buildIntent.
 */
package com.ixdetor.consignor.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.consignor.R;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_wallet.model.ChoosePayChannelInfo;
import com.ixdetor.lib_wallet.ui.activity.ChoosePayChannelActivity;

import java.util.ArrayList;

public class PayParser implements ISchemeParser {
    private static final String TITLE = "title";
    private static final String BIZTYPE = "bizType";
    private static final String ORDERID = "orderId";
    private static final String MONEY = "money";
    private static final String REMAIN_TIME = "remainTime";

    /**
     * A new list is built on each parse, so no list instance is shared between intents. The order
     * is getWeixinPay, getAliPay, then the literal 3.
     */
    private static ArrayList<Integer> getAllowedPayChannelList() {
        ArrayList<Integer> allowedPayChannelList = new ArrayList<>();
        allowedPayChannelList.add(LibCommonConstants.getWeixinPay());
        allowedPayChannelList.add(LibCommonConstants.getAliPay());
        allowedPayChannelList.add(3);
        return allowedPayChannelList;
    }

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String money = uri.getQueryParameter(MONEY);
        ChoosePayChannelInfo choosePayChannelInfo = new ChoosePayChannelInfo();
        choosePayChannelInfo.allowedPayChannels = getAllowedPayChannelList();
        choosePayChannelInfo.bizType = NumberUtil.getInteger(uri.getQueryParameter(BIZTYPE));
        choosePayChannelInfo.orderInfoDesc = ContextUtil.get().getString(R.string.wallet_pay_for_shipping);
        // money stays a string from the link and is converted for display by
        // NumberUtil.getAmountToShow. bizType and remainTime are parsed to ints with the
        // one-argument getInteger.
        choosePayChannelInfo.payAmount = NumberUtil.getAmountToShow(money);
        // paySource is a fixed value. title and orderId pass through unparsed, so a missing
        // parameter leaves paySubject or tradeNo null, as getQueryParameter returns null.
        choosePayChannelInfo.paySource = "PS_LINE_ORDER";
        choosePayChannelInfo.paySubject = uri.getQueryParameter(TITLE);
        choosePayChannelInfo.tradeNo = uri.getQueryParameter(ORDERID);
        choosePayChannelInfo.payRemainTime = NumberUtil.getInteger(uri.getQueryParameter(REMAIN_TIME));
        return ChoosePayChannelActivity.buildIntent(context, choosePayChannelInfo);
    }
}

/*
 * Reads a ChoosePayChannelInfo from its Intent and builds a screen in code showing the subject,
 * amount and remaining time, one radio button per allowed channel and a pay button. A tap on the
 * button hands the trade number, the checked channel and the amount to PayClient and appends the
 * outcome to the text.
 */
package com.ixdetor.lib_wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_wallet.model.ChoosePayChannelInfo;

import pay.PayClient;

/** Shows a trade and its allowed channels; paying goes to the payment SDK. */
public class ChoosePayChannelActivity extends BaseActivity {
    private static final String INFO = "choose_pay_channel_info";

    public static Intent buildIntent(Context context, ChoosePayChannelInfo info) {
        return new Intent(context, ChoosePayChannelActivity.class).putExtra(INFO, info);
    }

    private static String channelName(int channel) {
        // Any code other than the WeChat or Alipay code is labelled as balance payment.
        return channel == LibCommonConstants.getWeixinPay() ? "微信支付"
                : channel == LibCommonConstants.getAliPay() ? "支付宝" : "余额支付";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with an Intent from buildIntent; without that extra, info
        // is null.
        final ChoosePayChannelInfo info = (ChoosePayChannelInfo) getIntent().getSerializableExtra(INFO);
        setTitle(info.orderInfoDesc);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView text = new TextView(this);
        text.setText(info.paySubject + "\n¥" + info.payAmount
                + String.format("\n剩余支付时间 %d分%02d秒", info.payRemainTime / 60, info.payRemainTime % 60));
        final RadioGroup channels = new RadioGroup(this);
        for (int channel : info.allowedPayChannels) {
            RadioButton button = new RadioButton(this);
            // Using the channel code as the view id makes getCheckedRadioButtonId return the
            // channel itself.
            button.setId(channel);
            button.setText(channelName(channel));
            channels.addView(button);
        }
        // The first allowed channel starts checked, so the list needs at least one entry.
        channels.check(info.allowedPayChannels.get(0));
        Button pay = new Button(this);
        pay.setText("确认支付");
        // Each tap appends another line, so the results of repeated attempts stack up in the text.
        pay.setOnClickListener(v -> text.append(PayClient.pay(info.tradeNo, channels.getCheckedRadioButtonId(), info.payAmount)
                ? "\n支付成功" : "\n支付未完成"));
        layout.addView(text);
        layout.addView(channels);
        layout.addView(pay);
        setContentView(layout);
    }
}

/*
 * Drives the user's "mine" tab on top of BaseMineFragment, which provides the views, mMyInfo and
 * helpers such as loadMyInfo, jumpToAuth and jumpToLogin. The class inflates fragment_mine, routes
 * taps either to web pages under getBaseUrl() or to native screens, and keeps the message badge in
 * step with counts it is given. It opts into the event bus so that login and refresh events,
 * delivered on the main thread, can continue an interrupted jump or reload the user info.
 * Login-gated jumps pass PAGE_TAG as their source page so that events can be traced back to this
 * screen.
 */
package com.ixdetor.consignor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiwei.commonbusiness.servicecall.ServiceCall;
import com.ymm.lib.commonbusiness.ymmbase.util.UiTools;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.consignor.R;
import com.ixdetor.consignor.application.ThirdPartyUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MineRefreshEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.ui.fragment.BaseMineFragment;
import com.ixdetor.lib_common.utils.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMineFragment implements View.OnClickListener {
    /**
     * Evaluates to "MineFragment". It is passed as the source page on login-gated jumps and
     * compared with LoginEvent.sourcePage, so only logins started from this screen trigger the
     * follow-up jump here.
     */
    private static final String PAGE_TAG = MineFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mChangeEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThirdPartyUtil.isRelease()){
                }
            }
        });

        mMessageImgView.setImageResource(R.mipmap.icon_notification);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true asks the base class to subscribe this fragment, which is how
        // onEventMainThread gets its events.
        return true;
    }

    /**
     * 监听主线程事件
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // ThreadMode.MAIN delivers events on the UI thread, so views and activities can be touched
        // here directly. A LoginEvent leads to a jump only when its action and its sourcePage both
        // match; for example, "jump_to_message" from another page is ignored.
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            if ("jump_to_message".equals(loginEvent.actionAfterLogin) && TextUtils.equals(loginEvent.sourcePage, PAGE_TAG)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            } else if ("jump_to_invite".equals(loginEvent.actionAfterLogin) && TextUtils.equals(loginEvent.sourcePage, PAGE_TAG)) {
                LogInContext.getLogInContextInstance().jumpInvitePage(getActivity(), PAGE_TAG);
            }
        }else if (event instanceof RefreshEvent){
            // RefreshEvent and MineRefreshEvent have the same effect: both reload the user info
            // through loadMyInfo.
            loadMyInfo();
        } else if (event instanceof MineRefreshEvent) {
            loadMyInfo();
        }
    }

    @Override
    public void onMessageCountUpdate(String resultCount) {
        // isAdded skips updates that arrive while the fragment is detached, and the null check
        // covers the time before the badge view exists.
        if (isAdded() && tvMessgNum != null) {
            // Only the exact string "0" hides the badge. Any other value, including empty or null,
            // makes the badge visible and shows that text.
            if (TextUtils.equals("0",resultCount)) {
                if (tvMessgNum.getVisibility() == View.VISIBLE) {
                    tvMessgNum.setVisibility(View.GONE);
                }
            }else {
                if (View.GONE == tvMessgNum.getVisibility()) {
                    tvMessgNum.setVisibility(View.VISIBLE);
                }
                tvMessgNum.setText(resultCount);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // One listener serves many views; ids not listed here fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_mine_header:
            case R.id.iv_user_avatar:
                // The profile page opens only after personal authentication has passed; before
                // that, tapping the header or the avatar does nothing.
                if (null != mMyInfo&& mMyInfo.isPersonalAuthPassed()) {
                    jumpToH5Page(getBaseUrl() + "/user/info");
                }
                break;
            case R.id.tv_audit:
                if (null != mMyInfo && mMyInfo.isNeedCompanyAuth()) {
                    Intent intent = VerifyCompanyActivity.buildIntent(mContext, 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_re_audit:
                jumpToAuth();
                break;
            case R.id.tv_login_or_audit:
                // The button's role is read back from its current text. The login/register text
                // starts login and the go-auth text starts authentication; any other text does
                // nothing, so the label must be set from exactly these string resources.
                if (getString(R.string.common_mine_login_or_register).equals(mLoginOrAuditTv.getText().toString())) {
                    jumpToLogin();
                } else if (getString(R.string.common_mine_go_auth).equals(mLoginOrAuditTv.getText().toString())) {
                    jumpToAuth();
                }
                break;
            case R.id.rl_wallet: //钱包
                LogInContext.getLogInContextInstance().jumpPageInMine(getActivity(), true, "");
                break;
            case R.id.rl_order://工单
                // The order, branch, truck and card entries go through jumpH5PageNeedLogin, while
                // feedback, help and about call jumpToH5Page directly.
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(), getBaseUrl() + "/order");
                break;
            case R.id.rl_network: //网点
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(), getBaseUrl() + "/attachment/branchList");
                break;
            case R.id.rl_truck://车辆
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(), getBaseUrl() + "/truck/list");
                break;
            case R.id.rl_card://卡片或凭证
                LogInContext.getLogInContextInstance().jumpH5PageNeedLogin(getActivity(), getBaseUrl() + "/card/index");
                break;
            case R.id.rl_feedback://意见反馈
                jumpToH5Page(getBaseUrl() + "/user/feedback");
                break;
            case R.id.rl_invite: //邀请
                LogInContext.getLogInContextInstance().jumpInvitePage(getActivity(), PAGE_TAG);
                break;
            case R.id.rl_help: //帮忙&指南
                jumpToH5Page(getBaseUrl() + "/helper");
                break;
            case R.id.rl_about_us://关于我们
                jumpToH5Page(getBaseUrl() + "/user/about");
                break;
            case R.id.btn_title_left_img://消息
                LogInContext.getLogInContextInstance().jumpMessage(mContext, PAGE_TAG);
                break;
            case R.id.btn_title_right_img://客服
                UiTools.sendToCall(mContext, ServiceCall.getServiceCall());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setOrderInfo(MyInfoResponse.Order order) {
        // A null order leaves the count row as it was; the row is not hidden.
        if (order != null){
            mOrderNumLl.setVisibility(View.VISIBLE);
            String  cargoNum = getString(R.string.common_mine_cargo_num, order.cargoNum);
            String  orderNum = getString(R.string.common_mine_order_num, order.orderNum);
            // Characters from index 2 to the end of each formatted string get the highlight
            // colour, and the first two keep the default colour.
            mCargoNumTv.setText(StringUtil.changeStringColor(cargoNum, R.color.blue_418DF9, 2, cargoNum.length()));
            mOrderNumTv.setText(StringUtil.changeStringColor(orderNum, R.color.orange_FCAF3B, 2, orderNum.length()));
        }
    }

    protected String getBaseUrl() {
        // Pages use hash routing, so getBaseUrl() + "/order" becomes the front page URL +
        // "/consignor/#/order".
        return InitUtil.getFrontPageUrl() + "/consignor/#";
    }

}

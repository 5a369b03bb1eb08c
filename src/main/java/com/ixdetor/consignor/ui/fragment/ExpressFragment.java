/*
 * Runs a paged search for transport lines between a chosen departure city and destination city,
 * sorted by a chosen order type, and shows the results in a pull-to-refresh recycler view. Picker
 * callbacks, voice input, bus events and outside callers all set the cities, then start a fresh
 * search that resets both paging cursors. Normal pages fill mDataList first. When the server
 * reports no further page, or the first page is empty, recommendation pages are appended behind
 * one shared header row. The chosen cities and sort order are saved in SpUtil so that a later
 * instance can restore them.
 */
package com.ixdetor.consignor.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.xiwei.commonbusiness.citychooser.PlaceSinglePickerHelper;
import com.xiwei.commonbusiness.citychooser.activity.PlaceUtil;
import com.xiwei.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.xiwei.logistics.common.uis.widgets.MainTabTitleBar;
import com.ymm.lib.commonbusiness.ymmbase.place.Place;
import com.ymm.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.ymm.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.ymm.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.ymm.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.consignor.R;
import com.ixdetor.consignor.network.api.ConsignorApi;
import com.ixdetor.consignor.network.model.SearchLineItemModel;
import com.ixdetor.consignor.network.model.SearchLineListModel;
import com.ixdetor.consignor.network.request.SearchLineListRequest;
import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.LocationInfo;
import com.ixdetor.lib_common.model.VoiceSplitResult;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.VoiceSplitRequest;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.activity.HisActivity;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.view.PunctualityListDialog;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.GPSUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.RxTimer;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.TagUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.lib_common.utils.VoiceRecognition;
import com.ixdetor.lib_common.widget.CustomViewFlipper;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.MultiTypeAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.rubbish.OrderMethodBean;
import com.ixdetor.rubbish.OrderMethodPickerHelper;
import com.ixdetor.web.service.JsIntentService;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the start and end city labels. It is also registered as the
 * recycler view's refresh listener, so a pull-down ends in onStartRefreshing.
 */
public class ExpressFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    public static final String PAGE_TAG = ExpressFragment.class.getSimpleName();
    /**
     * History key passed to the departure picker. It is kept separate from
     * CITY_PICKER_END_POSITION so that each picker keeps its own list of recent choices.
     */
    private static final String CITY_PICKER_START_POSITION = "CFindHistory_Express_START";
    private MainTabTitleBar mTitleBar;
    private TextView mStartPickerTv, mEndPickerTv;
    private TextView mOrderFilterPicker;
    private TextView queryCountMsgTv;

    private PlaceSinglePickerHelper mStartPlaceHelper, mSingleEndHelper;
    private AutoLoadRecyclerView mRecyclerView;
    private Context mContext;
    private String mOrderTypeName;


    /**
     * The adapter is built on this same list and reads each row's type from it. It holds normal
     * lines, then the optional recommendHeader row, then recommendations. Every load path mutates
     * it in place rather than replacing it.
     */
    private ArrayList<SearchLineItemModel> mDataList = new ArrayList<>();

    /**
     * mHasNextPage mirrors the last normal page's hasNext flag and gates loadSearchLineList.
     * mShowProgress is set by refreshListWithProgress and cleared in the request's onComplete, so
     * only the first request of a refresh can show the progress dialog.
     */
    private boolean mHasNextPage = true, mShowProgress;
    /**
     * Page number sent with the next normal request. A value of 1 means the next successful
     * response replaces the whole list instead of appending to it.
     */
    private int mNextPageNum = 1;
    private String mDepartureCityName, mDestinationCityName, mPhoneNumber, mLineId;
    /**
     * A departure id of -1 means no city is known yet, and onViewCreated then leaves the picker
     * labels alone. mDestination is not the search destination: it keeps the destination of the
     * last line whose phone button was tapped, for CallLineEvent.
     */
    private int mStartCityId = -1, mDestinationCityId, mDestination;
    /**
     * Sort code sent as orderBy once parsed to an integer. It is replaced by the saved value in
     * initOrderMethodMenu and by each pick.
     */
    private String mOrderTypeValue = "1";
    private OrderMethodPickerHelper mOrderFilterHelper;
    private CustomViewFlipper mViewFliper;
    private List<ExpressAdInfo> mAdInfos = new ArrayList<>();
    private static final String CITY_PICKER_END_POSITION = "CFindHistory_Express_END";
    private VoiceRecognition voiceRecognition;
    /**
     * Recommendation page to request next. onStartRefreshing resets it to 1, and each non-empty
     * recommendation response replaces it with the server's nextPageNo.
     */
    private int mRecommendPageNum = 1;
    /**
     * The recommendations' header picture, which may be empty. onStartRefreshing resets it to "".
     */
    private String mRecommendTopUrl;
    /**
     * Checked by the load-more listener only once recommendHeader is in the list. It becomes false
     * when a recommendation response has hasNext other than 1, or when the request fails.
     */
    private boolean mHasRecommendNextPage = true;
    /**
     * Row types stored in SearchLineItemModel.type. getLayoutIdByType maps them to layouts, and
     * onBindViewHolder switches on them.
     */
    private static final int TYPENORMAL = 0;

    private static final int TYPEEMPTY = 1;
    private static final int TYPELESS = 2;
    /**
     * A single header instance reused across refreshes. Its presence in mDataList, tested with
     * contains, is how the fragment knows it has moved on to recommendation paging. Clearing the
     * list on a first page removes it.
     */
    private SearchLineItemModel recommendHeader = new SearchLineItemModel();

    /**
     * When false, the next successful non-empty page skips the result-count banner and then sets
     * the flag back to true. A sort pick clears it so that re-sorting does not flash the count.
     */
    private boolean isShowQueryCountMsgTv = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is written by startRefresh when a search arrives before this fragment exists.
        // The saved cities are then reloaded and searched at once.
        if (SpUtil.getBoolean("is_departure_city_loaded", false)) {
            mStartCityId = SpUtil.getInt("express_departure_city_id", 330100);
            mDepartureCityName = SpUtil.getString("express_departure_city_name", "杭州");

            mDestinationCityId = SpUtil.getInt("express_destination_city_id", 0);
            mDestinationCityName = SpUtil.getString("express_destination_city_name", "全国");

            refreshListWithProgress();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_express, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmerseLayout(view);
        mTitleBar = view.findViewById(R.id.title_bar);
        mTitleBar.setTitle("专线查询");
        //左侧设置消息按钮
        mTitleBar.setBtn(TitleBar.Position.LEFT,
                R.mipmap.icon_notification, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
                    }
                });
        //右侧跳转历史页面
        mTitleBar.setBtn(TitleBar.Position.RIGHT,
                R.mipmap.common_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogInContext.getLogInContextInstance().jumpHis(getActivity(), PAGE_TAG, HisActivity.buildIntent(mContext));
                    }
                });

        mViewFliper = view.findViewById(R.id.viewFlipper);

        mStartPickerTv = view.findViewById(R.id.tv_start);
        mEndPickerTv = view.findViewById(R.id.tv_end);
        mOrderFilterPicker = view.findViewById(R.id.tv_truck_length_and_type);
        ColorStateList placeTextColor = ContextCompat.getColorStateList(getActivity(), R.color.selector_place_text_color);
        mStartPickerTv.setTextColor(placeTextColor);
        mEndPickerTv.setTextColor(placeTextColor);
        mOrderFilterPicker.setTextColor(placeTextColor);
        mStartPickerTv.setOnClickListener(this);
        mEndPickerTv.setOnClickListener(this);
        mOrderFilterPicker.setOnClickListener(this);

        // Only restored cities carry a non-negative id at this point, so a fresh instance keeps
        // the layout's default label text.
        if (mStartCityId >= 0) {
            mStartPickerTv.setText(mDepartureCityName);
            mEndPickerTv.setText(mDestinationCityName);
        }

        //初始化排序菜单
        initOrderMethodMenu();

        PlaceSinglePickerParams startPlacePickerParams = new PlaceSinglePickerParams();
        startPlacePickerParams.isShowHistory = true;
        startPlacePickerParams.historyPosition = CITY_PICKER_START_POSITION;
        startPlacePickerParams.requiredStyle = 6;
        startPlacePickerParams.selectType = 1;
        mStartPlaceHelper = new PlaceSinglePickerHelper(getActivity(), startPlacePickerParams);
        mStartPlaceHelper.setFocusable(false);

        // Picking a departure saves it to the fields, the label and SpUtil before the refresh,
        // because the request reads mStartCityId. onShow and onDismiss toggle the label's selected
        // state, which the selector color list reflects.
        mStartPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                //保存到sp
                storeDepartureCityInfo(place.getCode(), place.getShortName());
                refreshListWithProgress();
            }


            @Override
            public void onShow() {
                mStartPickerTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mStartPickerTv.setSelected(false);
            }
        });

        PlaceSinglePickerParams endPlacePickerParams = new PlaceSinglePickerParams();
        endPlacePickerParams.isShowHistory = true;
        endPlacePickerParams.historyPosition = CITY_PICKER_END_POSITION;
        endPlacePickerParams.selectType = 2;
        mSingleEndHelper = new PlaceSinglePickerHelper(getActivity(), endPlacePickerParams);
        mSingleEndHelper.setFocusable(false);
        // Same flow as the departure picker, but it writes the destination fields that
        // loadSearchLineList sends as request.destination.
        mSingleEndHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                //保存到sp
                storeDestinationCityInfo(place.getCode(), place.getShortName());
                refreshListWithProgress();
            }

            @Override
            public void onShow() {
                mEndPickerTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mEndPickerTv.setSelected(false);
            }
        });

        mRecyclerView = view.findViewById(R.id.rcv);

        //判断是否展示广告位
        if (SpUtil.getBoolean("home_ad", false)) {
            mViewFliper.setVisibility(View.VISIBLE);
            mViewFliper.setAd(mAdInfos, getActivity(), true);
        } else {
            mViewFliper.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(OrientationHelper.VERTICAL));
        mRecyclerView.setAdapter(new MultiTypeAdapter(mContext, mDataList) {

            @Override
            protected int getLayoutIdByType(int viewType) {
                // Returns -1 for any type outside the three constants.
                return (viewType == TYPENORMAL ? R.layout.item_express :
                        viewType == TYPEEMPTY ? R.layout.item_router_empty :
                                viewType == TYPELESS ? R.layout.item_router_less : -1);
            }

            @Override
            public int getItemViewType(int position) {
                // The row type is taken from each item, so a header row can sit at any position
                // the load logic puts it.
                return mDataList.get(position).type;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, int type, Object item, final int position) {
                if (item != null) {
                    final SearchLineItemModel data = (SearchLineItemModel) item;
                    switch (type) {
                        case TYPENORMAL:
                            TextView originPrice =
                                    (TextView) holder.getView(R.id.tv_heavy_price);
                            TextView dstPrice =
                                    (TextView) holder.getView(R.id.tv_light_price);
                            // Both original-price views are struck through. The chain below makes
                            // them visible only when the matching promotion exists, so the
                            // crossed-out price appears next to a promotion price.
                            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            dstPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                            holder.setText(R.id.tv_depature_city, data.getDepartureCityInList())
                                    .setText(R.id.tv_depature_district, data.getDepartureDistrictInList())
                                    .setText(R.id.tv_destination_city, data.getDestinationCityInList())
                                    .setText(R.id.tv_destination_district, data.getDestinationDistrictInList())
                                    .setText(R.id.tv_time_inteval, data.refreshTime)
                                    .setVisible(R.id.iv_punctuality, data.isPunctuality())
                                    .setVisible(R.id.tv_arrive_type, !data.isPunctuality())
                                    .setText(R.id.tv_arrive_type, data.getArrivalTypeStr())

                                    .setText(R.id.tv_heavy_promotion_price, data.getHeavyPromotionPrice())
                                    .setText(R.id.tv_heavy_price, data.getHeavyPrice())
                                    .setText(R.id.tv_light_promotion_price, data.getLightPromotionPrice())
                                    .setText(R.id.tv_light_price, data.getLightPrice())

                                    .setVisible(R.id.tv_heavy_price, data.hasHeavyPromotion())
                                    .setVisible(R.id.tv_light_price, data.hasLightPromotion())
                                    .setVisible(R.id.ll_heavy_price, data.hasHeavyPrice())
                                    .setVisible(R.id.ll_light_price, data.hasLightPrice())
                                    .setVisible(R.id.view_split, data.hasLightPrice())
                                    .setVisible(R.id.tv_depature_arrival_time, !TextUtils.isEmpty(data.showTransportTime))
                                    .setText(R.id.tv_depature_arrival_time, data.showTransportTime)
                                    .setImageUrl(R.id.iv_company_avator, data.avatarUrl)
                                    .setVisible(R.id.tv_company_name, !TextUtils.isEmpty(data.companyName))
                                    .setText(R.id.tv_company_name, data.companyName)
                                    .setVisible(R.id.tv_distance, !TextUtils.isEmpty(data.distance))
                                    .setText(R.id.tv_distance, data.distance)
                                    .setVisible(R.id.tv_punctuality_script, !TextUtils.isEmpty(data.punctualityScript))
                                    .setText(R.id.tv_punctuality_script, data.punctualityScript);

                            TagUtil.buildLabelIcons(getActivity(), (LinearLayout) holder.getView(R.id.ll_tag_list), data.showTagList);
                            // Before calling, the phone number, line id and destination are saved
                            // on the fragment. The post-login call and the CallLineEvent handler
                            // read these saved values, not the row's data.
                            holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPhoneNumber = data.phone;
                                    mLineId = data.id;
                                    mDestination = data.destination;
                                    UmengUtil.trackEvent("contactLine",
                                            "查专线联系专线公司",
                                            new Object[]{"origin", SpUtil.mLastPageName, "lineId", String.valueOf(data.id)},
                                            mTrackPageName);
                                    LogInContext.getLogInContextInstance()
                                            .call(getActivity(), data.phone, PAGE_TAG);
                                }
                            });
                            break;
                        case TYPEEMPTY:
                            // Both header layouts load the recommendation picture taken from the
                            // server. The bundled empty-route drawable is used as the placeholder
                            // and as the error image.
                            holder.setImageUrlNormal(R.id.tv_router_empty_img, data.showPictureUrl, R.drawable.ydd_lib_common_router_empty, R.drawable.ydd_lib_common_router_empty);
                            break;
                        case TYPELESS:
                            holder.setImageUrlNormal(R.id.tv_router_less_img, data.showPictureUrl, R.drawable.ydd_lib_common_router_empty, R.drawable.ydd_lib_common_router_empty);
                            break;
                    }
                }
            }
        });
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            // Decision table for a pull-up. If no normal pages remain and there is no header, the
            // previous recommendation load found nothing, so loading stops. If there is a header
            // and no further recommendation page, loading stops. If there is a header and a
            // further page, the next recommendation page is loaded. Otherwise, the next normal
            // page is loaded.
            @Override
            public void onStartLoading(int skip) {
                // The order of these checks matters. The header row tells whether
                // recommendations have started, and only after that is mHasRecommendNextPage
                // consulted.
                if (!mHasNextPage && !mDataList.contains(recommendHeader)) {
                    //没有更多的普通专线，也没有推荐，停止继续加载
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else if (mDataList.contains(recommendHeader) && !mHasRecommendNextPage) {
                    //没有更多推荐了，停止继续加载
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else if (mDataList.contains(recommendHeader) && mHasRecommendNextPage) {
                    //有推荐且还有下一页，继续加载推荐
                    UmengUtil.trackEvent("pullUpFindSpecialLine", "专线动态上拉加载更多", mTrackPageName);
                    loadRecommend();
                } else {
                    //普通专线还有下一页，继续加载普通专线
                    UmengUtil.trackEvent("pullUpFindSpecialLine", "专线动态上拉加载更多", mTrackPageName);
                    loadSearchLineList();
                }
            }
        });
        // The bounds check guards against a click that arrives after the list has shrunk. Only
        // normal rows open a detail page; header rows ignore clicks. The URL carries the line id
        // and its destination, for example .../line/detail/42?queryDestination=330100.
        mRecyclerView.setOnItemClickListener((position) -> {
            if (position < mDataList.size() && mDataList.get(position) != null) {
                if (mDataList.get(position).type == TYPENORMAL) {
                    UmengUtil.trackEvent("clickSpecialLineEachRow",
                            getResources().getString(R.string.common_click_special_line_each_row),
                            new Object[]{"origin", SpUtil.mLastPageName, "lineId", mDataList.get(position).id},
                            mTrackPageName);
                    Intent intent = WebviewActivity.buildIntent(mContext, InitUtil.getFrontPageUrl() + "/consignor/#/line/detail/" + mDataList.get(position).id + "?queryDestination=" + mDataList.get(position).destination);
                    // The extra is added only for punctual lines while the saved isFirstOpenItem
                    // flag is still true. This fragment reads that flag but does not change it.
                    if (mDataList.get(position).isPunctuality() && SpUtil.getBoolean("isFirstOpenItem", true)) {
                        intent.putExtra("zz", true);
                    }
                    startActivity(intent);
                }
            }
        });
        stateViewInstall();
        // A pending link saved under awark_url is opened once, then cleared so that recreating the
        // view does not open it again.
        if (!TextUtils.isEmpty(SpUtil.getString("awark_url", ""))) {
            startActivity(RouterManager.route(getActivity(), UriFactory.web(SpUtil.getString("awark_url", ""))));
            SpUtil.putString("awark_url", "");
        }
        // initMic installs a click listener that uses voiceRecognition. The listener only runs on
        // a later tap, so the object is created next, before any tap can happen.
        initMic(view);
        voiceRecognition = new VoiceRecognition();
        queryCountMsgTv = view.findViewById(R.id.query_count_msg_tv);
        mTrackPageName = "FindSpecialLine";
        ((HomeActivity) getActivity()).onCityWaitOver();
    }

    /**
     * Sends recognized speech to the server, which splits it into start and end city codes. Both
     * codes must pass PlaceUtil.isPlaceValid; otherwise the user is told the voice content was
     * invalid, and listening is not stopped. On success, both cities are stored through the same
     * methods the pickers use, and then a search runs.
     */
    protected void voiceSplit(String text) {
        VoiceSplitRequest request = new VoiceSplitRequest();
        request.voiceWords = text;
        CommonApi.voiceSplit(request).enqueue(new YddCallback<VoiceSplitResult>() {
            @Override
            public void onSuccess(VoiceSplitResult response) {
                if (response != null
                        && (PlaceUtil.isPlaceValid(mContext, response.startCityCode))
                        && (PlaceUtil.isPlaceValid(mContext, response.endCityCode))) {
                    voiceRecognition.stopListen();
                    Place departurePlace = PlaceManager.getInstance(mContext).getPlace(response.startCityCode);
                    storeDepartureCityInfo(departurePlace.getCode(), departurePlace.getShortName());
                    Place destinationPlace = PlaceManager.getInstance(mContext).getPlace(response.endCityCode);
                    storeDestinationCityInfo(destinationPlace.getCode(), destinationPlace.getShortName());
                    refreshListWithProgress();
                } else {
                    voiceRecognition.notifyInvalidVoiceContent();
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                voiceRecognition.notifyInvalidVoiceContent();
                ToastUtil.newToast(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void initMic(View view) {
        // Each tap records an analytics event and starts a listening session. Recognized text goes
        // to voiceSplit, and the false flag is passed to VoiceRecognition unchanged.
        view.findViewById(R.id.iv_mic).setOnClickListener((View v) -> {
            UmengUtil.trackEvent("clickVoiceSearch",
                    getResources().getString(R.string.common_click_voice_search),
                    mTrackPageName);
            voiceRecognition.startListen(getActivity(), text -> {
                voiceSplit(text);
            }, false);
        });
    }

    /**
     * Attaches the shared empty/error state view to the recycler view. Refreshing from that view
     * runs the same reset-and-search as a pull-down.
     */
    private void stateViewInstall() {
        super.injectStateView(mRecyclerView,
                R.drawable.widget_empty_img,
                R.string.express_empty_msg,
                R.string.router_empty_msg,
                false,
                null,
                new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        onStartRefreshing();
                    }
                });


    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            onStartRefreshing();
            LoginEvent loginEvent = (LoginEvent) event;
            if ("jump_to_message"
                    .equals(loginEvent.actionAfterLogin) && TextUtils.equals(ExpressFragment.PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), ExpressFragment.PAGE_TAG);
            } else if ("jump_to_his"
                    .equals(loginEvent.actionAfterLogin) && TextUtils.equals(ExpressFragment.PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpHis(getActivity(), ExpressFragment.PAGE_TAG, HisActivity.buildIntent(getContext()));
            } else if ("call_after_audit_passed"
                    .equals(loginEvent.actionAfterLogin) && ExpressFragment.PAGE_TAG.equals(loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().call(getActivity(), mPhoneNumber, ExpressFragment.PAGE_TAG);
            }
        } else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (event instanceof CallLineEvent && ExpressFragment.PAGE_TAG.equals(((CallLineEvent) event).sourcePage) && getContext() != null) {
            PhoneCallModel phoneCallModel = new PhoneCallModel();
            phoneCallModel.id = mLineId;
            phoneCallModel.destination = String.valueOf(mDestination);
            phoneCallModel.type = "line";
            Intent intent = JsIntentService.buildIntentService(getContext(), phoneCallModel);
            ContextUtil.get().startService(intent);
        }
    }

    /**
     * Builds the six fixed sort choices. It selects the one whose value matches the saved
     * oder_filter_type, or falls back to the first entry (value "1") when the saved value matches
     * none; a saved "9", for example, shows the first title. mOrderTypeValue keeps the saved
     * string even in that fallback case.
     */
    private void initOrderMethodMenu() {
        mOrderFilterPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderFilterHelper != null)
                    mOrderFilterHelper.toggle(v);
            }
        });

        List<OrderMethodBean> orderDatas = new ArrayList<>();
        orderDatas.add(new OrderMethodBean("推荐排序", "1"));
        orderDatas.add(new OrderMethodBean("直达优先", "2"));
        orderDatas.add(new OrderMethodBean("重货价由低到高", "3"));
        orderDatas.add(new OrderMethodBean("泡货价由低到高", "4"));
        orderDatas.add(new OrderMethodBean("距离由近到远", "5"));
        orderDatas.add(new OrderMethodBean("人气由高到低", "6"));
        OrderMethodBean selectedMethod = OrderMethodBean.getDefaultBean();
        if (orderDatas != null && orderDatas.size() > 0) {
            mOrderTypeValue = SpUtil.getString("oder_filter_type", "1");
            boolean haveMethod = false;
            for (int i = 0; i < orderDatas.size(); i++) {
                if (orderDatas.get(i).getOrderTypeValue().equals(mOrderTypeValue)) {
                    haveMethod = true;
                    selectedMethod = orderDatas.get(i);
                    break;
                }
            }
            if (!haveMethod) {
                selectedMethod = orderDatas.get(0);
            }
        }
        mOrderFilterHelper = new OrderMethodPickerHelper(mContext, selectedMethod, orderDatas, null);
        mOrderFilterHelper.setFocusable(false);
        mOrderFilterHelper.setOnPickListener(new OrderMethodPickerHelper.OnPickListener() {
            @Override
            public void onPick(OrderMethodBean orderMethodBean) {
                // The banner flag is cleared before the refresh so that re-sorting does not show
                // the count. The analytics switch only labels the event, and values outside "1" to
                // "6" just skip it.
                if (orderMethodBean != null) {
                    showQueryCountMsgTv(false);
                    mOrderTypeValue = orderMethodBean.getOrderTypeValue();
                    mOrderTypeName = orderMethodBean.getOrderTitle();
                    if (!TextUtils.isEmpty(mOrderTypeValue)) {
                        switch (mOrderTypeValue) {
                            case "1":
                                UmengUtil.trackEvent("frecommendSort",
                                        "查专线推荐排序",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            case "2":
                                UmengUtil.trackEvent("nonStopFirst",
                                        "查专线直达优先",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            case "3":
                                UmengUtil.trackEvent("heavyPriceLow2High",
                                        "查专线重货价格低到高",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            case "4":
                                UmengUtil.trackEvent("lightPriceLow2High",
                                        "查专线泡货价格低到高",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            case "5":
                                UmengUtil.trackEvent("distanceClose2Far",
                                        "查专线距离我近到远",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            case "6":
                                UmengUtil.trackEvent("popularHigh2Low",
                                        "查专线人气值高到低",
                                        new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                                break;
                            default:
                                break;
                        }
                    }
                    mOrderFilterPicker.setText(mOrderTypeName);
                    UmengUtil.trackEvent("chooseCase",
                            "查专线筛选按钮",
                            new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
                    // The request reads mOrderTypeValue from the field, so saving the choice
                    // afterwards does not affect this search. The save only affects the next
                    // instance.
                    refreshListWithProgress();
                    SpUtil.putString("oder_filter_type", mOrderTypeValue);
                }
            }

            @Override
            public void onShow() {
                mOrderFilterPicker.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mOrderFilterPicker.setSelected(false);
            }
        });
        mOrderFilterPicker.setText(selectedMethod.getOrderTitle());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_start) {
            mStartPlaceHelper.toggle(mStartPickerTv);
            UmengUtil.trackEvent("clickFindSpecailLineStartRegion",
                    getResources().getString(R.string.common_click_find_line_start_region),
                    new Object[]{"origin", SpUtil.mLastPageName},
                    mTrackPageName);
        } else if (id == R.id.tv_end) {
            if (mSingleEndHelper != null) {
                mSingleEndHelper.toggle(mEndPickerTv);
                UmengUtil.trackEvent("clickFindSpecailLineEndRegion",
                        getResources().getString(R.string.common_click_find_line_endregion),
                        new Object[]{"origin", SpUtil.mLastPageName},
                        mTrackPageName);
            }
        }

    }


    @Override
    public void onDestroy() {
        if (mStartPlaceHelper != null) {
            mStartPlaceHelper.hideView();
        }
        voiceRecognition.stopListen();
        super.onDestroy();
    }

    /**
     * The list is stored even when the flipper does not exist yet, so onViewCreated can pass it
     * on. A null or empty list leaves the flipper as it is.
     */
    public void setAd(List<ExpressAdInfo> adInfos) {
        mAdInfos = adInfos;
        if (mViewFliper == null || mAdInfos == null || mAdInfos.size() == 0) return;
        if (View.GONE == mViewFliper.getVisibility()) {
            mViewFliper.setVisibility(View.VISIBLE);
        }
        mViewFliper.setAd(adInfos, getActivity(), false);
    }

    /**
     * Does nothing once the server has reported no further normal page. The progress dialog
     * appears only for refreshListWithProgress and only while the page is visible. Longitude and
     * latitude are sent only when the stored longitude is not zero. A sort string that parses
     * below zero is sent as 1.
     */
    public void loadSearchLineList() {
        if (mHasNextPage) {
            if (mShowProgress && mIsVisibleToUser) {
                ((HomeActivity) getActivity()).showProgress(R.string.common_loading);
            }
            LocationInfo locationInfo = GPSUtils.getInstance(getActivity()).getLocationInfo();
            SearchLineListRequest request = new SearchLineListRequest();
            request.departure = mStartCityId;
            request.destination = mDestinationCityId;
            request.orderBy = NumberUtil.getInteger(mOrderTypeValue) < 0 ? 1 : NumberUtil.getInteger(mOrderTypeValue);
            request.pageNo = mNextPageNum;
            request.pageSize = 20;
            if (!NumberUtil.isFloatPointEquals(locationInfo.lon, 0)) {
                request.longitude = locationInfo.getLon();
                request.latitude = locationInfo.getLat();
            }
            ConsignorApi.searchLineList(request).enqueue(new YddCallback<SearchLineListModel>() {
                @Override
                public void onSuccess(SearchLineListModel response) {
                    if (response != null) {
                        //弹框逻辑
                        if (CollectionUtil.isNotEmpty(response.dataList) && response.dataList.get(0).isPunctuality() && SpUtil.getBoolean("isOpenPunctualityList", true)) {
                            PunctualityListDialog dialog = new PunctualityListDialog(mContext);
                            dialog.show();
                            SpUtil.putBoolean("isOpenPunctualityList", false);
                        }
                        //第一页时清空列表
                        if (mNextPageNum == 1) {
                            if (mDataList.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                            mRecyclerView.completeRefresh();
                            mDataList.clear();
                            if (CollectionUtil.isEmpty(response.dataList)) {
                                loadRecommend();
                                return;
                            }
                        }
                        // isPullUpToLoadMore reads mNextPageNum before it is updated below, so it
                        // describes the page just received. For example, on page 1 the banner
                        // shows the total, zooms in over 500 ms and is hidden after 1000 ms; on
                        // page 2 nothing is shown.
                        if (!CollectionUtil.isEmpty(response.dataList) && mIsVisibleToUser) {
                            if (isShowQueryCountMsgTv && !isPullUpToLoadMore()) {
                                queryCountMsgTv.setText(ContextUtil.get().getString(R.string.common_toast_new_line, response.totalCount));
                                queryCountMsgTv.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.ZoomIn).duration(500).playOn(queryCountMsgTv);
                                RxTimer.timer(1000, number -> queryCountMsgTv.setVisibility(View.INVISIBLE));
                            }
                            showQueryCountMsgTv(true);
                        }

                        yddStateView.showContentView();
                        // Any hasNext other than 1 ends normal paging. The next page number comes
                        // from the server, not from counting.
                        mHasNextPage = response.hasNext == 1;
                        mNextPageNum = response.nextPageNo;
                        if (response.dataList != null) {
                            mDataList.addAll(response.dataList);
                        }
                        // After the last normal page, the same load cycle continues into
                        // recommendations, and loadRecommend reports completeLoad and the no-more
                        // state. Otherwise the count of added rows is reported and more pages stay
                        // allowed.
                        if (!mHasNextPage) {
                            loadRecommend();
                        } else {
                            mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                            mRecyclerView.setNoMore(!mHasNextPage);
                        }

                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // For this error code, a prompt offers the login screen and the stored login
                    // cookies are cleared. The load is closed with zero rows and no-more stays
                    // false, so the user can retry.
                    if (errorCode == 220009) {//未登录被限制时间段内
                        new XWAlertDialog.Builder(getActivity())
                                .setTitle(getActivity().getString(R.string.common_express_login_notice))
                                .setPositiveButton(getActivity().getString(R.string.common_go_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().startActivity(LoginRegisterActivity.buildIntent(getActivity()));
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(getActivity().getString(R.string.common_try_more), null)
                                .show();
                        mRecyclerView.completeLoadRange(0);
                        mRecyclerView.setNoMore(false);

                        LoginCookies.clearLoginInfo();
                    } else if (errorCode == 220001) {
                        ToastUtil.showToast(getActivity(), errorMsg);
                        mRecyclerView.completeLoadRange(0);
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.completeRefresh();
                    } else {
                        yddStateView.showEmptyView();
                    }
                }

                @Override
                protected void inAvailableNet(int netCode, String message) {
                    super.inAvailableNet(netCode, message);
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(true);
                }

                @Override
                public void onComplete() {
                    // The flag is cleared whether or not a dialog was shown, so later page loads
                    // in the same refresh never open one. Dismissal is skipped if the activity is
                    // gone or finishing.
                    if (mShowProgress) {
                        mShowProgress = false;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((HomeActivity) getActivity()).dismissProgress();
                        }
                    }
                }
            });
        }
    }

    //返还当前页面刷新时上拉加载还是第一次加载
    private boolean isPullUpToLoadMore() {
        // True when the page just received was not the first, because mNextPageNum still holds the
        // requested page number when this is called.
        return mNextPageNum != 1;
    }

    //界面设置查询专线数量弹出框是否展示
    private void showQueryCountMsgTv(boolean isShow) {
        isShowQueryCountMsgTv = isShow;
    }

    /**
     * Works only after the view exists and with a non-empty name. The destination is reset to id 0
     * with the nationwide label before the search.
     */
    public void setStartCityAndDefaultDestination(int cityCode, String cityName) {
        if (mStartPickerTv != null && !TextUtils.isEmpty(cityName)) {
            storeDepartureCityInfo(cityCode, cityName);
            storeDestinationCityInfo(0, ContextUtil.get().getString(R.string.common_nationwide));

            refreshListWithProgress();
        }
    }

    @Override
    public void onMessageCountUpdate(String resultCount) {
        if (isAdded() && mTitleBar != null) {
            mTitleBar.setTvMessgNum(resultCount);
        }
    }

    /**
     * The analytics event fires only when the name differs from the label text. The comparison
     * must happen before the label is overwritten below. The id and name are saved so a later
     * onCreate can restore them. mStartPickerTv must already exist.
     */
    private void storeDepartureCityInfo(int cityCode, String cityName) {
        mStartCityId = cityCode;
        mDepartureCityName = cityName;
        if (!TextUtils.isEmpty(cityName) && !cityName.equals(String.valueOf(mStartPickerTv.getText()))) {
            UmengUtil.trackEvent("findSpecailLineStartRegion",
                    getResources().getString(R.string.common_find_express_start),
                    new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
        }
        mStartPickerTv.setText(mDepartureCityName);
        SpUtil.putString("express_departure_city_name", mDepartureCityName);
        SpUtil.putInt("express_departure_city_id", mStartCityId);

    }

    /**
     * Mirrors storeDepartureCityInfo for the destination, including the compare-before-update
     * order for the analytics event.
     */
    private void storeDestinationCityInfo(int cityCode, String cityName) {
        mDestinationCityId = cityCode;
        mDestinationCityName = cityName;
        if (!TextUtils.isEmpty(cityName) && !cityName.equals(String.valueOf(mEndPickerTv.getText()))) {
            UmengUtil.trackEvent("findSpecailLineEndRegion",
                    getResources().getString(R.string.common_find_express_end),
                    new Object[]{"origin", SpUtil.mLastPageName}, mTrackPageName);
        }
        mEndPickerTv.setText(mDestinationCityName);
        SpUtil.putString("express_destination_city_name", mDestinationCityName);
        SpUtil.putInt("express_destination_city_id", mDestinationCityId);

    }

    /**
     * Resets both normal and recommendation paging. The first page clears the list and its header,
     * so the next load-more pages normal lines again.
     */
    @Override
    public void onStartRefreshing() {
        UmengUtil.trackEvent("pullDownFindSpecialLine", "专线动态下拉刷新", mTrackPageName);
        mNextPageNum = 1;
        mHasNextPage = true;
        mHasRecommendNextPage = true;
        mRecommendPageNum = 1;
        mRecommendTopUrl = "";
        // mShowProgress is left as it is, so a plain pull-down searches without the progress
        // dialog, while refreshListWithProgress sets it first.
        loadSearchLineList();

    }

    public void refreshListWithProgress() {
        mShowProgress = true;
        onStartRefreshing();
    }

    /**
     * When the view exists, the parsed cities replace the fields and labels, but only if both ids
     * are non-zero. They are not written to SpUtil here. The list scrolls to the top and a search
     * with progress runs either way.
     */
    public void startRefresh(ParserModel parserModel) {
        if (isAdded() && mRecyclerView != null) {
            if (parserModel != null && parserModel.departure != 0 && parserModel.destination != 0) {
                mStartCityId = parserModel.departure;
                mDestinationCityId = parserModel.destination;

                mStartPickerTv.setText(CityUtil.getCityName(parserModel.departure));
                mEndPickerTv.setText(CityUtil.getCityName(parserModel.destination));
            }
            mRecyclerView.scrollToPosition(0);
            refreshListWithProgress();
        } else if (parserModel != null && parserModel.departure != 0 && parserModel.destination != 0) {
            // Not created yet (a new HomeActivity): onCreate restores these cities and searches them.
            SpUtil.putBoolean("is_departure_city_loaded", true);
            SpUtil.putInt("express_departure_city_id", parserModel.departure);
            SpUtil.putString("express_departure_city_name", CityUtil.getCityName(parserModel.departure));
            SpUtil.putInt("express_destination_city_id", parserModel.destination);
            SpUtil.putString("express_destination_city_name", CityUtil.getCityName(parserModel.destination));
        }
    }

    /**
     * Safe to call before onViewCreated; it does nothing until the flipper exists.
     */
    public void stopFliper() {
        if (mViewFliper == null) return;
        mViewFliper.stopFlipping();
    }

    public void startFliper() {
        if (mViewFliper == null) return;
        mViewFliper.startFlipping();
    }

    /**
     * 加载推荐专线
     */
    private void loadRecommend() {
        LocationInfo locationInfo = GPSUtils.getInstance(getActivity()).getLocationInfo();
        SearchLineListRequest request = new SearchLineListRequest();
        request.departure = mStartCityId;
        request.destination = mDestinationCityId;
        request.orderBy = NumberUtil.getInteger(mOrderTypeValue) < 0 ? 1 : NumberUtil.getInteger(mOrderTypeValue);
        request.pageNo = mRecommendPageNum;
        request.pageSize = 20;
        if (!NumberUtil.isFloatPointEquals(locationInfo.lon, 0)) {
            request.longitude = locationInfo.getLon();
            request.latitude = locationInfo.getLat();
        }
        ConsignorApi.searchRecommend(request).enqueue(new YddCallback<SearchLineListModel>() {
            @Override
            public void onSuccess(SearchLineListModel response) {

                // Three outcomes. With no rows at all, the empty state is shown. With no
                // recommendations but existing rows, loading stops. Otherwise, the recommendations
                // are appended.
                if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.dataList)) {
                    //没有普通专线也没有推荐专线
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(false);
                } else if (CollectionUtil.isEmpty(response.dataList)) {
                    //没有推荐数据，停止继续加载
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else {
                    //有推荐，加到显示里，加载推荐
                    mHasRecommendNextPage = response.hasNext == 1;
                    mRecommendPageNum = response.nextPageNo;
                    mRecommendTopUrl = response.extension == null ? "" : response.extension.showPictureUrl;
                    // The header is inserted once, at the front of the first recommendation page,
                    // so it sits between normal lines and recommendations. For example, 12 normal
                    // rows plus 5 recommendations gives 18 rows, with the header at index 12, and
                    // completeLoad(6) counts the header. The header uses the empty-result image
                    // when there are no normal rows and the fewer-results image when there are
                    // some.
                    if (!mDataList.contains(recommendHeader)) {
                        if (mDataList.size() == 0) {
                            //没有普通专线时使用空结果头图
                            recommendHeader.type = TYPEEMPTY;
                        } else {
                            recommendHeader.type = TYPELESS;
                        }
                        // The header picture is set only when the header is inserted, so later
                        // recommendation pages do not change it.
                        recommendHeader.showPictureUrl = mRecommendTopUrl;
                        response.dataList.add(0, recommendHeader);
                    }
                    mDataList.addAll(response.dataList);

                    mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                    mRecyclerView.setNoMore(!mHasRecommendNextPage);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // After a failure, no further recommendation page is requested. The empty state
                // appears only when nothing is listed; otherwise, loading just stops.
                mHasRecommendNextPage = false;
                if (CollectionUtil.isEmpty(mDataList)) {
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(false);
                } else {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

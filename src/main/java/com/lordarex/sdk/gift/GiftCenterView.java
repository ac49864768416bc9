/*
 * Shows a two-tab gift bag screen: one tab lists gift bags the current user can still claim, the
 * other lists bags already claimed with their redeem codes. Building the view inflates the layout,
 * wires both lists to adapters backed by the two field lists, selects the first tab and fetches
 * the claimable list. Tapping a tab recolors the tab headers and refetches that tab's list from
 * the server. Each successful response rebuilds the backing list in place and toggles which list,
 * or the shared empty-data label, is visible. Claiming a bag posts its id and, on success, drops
 * the matching entry locally.
 */
package com.lordarex.sdk.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.adapter.GiftListAdapter;
import com.lordarex.sdk.adapter.MyGiftListAdapter;
import com.lordarex.sdk.data.model.GiftItem2;
import com.lordarex.sdk.data.model.MyGiftItem;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.view.BaseView;
import com.lordarex.sdk.view.listener.GiftCenterListener;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.ToastUtils;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both tab headers; onClick tells them apart by comparing
 * resource ids resolved by name.
 */
public class GiftCenterView extends BaseView implements View.OnClickListener {

    private GiftCenterListener callback;
    private RelativeLayout layBack;
    private TextView txtTitle;
    private RelativeLayout layGifted, myLayGifted;
    private TextView txtLeft, txtRight;
    private View lineLeft, lineRight;
    private ListView noListView, edListView;
    private TextView noDataView;
    /**
     * Both backing lists are handed to the adapters once in initView and afterwards only changed
     * in place by clear, add and remove, never reassigned, so the notifyDataSetChanged call after
     * each change is what refreshes the screen.
     */
    private List<GiftItem2> giftList = new ArrayList<>(); // 未领取的礼包列表
    private List<MyGiftItem> myGiftList = new ArrayList<>(); // 已领取的礼包列表

    private GiftListAdapter giftAdapter;
    private MyGiftListAdapter edGiftAdapter;

    public GiftCenterView(Activity activity, GiftCenterListener callback) {
        super(activity);
        this.callback = callback;
        initView();
    }

    /**
     * Index 0 highlights the claimable tab and any other value highlights the claimed tab. The
     * active label gets the full theme color and its underline, and the other label gets the same
     * color at alpha 0x99. The theme color must be '#' plus six hex digits: for #FF5722, split
     * yields FF5722 and the dimmed color is #99FF5722, while an eight-digit value would give ten
     * digits and parseColor would throw.
     */
    private void switchTab(int index) {
        if (index == 0) {
            txtLeft.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
            txtRight.setTextColor(Color.parseColor("#99" + SdkConfig.getInstance().getThemeColor().split("#")[1]));
            lineRight.setVisibility(View.GONE);
            lineLeft.setVisibility(View.VISIBLE);
        } else {
            txtRight.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
            txtLeft.setTextColor(Color.parseColor("#99" + SdkConfig.getInstance().getThemeColor().split("#")[1]));
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        Context context = activity.getApplicationContext();
        // Inflates the layout with this view as root, so the findViewById lookups below search
        // inside it; every id is resolved by name through ResUtil.
        FrameLayout.inflate(context, ResUtil.getResId("v_gift_center_view", "layout"), this);

        layBack = findViewById(ResUtil.getResId("layBack", "id"));
        layBack.setVisibility(View.GONE);
        txtTitle = findViewById(ResUtil.getResId("txtTitle", "id"));
        txtTitle.setText("礼包中心");

        layGifted = findViewById(ResUtil.getResId("layGifted", "id")); // 待领取
        myLayGifted = findViewById(ResUtil.getResId("myLayGifted", "id")); // 已领取

        txtLeft = findViewById(ResUtil.getResId("txtLeft", "id"));
        txtRight = findViewById(ResUtil.getResId("txtRight", "id"));

        lineLeft = findViewById(ResUtil.getResId("lineLeft", "id"));
        lineRight = findViewById(ResUtil.getResId("lineRight", "id"));

        noListView = findViewById(ResUtil.getResId("mNoListView", "id")); // 待领取
        edListView = findViewById(ResUtil.getResId("mEdListView", "id")); // 已领取

        noDataView = findViewById(ResUtil.getResId("noData", "id")); // 空数据提示

        layGifted.setOnClickListener(this);
        myLayGifted.setOnClickListener(this);
        ResUtil.applyStyle(txtTitle);
        ResUtil.applyStyle(txtLeft);
        ResUtil.applyStyle(txtRight);
        ResUtil.applyStyle(noDataView);
        // Both underlines take the icon color once here; switchTab later changes only their
        // visibility.
        lineLeft.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getIconColor()));
        lineRight.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getIconColor()));

        // 领取礼包
        giftAdapter = new GiftListAdapter(activity, giftList, new GiftListAdapter.OnReceiveListener() {

            @Override
            public void onReceive(int position) {
                // The adapter's int is forwarded unchanged; receiveGift sends it to the server as
                // giftBagId and later matches it against item ids.
                receiveGift(position);
            }
        });

        noListView.setAdapter(giftAdapter);

        // 已领取的礼包列表
        edGiftAdapter = new MyGiftListAdapter(activity, myGiftList, new MyGiftListAdapter.OnGiftClickListener() {
        });
        edListView.setAdapter(edGiftAdapter);

        // 默认选中状态
        switchTab(0);

        // Initial load for the default tab; the claimed list stays empty until its tab is tapped.
        getGiftData();
    }

    /**
     * 领取礼包
     */
    private void receiveGift(int giftId) {
        // Progress is shown before the request and hidden first thing in both callbacks, so a
        // malformed reply still clears it.
        EPSDK.getInstance().showProgress();
        Map<String, String> postData = new HashMap<>();
        postData.put("giftBagId", "" + giftId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserManager.getCurrentUser().getToken());
        // The current user's token goes in the Authorization header; the body holds only the gift
        // id.
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdk/giftbag/receiveGiftBag").params(postData).headers(headers).execute(new HttpCallback() {

            @Override
            public void onSuccess(final String jsonStr) {
                EPSDK.getInstance().hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int status = jsonObject.getInt("status");
                    // Any status other than 200 shows the server's msg and leaves the list
                    // untouched; a reply without msg throws and lands in the catch.
                    if (status != 200) {
                        ToastUtils.show(jsonObject.getString("msg"));
                        return;
                    }
                    ToastUtils.show("领取成功");
                    // Removes only the first entry whose id equals the claimed id; break stops the
                    // loop right after remove, so the shifted indexes are never read. If no entry
                    // matches, only the toast appears.
                    for (int i = 0; i < giftList.size(); i++) {
                        if (giftList.get(i).getId() == giftId) {
                            giftList.remove(i);
                            updateGiftListVisibility();
                            giftAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    ToastUtils.show("领取失败");
                    LogUtils.error("领取失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EPSDK.getInstance().hideProgress();
                ToastUtils.show("领取失败");
                LogUtils.error("领取失败:" + throwable.getMessage());
            }
        });
    }

    /**
     * 更新未领取礼包列表显示状态
     */
    private void updateGiftListVisibility() {
        // 显示/隐藏空数据提示
        if (giftList.size() > 0) {
            // With entries, the claimable list replaces the empty label; the claimed list is
            // hidden in either branch so only this tab's content shows.
            noDataView.setVisibility(GONE);
            noListView.setVisibility(VISIBLE);
        } else {
            noDataView.setVisibility(VISIBLE);
            noListView.setVisibility(GONE);
        }
        edListView.setVisibility(GONE);
    }

    /**
     * 更新已领取礼包列表显示状态
     */
    private void updateMyGiftListVisibility() {
        // 显示/隐藏空数据提示
        if (myGiftList.size() > 0) {
            // Mirror of updateGiftListVisibility for the claimed tab: the claimable list is hidden
            // in both branches and the shared empty label shows only when this list is empty.
            noDataView.setVisibility(GONE);
            noListView.setVisibility(GONE);
            edListView.setVisibility(VISIBLE);
        } else {
            noDataView.setVisibility(VISIBLE);
            noListView.setVisibility(GONE);
            edListView.setVisibility(GONE);
        }
    }

    /**
     * 请求未领取礼包列表
     */
    private void getGiftData() {
        Map<String, String> postData = new HashMap<>();
        postData.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserManager.getCurrentUser().getToken());
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdk/giftbag/giftBagList").params(postData).headers(headers).execute(new HttpCallback() {

            @Override
            public void onSuccess(final String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        // Clearing before parsing means a reply with zero entries empties the list
                        // and shows the empty label. A missing key or a non-array data field
                        // throws partway, after the clear, and the catch only logs, so the adapter
                        // is not notified for that reply.
                        giftList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GiftItem2 item = new GiftItem2();
                            int giftBagId = jsonArray.getJSONObject(i).getInt("giftBagId");
                            String giftBagName = jsonArray.getJSONObject(i).getString("giftBagName");
                            String giftBagType = jsonArray.getJSONObject(i).getString("giftBagType");
                            String giftBagIcon = jsonArray.getJSONObject(i).getString("giftBagIcon");
                            item.setId(giftBagId);
                            item.setName(giftBagName);
                            item.setType(giftBagType);
                            item.setIcon(giftBagIcon);
                            giftList.add(item);
                        }
                        updateGiftListVisibility();
                        giftAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.error("异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On network failure the list and its visibility stay as they were, even if the
                // user has just switched tabs.
                ToastUtils.show("网络异常");
                LogUtils.error("异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * Same request shape as getGiftData, sent to the user's claimed list endpoint; each entry
     * keeps name, type and redeem code, with no id since nothing is claimed from this tab.
     */
    private void getMyGiftData() {
        Map<String, String> postData = new HashMap<>();
        postData.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserManager.getCurrentUser().getToken());
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdk/giftbag/userGiftBagList").params(postData).headers(headers).execute(new HttpCallback() {

            @Override
            public void onSuccess(final String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        myGiftList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyGiftItem item = new MyGiftItem();
                            String giftBagName = jsonArray.getJSONObject(i).getString("giftBagName");
                            String giftBagType = jsonArray.getJSONObject(i).getString("giftBagType");
                            String redeemCode = jsonArray.getJSONObject(i).getString("redeemCode");
                            item.setName(giftBagName);
                            item.setType(giftBagType);
                            item.setRedeemCode(redeemCode);
                            myGiftList.add(item);
                        }
                        updateMyGiftListVisibility();
                        edGiftAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogUtils.error("异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show("网络异常");
                LogUtils.error("异常:" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Resource ids are looked up on every click, and tapping a tab refetches its list even
        // when that tab is already selected.
        if (view.getId() == ResUtil.getResId("layGifted", "id")) {
            switchTab(0);
            getGiftData();
        } else if (view.getId() == ResUtil.getResId("myLayGifted", "id")) {
            switchTab(1);
            getMyGiftData();
        }
    }
}

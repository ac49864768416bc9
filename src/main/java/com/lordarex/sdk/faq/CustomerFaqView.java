/*
 * Shows a four-tab FAQ screen (recharge, gift, real-name and login questions), fetches its content
 * from the server and lets the user open one answer at a time. The constructor inflates the
 * layout, builds one adapter per tab over its own item list, highlights the recharge tab and
 * starts the request, so creating the view already triggers network traffic. The response handler
 * fills the tab titles and the four lists, then notifies each adapter. Tab clicks swap which
 * adapter the single ListView uses, item clicks open the answer detail, and the back control uses
 * the shared state field to either close the detail or hand navigation to the listener.
 */
package com.lordarex.sdk.faq;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.adapter.GiftAdapter;
import com.lordarex.sdk.adapter.LoginAdapter;
import com.lordarex.sdk.adapter.RealNameAdapter;
import com.lordarex.sdk.adapter.RechargeAdapter;
import com.lordarex.sdk.bean.faq.GiftItem;
import com.lordarex.sdk.bean.faq.LoginItem;
import com.lordarex.sdk.bean.faq.RealNameItem;
import com.lordarex.sdk.bean.faq.RechargeItem;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.ToastUtils;
import com.lordarex.sdk.view.BaseView;
import com.lordarex.sdk.view.listener.GiftCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four tab layouts and the back layout, dispatching on the
 * clicked view's resource id in onClick.
 */
public class CustomerFaqView extends BaseView implements View.OnClickListener {

    /**
     * Used only when back is pressed while the question list is showing, to replace this screen
     * through showView.
     */
    private final GiftCenterListener navigator;
    private final Activity activity;
    private RelativeLayout backLayout;
    private TextView contentText, titleView;
    private LinearLayout contentLayout, titleLayout;
    private ImageView rechargeImage, giftImage, realNameImage, loginImage;
    private RechargeAdapter rechargeAdapter;
    private GiftAdapter giftAdapter;
    private RealNameAdapter realNameAdapter;
    private LoginAdapter loginAdapter;
    private ListView listView;
    /**
     * Each list is passed to its adapter at construction and is refilled in place by the response
     * handler, which then calls that adapter's notifyDataSetChanged.
     */
    private List<RechargeItem> rechargeItems = new ArrayList<RechargeItem>();
    private List<GiftItem> giftItems = new ArrayList<GiftItem>();
    private List<RealNameItem> realNameItems = new ArrayList<RealNameItem>();
    private List<LoginItem> loginItems = new ArrayList<LoginItem>();
    private TextView rechargeTitle, giftTitle, realNameTitle, loginTitle;
    /**
     * Every outcome of the FAQ request hides this view: a non-200 status, a full parse, a JSON
     * parse error and a network failure.
     */
    private View progressView;
    // 0: question list shown, 1: answer detail shown
    private int state;

    /**
     * All setup, including the FAQ request, happens inside initViews, so the activity and listener
     * are stored before it runs because the adapters and callbacks use them.
     */
    public CustomerFaqView(Activity activity, GiftCenterListener listener) {
        super(activity);
        this.activity = activity;
        this.navigator = listener;
        initViews();
    }

    /**
     * The content is parsed with Html.fromHtml, so any markup in an answer is rendered rather than
     * shown as raw tags. Callers set state to 1 first so that the back control later knows to
     * restore the list instead of leaving the screen.
     */
    private void showDetail(String title, String content) {
        titleView.setText(title);
        contentText.setText(Html.fromHtml(content));
        contentText.setVisibility(VISIBLE);
        backLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        titleLayout.setVisibility(GONE);
    }

    private void initViews() {
        // Inflates the layout directly into this view, so every findViewById below searches only
        // inside that layout.
        FrameLayout.inflate(activity.getApplicationContext(), ResUtil.getResId("v_customer_view", "layout"), this);
        backLayout = findViewById(ResUtil.getResId("layBack", "id"));
        ImageView backImage = findViewById(ResUtil.getResId("back_iv", "id"));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured theme color must be a valid color string or construction fails here.
        backImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
        titleView = findViewById(ResUtil.getResId("txtTitle", "id"));
        // This default title is restored by the back control when the detail closes, since
        // showDetail overwrites it with the question title.
        titleView.setText("常见问题");
        listView = findViewById(ResUtil.getResId("mListView", "id"));
        contentLayout = findViewById(ResUtil.getResId("layAll", "id"));
        contentText = findViewById(ResUtil.getResId("mContent", "id"));
        ResUtil.applyStyle(contentText);
        // Makes the answer text scroll inside its TextView when an answer is longer than the
        // visible area.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        LinearLayout layRecharge = findViewById(ResUtil.getResId("layRecharge", "id"));
        LinearLayout layLogin = findViewById(ResUtil.getResId("layLogin", "id"));
        LinearLayout layRealName = findViewById(ResUtil.getResId("layRealName", "id"));
        LinearLayout layGift = findViewById(ResUtil.getResId("layGift", "id"));
        progressView = findViewById(ResUtil.getResId("layProgress", "id"));
        TextView progressText = findViewById(ResUtil.getResId("text_view", "id"));
        titleLayout = findViewById(ResUtil.getResId("layTitle", "id"));
        ResUtil.applyStyle(progressText);
        layRecharge.setOnClickListener(this);
        layLogin.setOnClickListener(this);
        layRealName.setOnClickListener(this);
        layGift.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rechargeImage = findViewById(ResUtil.getResId("mRechargeImage", "id"));
        giftImage = findViewById(ResUtil.getResId("mGiftImage", "id"));
        realNameImage = findViewById(ResUtil.getResId("mRealNameImage", "id"));
        loginImage = findViewById(ResUtil.getResId("mLoginImage", "id"));
        rechargeTitle = findViewById(ResUtil.getResId("txtRechargeTitle", "id"));
        giftTitle = findViewById(ResUtil.getResId("txtGiftTitle", "id"));
        realNameTitle = findViewById(ResUtil.getResId("txtRealNameTitle", "id"));
        loginTitle = findViewById(ResUtil.getResId("txtLoginTitle", "id"));
        // Only the gift tab is hidden here; its adapter is still built below and its list is still
        // filled from the response.
        if (!SdkConfig.getInstance().isGiftEnabled()) {
            layGift.setVisibility(GONE);
        }
        ResUtil.applyStyle(titleView);
        // All four adapters use the same click handling and differ only in item type: mark the
        // detail state, then show the item's title and content.
        rechargeAdapter = new RechargeAdapter(activity, rechargeItems, new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RechargeItem item) {
                state = 1;
                showDetail(item.getTitle(), item.getContent());
            }
        });
        // Recharge is attached first so that the list matches the tab that setBtnStatue(0)
        // highlights below.
        listView.setAdapter(rechargeAdapter);
        giftAdapter = new GiftAdapter(activity, giftItems, new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GiftItem item) {
                state = 1;
                showDetail(item.getTitle(), item.getContent());
            }
        });
        realNameAdapter = new RealNameAdapter(activity, realNameItems, new RealNameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RealNameItem item) {
                state = 1;
                showDetail(item.getTitle(), item.getContent());
            }
        });
        loginAdapter = new LoginAdapter(activity, loginItems, new LoginAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LoginItem item) {
                state = 1;
                showDetail(item.getTitle(), item.getContent());
            }
        });
        // Highlights the recharge tab before any data arrives; the tab titles keep their layout
        // text until the response replaces them.
        setBtnStatue(0);
        getCustomerData();
    }

    /**
     * Sends the current user's token as the Authorization header and requests the FAQ list from
     * the configured server URL plus a fixed path.
     */
    private void getCustomerData() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserManager.getCurrentUser().getToken());
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdk/customerservice/faqList")
                .headers(headers).execute(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 200 shows the server message, hides the spinner and
                    // returns early. The content stays hidden.
                    if (jsonObject.getInt("status") != 200) {
                        progressView.setVisibility(GONE);
                        ToastUtils.show(jsonObject.getString("msg"));
                        return;
                    }
                    // Only a status of 200 reveals the content layout; until then only the spinner
                    // is meant to be seen.
                    progressView.setVisibility(GONE);
                    contentLayout.setVisibility(VISIBLE);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // The groupFaq object holds the four tab captions, under the same keys that
                    // groupFaqList uses for the question arrays.
                    JSONObject faqObject = dataObject.getJSONObject("groupFaq");
                    String rechargeIssue = faqObject.getString("rechargeIssue");
                    String giftBagIssue = faqObject.getString("giftBagIssue");
                    String realNameIssue = faqObject.getString("realNameIssue");
                    String loginIssue = faqObject.getString("loginIssue");
                    rechargeTitle.setText(rechargeIssue);
                    giftTitle.setText(giftBagIssue);
                    realNameTitle.setText(realNameIssue);
                    loginTitle.setText(loginIssue);
                    // getJSONObject and getJSONArray throw JSONException when a key is missing, so
                    // the response must contain all four arrays even if some are empty.
                    JSONObject faqListObject = dataObject.getJSONObject("groupFaqList");
                    // The list is cleared before refilling so that it holds only this response's
                    // items and nothing is appended twice.
                    rechargeItems.clear();
                    JSONArray rechargeArray = faqListObject.getJSONArray("rechargeIssue");
                    for (int i = 0; i < rechargeArray.length(); i++) {
                        // Every entry must carry id, faqTitle, faqType, faqContent and
                        // publishTime; a missing key stops parsing at that entry and jumps to the
                        // catch block.
                        int id = rechargeArray.getJSONObject(i).getInt("id");
                        String faqTitle = rechargeArray.getJSONObject(i).getString("faqTitle");
                        String faqType = rechargeArray.getJSONObject(i).getString("faqType");
                        String faqContent = rechargeArray.getJSONObject(i).getString("faqContent");
                        String publishTime = rechargeArray.getJSONObject(i).getString("publishTime");
                        RechargeItem item = new RechargeItem();
                        item.setId(id);
                        item.setTitle(faqTitle);
                        item.setContent(faqContent);
                        item.setType(faqType);
                        item.setPublishTime(publishTime);
                        rechargeItems.add(item);
                    }
                    // Each adapter is notified once its list is refilled, because the user may
                    // have attached any of them by choosing a tab before this answer arrived.
                    rechargeAdapter.notifyDataSetChanged();
                    // Same mapping as the recharge loop, read from the giftBagIssue array into
                    // GiftItem objects.
                    giftItems.clear();
                    JSONArray giftArray = faqListObject.getJSONArray("giftBagIssue");
                    for (int i = 0; i < giftArray.length(); i++) {
                        int id = giftArray.getJSONObject(i).getInt("id");
                        String faqTitle = giftArray.getJSONObject(i).getString("faqTitle");
                        String faqType = giftArray.getJSONObject(i).getString("faqType");
                        String faqContent = giftArray.getJSONObject(i).getString("faqContent");
                        String publishTime = giftArray.getJSONObject(i).getString("publishTime");
                        GiftItem item = new GiftItem();
                        item.setId(id);
                        item.setTitle(faqTitle);
                        item.setContent(faqContent);
                        item.setType(faqType);
                        item.setPublishTime(publishTime);
                        giftItems.add(item);
                    }
                    giftAdapter.notifyDataSetChanged();
                    // Same mapping again, from realNameIssue into RealNameItem objects.
                    realNameItems.clear();
                    JSONArray realNameArray = faqListObject.getJSONArray("realNameIssue");
                    for (int i = 0; i < realNameArray.length(); i++) {
                        int id = realNameArray.getJSONObject(i).getInt("id");
                        String faqTitle = realNameArray.getJSONObject(i).getString("faqTitle");
                        String faqType = realNameArray.getJSONObject(i).getString("faqType");
                        String faqContent = realNameArray.getJSONObject(i).getString("faqContent");
                        String publishTime = realNameArray.getJSONObject(i).getString("publishTime");
                        RealNameItem item = new RealNameItem();
                        item.setId(id);
                        item.setTitle(faqTitle);
                        item.setContent(faqContent);
                        item.setType(faqType);
                        item.setPublishTime(publishTime);
                        realNameItems.add(item);
                    }
                    realNameAdapter.notifyDataSetChanged();
                    // The last category, loginIssue, mapped into LoginItem objects.
                    loginItems.clear();
                    JSONArray loginArray = faqListObject.getJSONArray("loginIssue");
                    for (int i = 0; i < loginArray.length(); i++) {
                        int id = loginArray.getJSONObject(i).getInt("id");
                        String faqTitle = loginArray.getJSONObject(i).getString("faqTitle");
                        String faqType = loginArray.getJSONObject(i).getString("faqType");
                        String faqContent = loginArray.getJSONObject(i).getString("faqContent");
                        String publishTime = loginArray.getJSONObject(i).getString("publishTime");
                        LoginItem item = new LoginItem();
                        item.setId(id);
                        item.setTitle(faqTitle);
                        item.setContent(faqContent);
                        item.setType(faqType);
                        item.setPublishTime(publishTime);
                        loginItems.add(item);
                    }
                    loginAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressView.setVisibility(GONE);
                    contentLayout.setVisibility(GONE);
                }
            }
            @Override
            public void onFailure(Throwable e) {
                progressView.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                ToastUtils.show("网络异常");
            }
        });
    }

    /**
     * Maps a tab index to colors: 0 recharge, 1 login, 2 real-name, 3 gift. The chosen tab's icon
     * and caption get the theme color and the other three get the normal color. An index outside 0
     * to 3 changes nothing.
     */
    private void setBtnStatue(int index) {
        if (index == 0) {
            rechargeImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
            rechargeTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
            giftImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            giftTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            realNameImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            realNameTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            loginImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            loginTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
        } else if (index == 1) {
            rechargeImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            rechargeTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            giftImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            giftTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            realNameImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            realNameTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            loginImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
            loginTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        } else if (index == 2) {
            rechargeImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            rechargeTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            giftImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            giftTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            realNameImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
            realNameTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
            loginImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            loginTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
        } else if (index == 3) {
            rechargeImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            rechargeTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            giftImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
            giftTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
            realNameImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            realNameTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
            loginImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);
            loginTitle.setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
        }

    }

    /**
     * Ids are compared against ResUtil lookups at click time because the ids are resolved by name
     * rather than through R constants.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getResId("layRecharge", "id")) {
            setBtnStatue(0);
            // Switching tabs only rebinds the ListView to a different adapter whose list was
            // already filled by the one request, so no new request is made.
            listView.setAdapter(rechargeAdapter);
            rechargeAdapter.notifyDataSetChanged();
        } else if (v.getId() == ResUtil.getResId("layLogin", "id")) {
            setBtnStatue(1);
            listView.setAdapter(loginAdapter);
            loginAdapter.notifyDataSetChanged();
        } else if (v.getId() == ResUtil.getResId("layRealName", "id")) {
            setBtnStatue(2);
            listView.setAdapter(realNameAdapter);
            realNameAdapter.notifyDataSetChanged();
        } else if (v.getId() == ResUtil.getResId("layGift", "id")) {
            setBtnStatue(3);
            listView.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
        } else if (v.getId() == ResUtil.getResId("layBack", "id")) {
            // State 1 means an answer is open. Back restores the default title, shows the title
            // layout again and hides the answer text, then returns to state 0.
            if (state == 1) {
                titleView.setText("常见问题");
                contentLayout.setVisibility(VISIBLE);
                titleLayout.setVisibility(VISIBLE);
                contentText.setVisibility(GONE);
                state = 0;
            } else if (state == 0){
                // From the question list, back builds a new HomeView with the same activity and
                // listener and hands it to the listener to show.
                navigator.showView(new HomeView(activity, navigator));
            }
        }
    }
}

/*
 * Wraps one rewarded-video placement for the SDK's ad layer. doLoad builds a fresh ad object,
 * attaches a listener and starts loading, and doShow plays the ad only if it is ready. The
 * listener passes load and show outcomes to the base-class hooks and to TopOn analytics events.
 * When a show ends, it reports "1" or "0" through MARSDK.onResult(100, ...), depending on whether
 * onReward fired before the close. doLoad must run before doShow, because the ad field stays null
 * until the first load.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.torlavio.sdk.MARSDK;

public class RewardVideoAd extends TopOnAdInst {
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Set by onReward and read and reset on close, so it records whether a reward arrived during
     * the current play.
     */
    private boolean isReward = false;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(final String placementId) {
        super.doLoad(placementId);

        // Each load replaces the previous ad object and listener. doShow reads this field, so
        // calling it before any doLoad would throw a NullPointerException.
        mRewardVideoAd = new ATRewardVideoAd(MARSDK.getInstance().getContext(), placementId);

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            /* 加载广告
            * */
            @Override
            public void onRewardedVideoAdLoaded() {
                onLoad(true, null);
                onTopOnAdCallBack(genTopOnEvent("mar_reward_ad"), "ad_load_success");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("MARSDK-AD", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                // The base hook gets the error's toString text, and the log gets the full error
                // info.
                onLoad(false, adError.toString());
                onTopOnAdCallBack(genTopOnEvent("mar_reward_ad"), "ad_load_failed");
            }

            /* 显示广告
            * */
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                onTopOnAdCallBack(genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_play");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.d("MARSDK-AD", "onRewardedVideoAdPlayEnd");

            }

            @Override
            public void onRewardedVideoAdPlayFailed(final AdError adError, ATAdInfo atAdInfo) {
                Log.e("MARSDK-AD", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                // Play failure reports "0" right away and passes the ad info text as the message.
                onShow(false, atAdInfo.toString());
                onTopOnAdCallBack(genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_play_failed");
                MARSDK.getInstance().onResult(100, "0");
            }

            /* 广告关闭
            * */
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.d("MARSDK-AD", "onRewardedVideoAdClosed:");
                hide();
                onTopOnAdCallBack(genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_hide");
                // Example: onReward and then close reports "1", while close with no onReward
                // reports "0". The flag is reset before reporting, so the next show starts from
                // false.
                if (isReward) {
                    isReward = false;
                    MARSDK.getInstance().onResult(100, "1");
                } else {
                    MARSDK.getInstance().onResult(100, "0");
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.i("MARSDK-AD", "Reward onUserEarnedReward " + atAdInfo.getAdNetworkType());
                TopOnAdCtrl.Inst().eventReport(3, atAdInfo);
                // This only marks the reward. The result is reported once the ad closes.
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }
        });
        mRewardVideoAd.load();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // When no ad is ready, the caller still gets a "0" result at once rather than waiting for
        // a close that will never come.
        if (mRewardVideoAd.isAdReady()) {
            onShow(true, null);
            mRewardVideoAd.show(MARSDK.getInstance().getContext());
        } else {
            onShow(false, null);
            MARSDK.getInstance().onResult(100, "0");
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
    }
}

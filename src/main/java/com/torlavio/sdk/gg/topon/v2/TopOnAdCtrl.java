/*
 * A singleton that starts a reward video. playRewardVideo creates a new RewardVideoAd, which
 * reports its load result through onAdLoad, and a successful load shows the ad at once. A failed
 * load, or a call to showRewardVideo before any play, sends onResult(100, "0") to the game. Ad
 * events are built through the current RewardVideoAd, so they carry its placement id.
 */
package com.torlavio.sdk.gg.topon.v2;

import com.anythink.core.api.ATAdInfo;
import com.torlavio.sdk.MARSDK;

/** The game's entry to the reward video; the outcome reaches the game as MARSDK onResult(100, "1" or "0"). */
public class TopOnAdCtrl {
    private static TopOnAdCtrl inst;
    private RewardVideoAd rewardVideoAd;

    public static synchronized TopOnAdCtrl Inst() {
        if (inst == null) {
            inst = new TopOnAdCtrl();
        }
        return inst;
    }

    /** Loads the placement's reward video and shows it once loaded. */
    public void playRewardVideo(String placementId) {
        // Replaces any earlier ad object, so later calls to showRewardVideo and eventReport act on
        // this placement.
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.doInit();
        rewardVideoAd.doLoad(placementId);
    }

    /** Shows the last loaded reward video again; one already shown is no longer ready. */
    public void showRewardVideo() {
        if (rewardVideoAd == null) {
            MARSDK.getInstance().onResult(100, "0");
            return;
        }
        rewardVideoAd.doShow();
    }

    void onAdLoad(TopOnAdInst ad, boolean ok) {
        if (ok) {
            ad.doShow();
        } else {
            MARSDK.getInstance().onResult(100, "0");
        }
    }

    /** Reports an ad event (3: the reward) to MARSDK's plug-ins. */
    public void eventReport(int type, ATAdInfo adInfo) {
        // Needs playRewardVideo to have run first, because it reads rewardVideoAd. Type 3 gives
        // the status "ad_reward" and any other type, such as 5, gives "ad_event_5"; the event name
        // is always "mar_reward_ad".
        rewardVideoAd.onTopOnAdCallBack(rewardVideoAd.genTopOnEvent(adInfo, "mar_reward_ad"), type == 3 ? "ad_reward" : "ad_event_" + type);
    }
}

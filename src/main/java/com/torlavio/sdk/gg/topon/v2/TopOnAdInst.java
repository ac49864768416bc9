/*
 * Is the base for each kind of ad. Subclasses override doInit, doLoad, doShow and doHide and
 * report back through onLoad, onShow and onHide, whose base versions only log. onLoad hands the ad
 * to TopOnAdCtrl's singleton, which either shows it or reports the failure to the game. Events are
 * string maps holding the name, the placementId and, when known, the ad network type; each is
 * given a status and sent to every MARSDK plug-in as JSON.
 */
package com.torlavio.sdk.gg.topon.v2;

import com.anythink.core.api.ATAdInfo;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** One TopOn ad: the lifecycle its kinds override, and the ad events handed to MARSDK's plug-ins. */
public class TopOnAdInst {
    protected final String TAG = "MARSDK-AD";
    protected String placementId;

    protected void doInit() {
        Log.d(TAG, "init " + getClass().getSimpleName());
    }

    protected void doLoad(String placementId) {
        // Stored before the load so that every later event and log line carries the placement. It
        // stays null until doLoad runs.
        this.placementId = placementId;
        Log.d(TAG, "load " + placementId);
    }

    protected void doShow() {
        Log.d(TAG, "show " + placementId);
    }

    protected void doHide() {
        Log.d(TAG, "hide " + placementId);
    }

    public void hide() {
        doHide();
    }

    protected void onLoad(boolean ok, String msg) {
        Log.d(TAG, "onLoad " + ok + ":" + msg);
        // Every load result, whatever the kind of ad, goes to TopOnAdCtrl, so a good load always
        // leads to doShow on this same object.
        TopOnAdCtrl.Inst().onAdLoad(this, ok);
    }

    protected void onShow(boolean ok, String msg) {
        Log.d(TAG, "onShow " + ok + ":" + msg);
    }

    protected void onHide() {
        Log.d(TAG, "onHide " + placementId);
    }

    protected Map<String, String> genTopOnEvent(String name) {
        Map<String, String> event = new HashMap<>();
        event.put("name", name);
        event.put("placementId", placementId);
        return event;
    }

    protected Map<String, String> genTopOnEvent(ATAdInfo adInfo, String name) {
        Map<String, String> event = genTopOnEvent(name);
        // With a null adInfo the event simply has no adNetworkType key.
        if (adInfo != null) {
            event.put("adNetworkType", String.valueOf(adInfo.getAdNetworkType()));
        }
        return event;
    }

    protected void onTopOnAdCallBack(Map<String, String> event, String status) {
        // Changes the map it is given, so a map reused for two callbacks keeps only the last
        // status.
        event.put("status", status);
        Log.d(TAG, "ad event:" + event);
        // The map's own name entry becomes the event name sent to the plug-ins, for example
        // "mar_reward_ad" with the status "ad_reward".
        MARSDK.getInstance().reportEvent(event.get("name"), new JSONObject(event));
    }
}

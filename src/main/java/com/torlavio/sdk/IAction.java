/*
 * Each event method receives the event's fields as SDKParams, except reportEvent, which receives a
 * ready JSONObject. MARSDK calls purchase, customEvent and reportEvent on every plug-in in its
 * list, in turn.
 */
package com.torlavio.sdk;

import org.json.JSONObject;

/** A MARSDK plug-in: MARSDK hands the game's events on to it. */
public interface IAction {
    void register(SDKParams sdkParams);

    void login(SDKParams sdkParams);

    void buy(SDKParams sdkParams);

    void purchase(SDKParams sdkParams);

    void createRole(SDKParams sdkParams);

    void enterGame(SDKParams sdkParams);

    void levelUp(SDKParams sdkParams);

    void task(SDKParams sdkParams);

    void customEvent(String name, SDKParams sdkParams);

    void reportEvent(String name, JSONObject event);

    boolean isSupportMethod(String method);
}

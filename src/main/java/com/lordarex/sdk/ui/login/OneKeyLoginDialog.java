/*
 * Starts the carrier one-key login from its go button, and refuses with a toast when AuthHelper's
 * init failed. A progress indicator covers the request, and both outcomes hide it.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.ui.auth.AuthHelper;
import com.lordarex.sdk.util.ToastUtils;

/** The carrier's one-key login; its token reaches f.h.AuthLoginCallback, which logs in. */
public class OneKeyLoginDialog extends BaseDialog {
    public OneKeyLoginDialog(Activity activity) {
        super(activity, "v_login_go_view", "本机号码登录", "一键登录");
    }

    @Override
    protected void onGo() {
        if (!SdkConfig.getInstance().isOneKeyReady()) {
            // The Chinese toast reads "quick-verify initialisation failed".
            ToastUtils.show("秒验初始化失败");
            return;
        }
        EPSDK.getInstance().showProgress();
        AuthHelper.getInstance().authenticate(new AuthHelper.AuthCallback() {
            @Override
            public void onSuccess() {
                // Only hides the progress indicator; this dialog stays open here.
                EPSDK.getInstance().hideProgress();
            }

            @Override
            public void onFailure() {
                EPSDK.getInstance().hideProgress();
            }
        });
    }
}

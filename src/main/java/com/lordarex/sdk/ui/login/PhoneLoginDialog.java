/*
 * Shows a login dialog that cannot be cancelled and signs a user in with a phone number and SMS
 * code. It also offers guest, TapBootstrap, one-key and password login. onCreate inflates the
 * layout, runs initViews to bind and theme the views from SdkConfig, and registers a TapBootstrap
 * result listener. Each bound click goes to onClick, where most login branches first check the
 * agreement flag held in agreeIcon's tag. A branch then either opens a web page or builds a JSON
 * payload for RoleInfoManager.login with a login-type string. A code request runs sendSmsCode,
 * whose HTTP callback starts the resend countdown.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.user.LoginReporter;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.ui.auth.AuthHelper;
import com.lordarex.sdk.ui.manager.RoleInfoManager;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.ResourceUtils;
import com.lordarex.sdk.util.ToastUtils;
import com.lordarex.sdk.util.sign.SignUtils;
import com.lordarex.sdk.util.log.LogUtils;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener, so every view bound in initViews is handled by the one
 * onClick method.
 */
public class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {

	private final String tag = PhoneLoginDialog.class.getSimpleName();

	private EditText phoneInput, veryCodeInput;

	private TextView getCodeText, userAgreementText, privacyPolicyText, fastGameText, ysInfoText, titleText, heText;

	private Button loginButton;

	private ImageView agreeIcon, accountIcon, tapTapIcon, oneKeyIcon, phoneImage, codePhoneImage;

	private LinearLayout agreeLayout, allLayout;

	private String phone;

	/**
	 * Held so the dialog can start XWebViewActivity, resolve mipmap resources, start TapBootstrap
	 * login and build PwdLoginDialog.
	 */
	private Activity activity;

	private View linePhone, lineHVeryCode, lineVeryCode;

	/**
	 * Only stores arguments and picks the translucent dialog style; the views are not bound until
	 * onCreate calls initViews.
	 */
	public PhoneLoginDialog(Activity activity, String phone) {
		super(activity, ResUtil.getResId("x_dialog_with_alpha", "style"));
		LogUtils.debug(tag);
		this.activity = activity;
		this.phone = phone;
	}

	/**
	 * Must run after setContentView, because each findViewById resolves a layout id looked up by
	 * name through ResUtil. The theme and icon colours come from SdkConfig strings passed to
	 * Color.parseColor, which throws IllegalArgumentException if a string cannot be parsed.
	 */
	private void initViews() {
		phoneInput = this.findViewById(ResUtil.getResId("mPhone", "id"));
		veryCodeInput = this.findViewById(ResUtil.getResId("mVeryCode", "id"));

		getCodeText = this.findViewById(ResUtil.getResId("txtCode", "id"));
		userAgreementText = this.findViewById(ResUtil.getResId("txtUserXY", "id"));
		privacyPolicyText = this.findViewById(ResUtil.getResId("txtUserYS", "id"));
		fastGameText = this.findViewById(ResUtil.getResId("txtFastGame", "id"));

		loginButton = this.findViewById(ResUtil.getResId("x_login_go", "id"));

		agreeIcon = this.findViewById(ResUtil.getResId("mAgree", "id"));
		accountIcon = this.findViewById(ResUtil.getResId("imgAccount", "id"));
		tapTapIcon = this.findViewById(ResUtil.getResId("imgTapTap", "id"));
		oneKeyIcon = this.findViewById(ResUtil.getResId("imgOneKey", "id"));

		agreeLayout = this.findViewById(ResUtil.getResId("layAgree", "id"));
		allLayout = this.findViewById(ResUtil.getResId("layAll", "id"));
		ysInfoText = this.findViewById(ResUtil.getResId("ysInfo", "id"));
		heText = this.findViewById(ResUtil.getResId("txtHe", "id"));

		titleText = this.findViewById(ResUtil.getResId("txtTitleView", "id"));

		phoneImage = this.findViewById(ResUtil.getResId("tImgPhone", "id"));
		codePhoneImage = this.findViewById(ResUtil.getResId("tCodePhone", "id"));

		linePhone = this.findViewById(ResUtil.getResId("linePhone", "id"));
		lineHVeryCode = this.findViewById(ResUtil.getResId("lineHVeryCode", "id"));
		lineVeryCode = this.findViewById(ResUtil.getResId("lineVeryCode", "id"));

		// Every listener is this dialog, so onClick tells the views apart by comparing getId
		// against the same names looked up again.
		getCodeText.setOnClickListener(this);
		agreeIcon.setOnClickListener(this);
		userAgreementText.setOnClickListener(this);
		privacyPolicyText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		fastGameText.setOnClickListener(this);

		agreeLayout.setOnClickListener(this);
		accountIcon.setOnClickListener(this);
		tapTapIcon.setOnClickListener(this);
		oneKeyIcon.setOnClickListener(this);

		ResUtil.applyStyle(allLayout);
		ResUtil.applyButtonStyle(loginButton);
		ResUtil.applyStyle(titleText);
		ResUtil.applyStyle(fastGameText);
		ResUtil.applyStyle(ysInfoText);
		ResUtil.applyStyle(heText);
		ResUtil.applyStyle(getCodeText);
		phoneImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()),PorterDuff.Mode.SRC_ATOP);
		codePhoneImage.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()),PorterDuff.Mode.SRC_ATOP);
		linePhone.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
		lineHVeryCode.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
		lineVeryCode.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));

		phoneInput.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
		ResUtil.applyStyle(phoneInput);
		veryCodeInput.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
		ResUtil.applyStyle(veryCodeInput);

		// Each optional login route is either removed from the layout with GONE or kept and tinted
		// with the icon colour; the four checks are independent, so any mix of routes can appear.
		if (!SdkConfig.getInstance().isAccountLoginEnabled()) {
			accountIcon.setVisibility(View.GONE);
		} else {
			accountIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
		}
		if (!SdkConfig.getInstance().isTapLoginEnabled()) {
			tapTapIcon.setVisibility(View.GONE);
		} else {
			tapTapIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
		}
		if (!SdkConfig.getInstance().isOneKeyLoginEnabled()) {
			oneKeyIcon.setVisibility(View.GONE);
		} else {
			oneKeyIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
		}
		if (!SdkConfig.getInstance().isFastLoginEnabled()) {
			fastGameText.setVisibility(View.GONE);
		}

		// the tag holds "1" once the user has accepted the agreements, "0" otherwise
		agreeIcon.setTag("0");
		agreeIcon.setImageResource(ResourceUtils.getResourceId(activity,"R.mipmap.v_icon_agree_no"));
		agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Called only from the code-button branch of onClick, after the phone has passed validation
	 * and the button has been disabled.
	 */
	private void sendSmsCode(String phone) {
		// One timestamp is read once and used in both the signed JSON and the sent parameters, so
		// the signature and the request carry the same value.
		String timeStamp = SdkConfig.getInstance().getTimeStamp();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("gameAppId", SdkConfig.getInstance().getGameAppId());
			jsonObject.put("phone", phone);
			jsonObject.put("timeStamp", timeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
		params.put("phone", phone);
		params.put("timeStamp", timeStamp);
		// The signature covers only gameAppId, phone and timeStamp as serialised by JSONObject;
		// mobileUserId is added afterwards and is not part of it.
		params.put("sign", SignUtils.sign(jsonObject.toString()));

		// mobileUserId is sent only when UserManager already has a current user.
		MobileUser user = UserManager.getCurrentUser();
		if (user != null) {
			params.put("mobileUserId", user.getMobileUserId());
		}

		// Both callbacks re-enable the code button and hide the progress indicator shown in
		// onClick, so neither path leaves the dialog blocked.
		HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdklogin/sendSms")
				.params(params)
				.execute(new HttpCallback() {
					@Override
					public void onSuccess(String data) {
						// The button is enabled before parsing, so any outcome that does not start
						// the countdown leaves it usable; startCountDown disables it again.
						getCodeText.setEnabled(true);
						EPSDK.getInstance().hideProgress();
						try {
							JSONObject jo = new JSONObject(data);
							int status = jo.getInt("status");
							// Status 400 is handled the same as 200: the success toast is shown
							// and the countdown starts. Any other status shows the server's msg. A
							// body that fails to parse shows a failure toast, and the button stays
							// enabled.
							if (status == 200 || status == 400) {
								ToastUtils.show(ResUtil.getString(ResUtil.getResId("x_ep_sendcode_succ", "string")));
								startCountDown();
							} else {
								ToastUtils.show(jo.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show("验证码发送失败");
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						getCodeText.setEnabled(true);
						EPSDK.getInstance().hideProgress();
						ToastUtils.show(throwable.getMessage());
					}
				});
	}

    /**
     * Turns a TapBootstrap token's JSON into the payload for RoleInfoManager by copying mac_key
     * and kid into the keys macKey and kid.
     */
    private void loginWithTapJson(String jsonAuth) {
		try {
			JSONObject jsonObject = new JSONObject(jsonAuth);
			String macKey = jsonObject.getString("mac_key");
			String kid = jsonObject.getString("kid");

			JSONObject jsonRequest = new JSONObject();
			LogUtils.debug("kid："+kid);
			jsonRequest.put("macKey", macKey);
			jsonRequest.put("kid", kid);
			// Login type taptapLogin is passed with this dialog, the same call shape used for the
			// SMS and fast logins.
			RoleInfoManager.getInstance().login(jsonRequest.toString(),"taptapLogin",this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Keeps the code button disabled for the configured number of seconds, showing the time left,
	 * and then offers a resend.
	 */
	public void startCountDown() {
		getCodeText.setEnabled(false);
		// The integer resource is in seconds; for example, a value of 60 gives 60000 ms in total
		// with a tick every 1000 ms.
		new CountDownTimer(ResUtil.getInteger(ResUtil.getResId("x_ep_sms_count_down", "integer")) * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 59400 ms left shows as (59s).
				getCodeText.setText("(" + millisUntilFinished / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				// Finishing is the only place the countdown re-enables the button.
				getCodeText.setText("重新获取");
				getCodeText.setEnabled(true);
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResUtil.getResId("txtCode", "id")) {
			// The tag is "1" only after the agreement row has been toggled on; until then the code
			// request stops here.
			if (!this.agreeIcon.getTag().toString().equals("1")) {
				ToastUtils.show("请同意用户协议和隐私政策");
				return;
			}
			String phone = phoneInput.getText().toString().trim();
			String message = "";
			// Checks run in order: an empty phone gives the input-phone message, an invalid one
			// gives the phone-error message, and only a valid one sends a request.
			if (!TextUtils.isEmpty(phone)) {
				if (ResUtil.isValidPhone(phone)) {
					// The button is disabled before the request so repeated taps cannot send
					// several codes; the HTTP callbacks turn it back on.
					getCodeText.setEnabled(false);
					EPSDK.getInstance().showProgress();
					sendSmsCode(phone);
					return;
				} else {
					message = ResUtil.getString(ResUtil.getResId("x_ep_input_phone_error", "string"));
				}
			} else {
				message = ResUtil.getString(ResUtil.getResId("x_ep_input_phone", "string"));
			}

			ToastUtils.show(message);
		}else if (view.getId() == ResUtil.getResId("txtUserXY", "id")) {
			Intent intent = new Intent(activity, XWebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", SdkConfig.getInstance().getUserAgreementUrl());
			activity.startActivity(intent);
		} else if (view.getId() == ResUtil.getResId("txtUserYS", "id")) {
			Intent intent = new Intent(activity, XWebViewActivity.class);
			intent.putExtra("title", "隐私政策");
			intent.putExtra("url", SdkConfig.getInstance().getPrivacyPolicyUrl());
			activity.startActivity(intent);
		} else if (view.getId() == ResUtil.getResId("x_login_go", "id")) {
			String message = "";
			if (!this.agreeIcon.getTag().toString().equals("1")) {
				message = "请同意用户协议和隐私政策";
			} else {
				String phone = phoneInput.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					if (ResUtil.isValidPhone(phone)) {
						String veryCode = veryCodeInput.getText().toString().trim();
						if (!TextUtils.isEmpty(veryCode)) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("phone", phone);
								jsonObject.put("verifyCode", veryCode);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A complete form goes to RoleInfoManager as smsLogin; the return
							// skips the toast, whose message would still be empty.
							RoleInfoManager.getInstance().login(jsonObject.toString(),"smsLogin",this);
							return;
						} else {
							message = ResUtil.getString(ResUtil.getResId("x_ep_code_not_empty", "string"));
						}
					} else {
						message = ResUtil.getString(ResUtil.getResId("x_ep_input_phone_error", "string"));
					}
				} else {
					message = ResUtil.getString(ResUtil.getResId("x_ep_input_phone", "string"));
				}
			}
			ToastUtils.show(message);
		} else if (view.getId() == ResUtil.getResId("txtFastGame", "id")) {
			if (!this.agreeIcon.getTag().toString().equals("1")) {
				ToastUtils.show("请同意用户协议和隐私政策");
				return;
			} else {
				// Guest login signs the object id from LoginReporter joined directly with the
				// current timestamp, and sends all three values as fast fields.
				String objectId = LoginReporter.getObjectId();
				try {
					String timeStamp = SdkConfig.getInstance().getTimeStamp();
					JSONObject jsonRequest = new JSONObject();
					jsonRequest.put("fastObjectId", objectId);
					jsonRequest.put("fastTimeStamp",timeStamp);
					jsonRequest.put("fastSign", ResUtil.makeSign(objectId+timeStamp));

					// A JSON failure while building this payload is only printed, and no login
					// call is made.
					RoleInfoManager.getInstance().login(jsonRequest.toString(),"fastLogin",this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (view.getId() == ResUtil.getResId("imgAccount", "id")) {
			// This dialog is dismissed before the password dialog is shown, so only one login
			// dialog is on screen.
			dismiss();
			PwdLoginDialog pwdLoginDialog = new PwdLoginDialog(activity);
			pwdLoginDialog.show();
		} else if (view.getId() == ResUtil.getResId("layAgree", "id")) {
			// Tapping the agreement row flips the tag between "0" and "1" and swaps the icon to
			// match, tinting it with the icon colour in both states.
			if ("1".equals(this.agreeIcon.getTag().toString())) {
				this.agreeIcon.setTag("0");
				this.agreeIcon.setImageResource(ResourceUtils.getResourceId(activity,"R.mipmap.v_icon_agree_no"));
				agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
			} else {
				this.agreeIcon.setTag("1");
				this.agreeIcon.setImageResource(ResourceUtils.getResourceId(activity,"R.mipmap.v_icon_agree"));
				agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
			}
		}else if (view.getId() == ResUtil.getResId("imgOneKey", "id")) {
			if (!this.agreeIcon.getTag().toString().equals("1")) {
				ToastUtils.show("请同意用户协议和隐私政策");
			} else {
				// One-key authentication starts only when SdkConfig reports it ready; otherwise a
				// toast is shown and nothing else happens.
				if(SdkConfig.getInstance().isOneKeyReady()){
					AuthHelper.getInstance().authenticate(new AuthHelper.AuthCallback(){
						@Override
						public void onSuccess(){
							EPSDK.getInstance().hideProgress();
						}

						@Override
						public void onFailure(){
							EPSDK.getInstance().hideProgress();
						}
					});
				} else {
					ToastUtils.show("秒验初始化失败");
				}
			}
		}else if (view.getId() == ResUtil.getResId("imgTapTap", "id")) {
			if (!this.agreeIcon.getTag().toString().equals("1")) {
				ToastUtils.show("请同意用户协议和隐私政策");
				return;
			}
			// An existing TapBootstrap token is used at once. Without one, login starts, and its
			// result arrives at the listener registered in onCreate, which feeds the same
			// loginWithTapJson path.
			AccessToken accessToken = TapBootstrap.getCurrentToken();
			if (accessToken == null) {
				TapBootstrap.login(activity, 0, "public_profile");
			} else {
				loginWithTapJson(accessToken.toJSON());
			}
		}else if (view.getId() == ResUtil.getResId("ysInfo", "id")) {
			if ("1".equals(this.agreeIcon.getTag().toString())) {
				this.agreeIcon.setTag("0");
				agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()),PorterDuff.Mode.SRC_ATOP);
			} else {
				this.agreeIcon.setTag("1");
				agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()),PorterDuff.Mode.SRC_ATOP);
			}
		}

	}

	/**
	 * Order matters: the layout must be set before initViews looks up views, and the TapBootstrap
	 * listener must exist before a TapTap icon click can start a login.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(ResUtil.getResId("v_login_phone_view", "layout"));

		// Neither the back key nor a touch outside closes the dialog; it closes through dismiss,
		// as the password-login branch does.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		this.getWindow().setWindowAnimations(ResUtil.getResId("v_autologin_dialog_anim", "style"));

		initViews();

		// Cancel and failure are only logged, so the dialog stays open with no message; success
		// sends the new token through loginWithTapJson.
		TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
			@Override
			public void loginCancel() {
				LogUtils.debug("onLoginCancel");
			}

			@Override
			public void loginFail(TapError tapError) {
				LogUtils.error("onLoginError "+tapError.toJSON());
			}

			@Override
			public void loginSuccess(AccessToken accessToken) {
				loginWithTapJson(accessToken.toJSON());
			}
		});
	}
}

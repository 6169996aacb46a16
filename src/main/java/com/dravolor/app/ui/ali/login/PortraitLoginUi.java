/*
 * Configures the PhoneNumberAuthHelper one-tap login page for a full-screen portrait layout.
 * configureLoginView first registers a click listener for the page's controls, then replaces any
 * earlier custom views with a switch-login link and a version-info view, and finally applies one
 * orientation to both the host activity and the auth page before building the AuthUIConfig. The
 * fields activity, authHelper and context come from BaseLoginUi, which receives them through the
 * constructor.
 */
package com.dravolor.app.ui.ali.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dravolor.app.R;
import com.dravolor.app.ui.ali.AliUiHelper;
import com.dravolor.app.ui.account.LoginActivity;
import com.dravolor.app.util.LogUtils;
import com.dravolor.app.util.UIUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PortraitLoginUi extends BaseLoginUi {

    private final String styleName = "全屏竖屏样式";

    public PortraitLoginUi(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);

    }

    @Override
    public void configureLoginView() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                JSONObject jsonObject;

                try {
                    // An empty or null payload leaves jsonObject null, while a malformed one
                    // becomes an empty object, so the opt lookups below fall back to false or "".
                    jsonObject = !TextUtils.isEmpty(jsonString)
                            ? new JSONObject(jsonString)
                            : null;
                } catch (JSONException exception) {
                    jsonObject = new JSONObject();
                }

                // Codes not listed here fall through with no action.
                switch (code) {

                    // Quitting the auth page and then finishing the host activity takes the user
                    // out of the login flow completely; cases 700010 and 700011 do the same.
                    case "700000":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;

                    case "700002":
                        // optBoolean returns false when "isChecked" is absent, so a payload
                        // without that key also shows the toast.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(PortraitLoginUi.this.context, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "700003":
                        String statusStr = "checkbox状态变为" + jsonObject.optBoolean("isChecked");
                        break;

                    case "700004":
                        String msg = "点击协议，name: " + jsonObject.optString("name")
                                + ", url: " + jsonObject.optString("url");
                        break;
                    case "700010":
                        //关闭授权页
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700011":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;

                }
            }
        });

        // The switch link is placed 60 above the version view. For example, a contentHeight of
        // 1800 gives marginTop 1700, which puts version_info at 1700 and switch_msg at 1640.
        int statusBarHeight = AliUiHelper.getStatusBarHeight(activity);
        int contentHeight = AliUiHelper.getContentHeight(activity, statusBarHeight);

        int marginTop =  contentHeight - 100;
        LogUtils.logBlueTooth("marginTop:" + marginTop);
        // Both earlier registrations are cleared first, so calling this method again replaces the
        // two custom views instead of stacking duplicates.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // Tapping this view opens LoginActivity for a result under REQUEST_OTHER_LOGIN and closes
        // only the auth page. Unlike the close codes above, it does not finish the host activity,
        // so that activity can still receive the result.
        authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchMsgView(marginTop - 60))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("fail", false);
                        activity.startActivityForResult(intent, OneKeyLoginActivity.REQUEST_OTHER_LOGIN);
                        //关闭授权页
                        authHelper.quitLoginPage();
                    }
                })
                .build());

        // The click handler is empty, so tapping the version text does nothing.
        authHelper.addAuthRegistViewConfig("version_info", new AuthRegisterViewConfig.Builder()
                .setView(createVersionInfoView(marginTop))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());

        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API level 26 does the orientation follow the activity behind, in place of sensor
        // portrait. The same value goes to applyOrientation and to setScreenOrientation, which
        // keeps the host and the auth page in step.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        applyOrientation(screenOrientation);
        int logBtnOffsetY = 320;

        LogUtils.logBlueTooth("登录按钮显示位置：" + logBtnOffsetY);

        // The _B offsets are measured from the bottom. The privacy text sits at 250, the login
        // button at 320, the slogan at 430 and the number field at 470, so they stack upward in
        // that order. The built-in switch link is hidden because the custom switch_msg view takes
        // its place.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore(this.activity.getString(R.string.read_agree))
                .setAppPrivacyOne(this.activity.getString(R.string.service_protocol), "https://vendor.example/user-terms?theme_color=dark&hasNav=0")
                .setAppPrivacyTwo(this.activity.getString(R.string.privacy_protocol), "https://vendor.example/privacy-policy?theme_color=dark&hasNav=0")
                .setPrivacyTextSize(14)
                .setAppPrivacyColor(ContextCompat.getColor(activity, R.color.white), Color.parseColor("#00C7BF"))
                .setPrivacyOffsetY_B(250)

                .setSwitchAccHidden(true)

                .setSwitchAccText(activity.getString(R.string.other_login_way))
                .setSwitchOffsetY_B((int) UIUtil.dip2px(30))

                .setLogoWidth(140)
                .setLogoHeight(140)

                .setNavColor(Color.BLACK)
                .setNavHidden(true)

                .setStatusBarColor(Color.BLACK)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                .setLightColor(false)
                .setBottomNavColor(Color.BLACK)
                .setWebNavTextSizeDp(20)
                .setProtocolShakePath("protocol_shake")
                .setNumberColor(Color.WHITE)
                .setNumFieldOffsetY_B(470)
                .setSloganOffsetY_B(430)
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnText(this.activity.getString(R.string.login_with_curr_phone))
                .setLogBtnTextColor(Color.BLACK)
                .setLogBtnToastHidden(true)
                .setLogBtnTextSizeDp(18)
                .setLogBtnOffsetY_B(logBtnOffsetY)
                .setScreenOrientation(screenOrientation)
                .create());
    }
}

/*
 * Base of the one-tap sign-in layouts. It holds the host activity, its application context and the
 * PhoneNumberAuthHelper, and subclasses arrange the page in configureLoginView. Helpers build
 * white, centred, full-width text views for the "other sign-in method" link and the app's version
 * name, each pushed down by a top margin given in dp.
 */
package com.dravolor.app.ui.ali.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.base.util.VersionUtil;

import com.dravolor.app.R;
import com.dravolor.app.util.UIUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-tap sign-in page layouts: the host activity, the sign-in helper and the custom
 * views the layouts place on the page.
 */
public abstract class BaseLoginUi {
    protected final Activity activity;
    protected final Context context;
    protected final PhoneNumberAuthHelper authHelper;

    public BaseLoginUi(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context outlives the activity.
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Each layout subclass sets up the sign-in page here.
     */
    public abstract void configureLoginView();

    protected void applyOrientation(int orientation) {
        // Takes an ActivityInfo screen-orientation constant.
        activity.setRequestedOrientation(orientation);
    }

    /**
     * The "other sign-in method" link, marginTop dp from the top.
     */
    protected View createSwitchMsgView(int marginTop) {
        return createText(activity.getString(R.string.other_login_way), marginTop);
    }

    protected View createVersionInfoView(int marginTop) {
        // Shows the version name read from the host activity.
        return createText(VersionUtil.getVersionName(activity), marginTop);
    }

    private TextView createText(String text, int marginTop) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin goes through UIUtil.dip2px, and the int cast drops any fraction of a pixel.
        params.topMargin = (int) UIUtil.dip2px(marginTop);
        view.setLayoutParams(params);
        return view;
    }
}

/*
 * Resolves the "My" page's views by id once, in the constructor, and exposes them as public final
 * fields for the page's code to read and wire. The layout holds a profile header, rows that open
 * further screens, a version area and a logout entry. viewAppNewVersion is typed as plain View, so
 * only View methods are available on it without a cast.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of fragment_biu_my.xml: one field per view the code reads.
 */
public abstract class FragmentBiuMyBinding extends LayoutBinding {
    public final ImageView ivDrawerUserHead;
    public final TextView tvDrawerNickName;
    public final TextView tvDrawerAccount;
    public final TextView tvNickname;
    public final TextView tvEmail;
    public final TextView tvModifyPhone;
    public final TextView tvModifyPwd;
    public final TextView tvSportGoal;
    public final TextView tvHealthGoal;
    public final TextView tvChangeLanguage;
    public final LinearLayout layoutGuideBack;
    public final TextView tvAbout;
    public final LinearLayout layoutVersion;
    public final TextView tvVersion;
    public final View viewAppNewVersion;
    public final TextView tvUpdate;
    public final TextView tvLogout;

    protected FragmentBiuMyBinding(Object bindingComponent, View root, int localFieldCount) {
        // The base constructor runs before any lookup; the lookups below depend only on root.
        super(bindingComponent, root, localFieldCount);
        // Each lookup returns null if the id is missing under root, and since the field is final
        // it stays null; a view of another class throws ClassCastException here.
        ivDrawerUserHead = root.findViewById(R.id.iv_drawer_user_head);
        tvDrawerNickName = root.findViewById(R.id.tv_drawer_nick_name);
        tvDrawerAccount = root.findViewById(R.id.tv_drawer_account);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvEmail = root.findViewById(R.id.tv_email);
        tvModifyPhone = root.findViewById(R.id.tv_modify_phone);
        tvModifyPwd = root.findViewById(R.id.tv_modify_pwd);
        tvSportGoal = root.findViewById(R.id.tv_sport_goal);
        tvHealthGoal = root.findViewById(R.id.tv_health_goal);
        tvChangeLanguage = root.findViewById(R.id.tv_change_language);
        layoutGuideBack = root.findViewById(R.id.layout_guide_back);
        tvAbout = root.findViewById(R.id.tv_about);
        layoutVersion = root.findViewById(R.id.layout_version);
        tvVersion = root.findViewById(R.id.tv_version);
        viewAppNewVersion = root.findViewById(R.id.view_app_new_version);
        tvUpdate = root.findViewById(R.id.tv_update);
        tvLogout = root.findViewById(R.id.tv_logout);
    }
}

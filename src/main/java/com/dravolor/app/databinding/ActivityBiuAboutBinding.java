/*
 * Finds 21 views under root once, in the constructor, and keeps them in final fields: 13
 * TextViews, 7 LinearLayouts and one ProgressBar. Some names pair a container with a text, such as
 * layoutDeviceModel and tvDeviceModel, while others, such as tvMacAddress and tvDeviceBattery,
 * have only the text field.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_biu_about.xml: one field per view the code reads.
 */
public abstract class ActivityBiuAboutBinding extends LayoutBinding {
    public final LinearLayout layoutDeviceModel;
    public final TextView tvDeviceModel;
    public final LinearLayout layoutChip;
    public final TextView tvCoreModel;
    public final TextView tvMacAddress;
    public final LinearLayout layoutDeviceVersion;
    public final TextView tvDeviceVersion;
    public final LinearLayout layoutSoftVersion;
    public final TextView tvSoftVersion;
    public final TextView tvDeviceBattery;
    public final TextView tvConnectState;
    public final LinearLayout layoutMadeDate;
    public final TextView tvMadeDate;
    public final TextView tvDeviceId;
    public final TextView tvScreen;
    public final LinearLayout layoutAlipay;
    public final TextView tvAlipay;
    public final LinearLayout layoutHasSpo;
    public final TextView tvSpo;
    public final TextView tvMemoryInfo;
    public final ProgressBar pbProgress;

    protected ActivityBiuAboutBinding(Object bindingComponent, View root, int localFieldCount) {
        // Java runs super first; the lookups after it then run in field order, each a search of
        // root and its children.
        super(bindingComponent, root, localFieldCount);
        // A missing id leaves its field null instead of failing here, so the error shows only
        // where the field is first used.
        layoutDeviceModel = root.findViewById(R.id.layout_device_model);
        tvDeviceModel = root.findViewById(R.id.tv_device_model);
        layoutChip = root.findViewById(R.id.layout_chip);
        tvCoreModel = root.findViewById(R.id.tv_core_model);
        tvMacAddress = root.findViewById(R.id.tv_mac_address);
        layoutDeviceVersion = root.findViewById(R.id.layout_device_version);
        tvDeviceVersion = root.findViewById(R.id.tv_device_version);
        layoutSoftVersion = root.findViewById(R.id.layout_soft_version);
        tvSoftVersion = root.findViewById(R.id.tv_soft_version);
        tvDeviceBattery = root.findViewById(R.id.tv_device_battery);
        tvConnectState = root.findViewById(R.id.tv_connect_state);
        layoutMadeDate = root.findViewById(R.id.layout_made_date);
        tvMadeDate = root.findViewById(R.id.tv_made_date);
        tvDeviceId = root.findViewById(R.id.tv_device_id);
        tvScreen = root.findViewById(R.id.tv_screen);
        layoutAlipay = root.findViewById(R.id.layout_alipay);
        tvAlipay = root.findViewById(R.id.tv_alipay);
        layoutHasSpo = root.findViewById(R.id.layout_has_spo);
        tvSpo = root.findViewById(R.id.tv_spo);
        tvMemoryInfo = root.findViewById(R.id.tv_memory_info);
        // The field's type sets the cast: a view at R.id.pb_progress that is not a ProgressBar
        // makes this constructor throw ClassCastException.
        pbProgress = root.findViewById(R.id.pb_progress);
    }
}

/*
 * Resolves the weather test screen's input, checkbox, button and text by id once, in the
 * constructor, as final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_test_weather.xml: one field per view the code reads.
 */
public abstract class ActivityTestWeatherBinding extends LayoutBinding {
    public final EditText etWeatherCode;
    /**
     * Typed as CheckBox, so callers can read isChecked without casting; the cast happens once,
     * here, during construction.
     */
    public final CheckBox checkboxLang;
    public final Button btnSend;
    public final TextView tvSendText;

    protected ActivityTestWeatherBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        etWeatherCode = root.findViewById(R.id.et_weather_code);
        checkboxLang = root.findViewById(R.id.checkbox_lang);
        btnSend = root.findViewById(R.id.btn_send);
        tvSendText = root.findViewById(R.id.tv_send_text);
    }
}

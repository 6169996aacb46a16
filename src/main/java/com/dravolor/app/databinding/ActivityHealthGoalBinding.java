/*
 * Finds three EditTexts, two RadioButtons and the save TextView under root in the constructor and
 * keeps them in final fields, so each view is looked up once.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_health_goal.xml: one field per view the code reads.
 */
public abstract class ActivityHealthGoalBinding extends LayoutBinding {
    public final EditText etHeight;
    public final EditText etWeight;
    public final EditText etBirthday;
    public final RadioButton rbMale;
    public final RadioButton rbFemale;
    public final TextView tvSave;

    protected ActivityHealthGoalBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        etHeight = root.findViewById(R.id.et_height);
        etWeight = root.findViewById(R.id.et_weight);
        etBirthday = root.findViewById(R.id.et_birthday);
        // rbMale and rbFemale are separate fields, so each button's checked state is read or set
        // on its own; this constructor sets neither.
        rbMale = root.findViewById(R.id.rb_male);
        rbFemale = root.findViewById(R.id.rb_female);
        tvSave = root.findViewById(R.id.tv_save);
    }
}

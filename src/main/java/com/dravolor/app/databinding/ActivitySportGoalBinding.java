/*
 * Resolves the sport-goal screen's three goal inputs and its save text by id once, at
 * construction, as final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_sport_goal.xml: one field per view the code reads.
 */
public abstract class ActivitySportGoalBinding extends LayoutBinding {
    public final EditText etStepGoal;
    public final EditText etHeatGoal;
    public final EditText etDisGoal;
    public final TextView tvSave;

    protected ActivitySportGoalBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Each lookup yields null for a missing id and throws ClassCastException for a view that
        // is not an EditText.
        etStepGoal = root.findViewById(R.id.et_step_goal);
        etHeatGoal = root.findViewById(R.id.et_heat_goal);
        etDisGoal = root.findViewById(R.id.et_dis_goal);
        tvSave = root.findViewById(R.id.tv_save);
    }
}

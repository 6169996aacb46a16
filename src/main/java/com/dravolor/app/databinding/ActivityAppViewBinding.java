package com.dravolor.app.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.dravolor.app.R;

/**
 * Binding of activity_app_view.xml: one field per view the code reads.
 */
public abstract class ActivityAppViewBinding extends LayoutBinding {
    public final RecyclerView rvAppView;

    protected ActivityAppViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        rvAppView = root.findViewById(R.id.rv_app_view);
    }
}

/*
 * Finds two LinearLayouts and the FrameLayout flContainer under root in the constructor and keeps
 * them in final fields.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravolor.app.R;

/**
 * Binding of activity_home_watch.xml: one field per view the code reads.
 */
public abstract class ActivityHomeWatchBinding extends LayoutBinding {
    public final LinearLayout layoutAboutWatch;
    public final LinearLayout layoutAppView;
    public final FrameLayout flContainer;

    protected ActivityHomeWatchBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        layoutAboutWatch = root.findViewById(R.id.layout_about_watch);
        layoutAppView = root.findViewById(R.id.layout_app_view);
        // flContainer is held as a FrameLayout, so whatever sits at R.id.fl_container must be one
        // or this cast throws ClassCastException.
        flContainer = root.findViewById(R.id.fl_container);
    }
}

/*
 * Resolves the photo screen's image view and choose text by id once, at construction, for callers
 * to read.
 */
package com.dravolor.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravolor.app.R;

/**
 * Binding of activity_photo.xml: one field per view the code reads.
 */
public abstract class ActivityPhotoBinding extends LayoutBinding {
    public final ImageView ivPhoto;
    public final TextView tvChoosePhoto;

    protected ActivityPhotoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // A view of another class under this id throws ClassCastException here; a missing id
        // yields null.
        ivPhoto = root.findViewById(R.id.iv_photo);
        tvChoosePhoto = root.findViewById(R.id.tv_choose_photo);
    }
}

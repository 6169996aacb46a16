package com.dravolor.app;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class for the data binding library; it has no members.
 */
@BindingBuildInfo
public class DataBindingInfo {
}

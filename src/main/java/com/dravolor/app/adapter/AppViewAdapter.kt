/*
 * Binds one AppViewListBean per row; BaseQuickAdapter calls convert each time it shows or reuses a
 * row.
 */
package com.dravolor.app.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravolor.app.R
import com.dravolor.app.entity.AppViewListBean

/**
 * The watch's app views, one row each, with the selected one checked.
 */
class AppViewAdapter(layoutResId: Int, data: MutableList<AppViewListBean>) :
    BaseQuickAdapter<AppViewListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AppViewListBean) {
        holder.setText(R.id.tv_view_name, item.name)
        // Written on every bind, true or false, so a reused row never keeps the check of the item
        // it showed before.
        holder.getView<RadioButton>(R.id.rb_selected).isChecked = item.isSelected
    }
}

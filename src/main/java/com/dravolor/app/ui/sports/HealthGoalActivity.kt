/*
 * Loads the stored SportInitInfo into the form, checks the edited height, weight and birthday,
 * then both uploads it through UploadPresenter and saves it locally as JSON. Load results arrive
 * through the IUploadView callbacks. The screen closes as soon as the save starts, so the push
 * callbacks have nothing to do.
 */
package com.dravolor.app.ui.sports

import android.app.Activity
import android.content.Intent
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.ActivityHealthGoalBinding
import com.dravolor.app.presenter.IUploadView
import com.dravolor.app.presenter.UploadPresenter
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.GsonUtils
import com.dravolor.app.util.ToastUtil
import com.dornerex.base.entity.SportInitInfo

/**
 * The body data the watch's figures rest on: height, weight, birthday and gender, pushed together
 * with the goals already stored.
 */
class HealthGoalActivity : BaseTitleActivity<ActivityHealthGoalBinding>(), IUploadView {
    /**
     * The presenter reports back to this activity through the IUploadView callbacks below.
     */
    private val uploadPresenter = UploadPresenter(this)
    /**
     * Replaced by the loaded object, so fields this form does not edit, such as the goals, are
     * sent back unchanged. If loading fails, they keep their defaults.
     */
    private var info = SportInitInfo()

    override fun getLayoutId() = R.layout.activity_health_goal

    override fun init() {
        setTitle(getString(R.string.health_info))
        binding.tvSave.setOnClickListener { save() }
        uploadPresenter.getSportInitInfo()
    }

    private fun save() {
        val height = binding.etHeight.text.toString().trim().toIntOrNull()
        val weight = binding.etWeight.text.toString().trim().toFloatOrNull()
        val birthday = binding.etBirthday.text.toString().trim()
        // Height must be a whole number: "170.5" parses to null and is rejected. "0" is rejected
        // for either field, as is a blank birthday.
        if (height == null || height <= 0 || weight == null || weight <= 0f || birthday.isEmpty()) {
            ToastUtil.showToast(getString(R.string.input_health_info))
            return
        }
        info.height = height
        info.weight = weight
        info.birthday = birthday
        info.gender = if (binding.rbMale.isChecked) GENDER_MALE else GENDER_FEMALE
        // The upload starts, the same info is saved locally and the screen finishes without
        // waiting for a reply, so the toast reports the local save.
        uploadPresenter.uploadInitInfo(info)
        UserSession.setSportInitInfo(GsonUtils.beanToString(info))
        ToastUtil.showToast(getString(R.string.save_success))
        finish()
    }

    override fun getSportInfoSuccess(info: SportInitInfo) {
        this.info = info
        // Zero values leave the field empty instead of showing 0.
        if (info.height > 0) binding.etHeight.setText(info.height.toString())
        if (info.weight > 0f) binding.etWeight.setText(info.weight.toString())
        binding.etBirthday.setText(info.birthday ?: "")
        // Any gender other than GENDER_MALE, including the default 0, checks the female button.
        binding.rbMale.isChecked = info.gender == GENDER_MALE
        binding.rbFemale.isChecked = info.gender != GENDER_MALE
    }

    override fun getSportInfoError(code: Int, msg: String?) {
        ToastUtil.showToast(getString(R.string.load_info_fail))
    }

    override fun pushInfoSuccess(key: String) {}

    override fun pushInfoErr() {}

    override fun pushRecordDataFinish() {}

    companion object {
        /**
         * Stored in SportInitInfo.gender.
         */
        const val GENDER_FEMALE = 0
        const val GENDER_MALE = 1

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, HealthGoalActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}

/*
 * Edits the daily step, calorie and distance goals. save compares each entered value with the
 * loaded *_int values and uploads only the changed keys, one request each. pendingKeys tracks the
 * uploads still awaiting pushInfoSuccess, and the screen finishes when it empties. A failed push
 * clears the set and keeps the screen open.
 */
package com.dravolor.app.ui.sports

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.dravolor.app.R
import com.dravolor.app.databinding.ActivitySportGoalBinding
import com.dravolor.app.presenter.IUploadView
import com.dravolor.app.presenter.UploadPresenter
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dornerex.base.entity.SportInitInfo

/**
 * The daily goals: steps, calories and distance. Each goal that changed is pushed on its own;
 * the screen closes once all of them were saved.
 */
class SportGoalActivity : BaseTitleActivity<ActivitySportGoalBinding>(), IUploadView {
    private val uploadPresenter = UploadPresenter(this)
    /**
     * Keys whose upload has not yet been confirmed.
     */
    private val pendingKeys = HashSet<String>()
    /**
     * Last loaded info; save compares against its *_int values.
     */
    private var loaded = SportInitInfo()

    override fun getLayoutId() = R.layout.activity_sport_goal

    override fun init() {
        setTitle(getString(R.string.sport_goal))
        binding.tvSave.setOnClickListener { save() }
        uploadPresenter.getSportInitInfo()
    }

    /**
     * Keys must match those in save's old map; they are also the keys sent to uploadInitInfoByKey.
     */
    private fun goals(): Map<String, EditText> =
        mapOf("step_goal" to binding.etStepGoal, "heat_goal" to binding.etHeatGoal, "dis_goal" to binding.etDisGoal)

    private fun save() {
        val old = mapOf("step_goal" to loaded.step_goal_int, "heat_goal" to loaded.heat_goal_int, "dis_goal" to loaded.dis_goal_int)
        val changed = HashMap<String, Int>()
        for ((key, field) in goals()) {
            val value = field.text.toString().trim().toIntOrNull()
            // One invalid field stops the save before anything is sent; for example, a step goal
            // of "0" shows the toast.
            if (value == null || value <= 0) {
                ToastUtil.showToast(getString(R.string.input_goal))
                return
            }
            // Example: loaded step_goal_int 8000 and input 10000 gives changed["step_goal"] =
            // 10000, while an unchanged heat goal is not sent.
            if (value != old[key]) changed[key] = value
        }
        // With nothing changed, the screen closes with no upload and no toast.
        if (changed.isEmpty()) {
            finish()
            return
        }
        // All keys are recorded before any upload starts, so a reply to the first key cannot find
        // the set empty and finish early.
        pendingKeys.addAll(changed.keys)
        changed.forEach { (key, value) -> uploadPresenter.uploadInitInfoByKey(key, value) }
    }

    override fun getSportInfoSuccess(info: SportInitInfo) {
        loaded = info
        // The fields show the string goals, while save compares against the *_int values.
        binding.etStepGoal.setText(info.step_goal ?: "")
        binding.etHeatGoal.setText(info.heat_goal ?: "")
        binding.etDisGoal.setText(info.dis_goal ?: "")
    }

    override fun getSportInfoError(code: Int, msg: String?) {
        ToastUtil.showToast(getString(R.string.load_info_fail))
    }

    override fun pushInfoSuccess(key: String) {
        // Finishes only when the reply for the last pending key arrives.
        pendingKeys.remove(key)
        if (pendingKeys.isEmpty()) {
            ToastUtil.showToast(getString(R.string.save_success))
            finish()
        }
    }

    override fun pushInfoErr() {
        // Pressing save again adds the changed keys anew.
        pendingKeys.clear()
        ToastUtil.showToast(getString(R.string.save_fail))
    }

    override fun pushRecordDataFinish() {}

    companion object {
        @JvmStatic
        fun launchSportGoal(activity: Activity) {
            activity.startActivity(Intent(activity, SportGoalActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}

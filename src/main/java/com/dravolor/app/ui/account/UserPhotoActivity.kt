/*
 * Shows the user's avatar and replaces it with an image picked on the phone. showAvatar loads the
 * picture named by UserSession's key as a circle. A pick result is read into memory,
 * Base64-encoded and uploaded. On success the session's avatar is updated and shown again, and
 * UpdateUserInfoEvent is posted.
 */
package com.dravolor.app.ui.account

import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityPhotoBinding
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.events.UpdateUserInfoEvent
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * The user's avatar: shows the current one and uploads an image picked from the phone.
 */
class UserPhotoActivity : BaseTitleActivity<ActivityPhotoBinding>() {
    override fun getLayoutId() = R.layout.activity_photo

    override fun init() {
        setTitle(getString(R.string.user_photo))
        showAvatar()
        binding.tvChoosePhoto.setOnClickListener {
            // Asks any app that can supply an image; the answer comes back in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
    }

    private fun showAvatar() {
        val key = UserSession.pictureKey
        // With no stored key the layout's own image is left in place.
        if (!TextUtils.isEmpty(key)) {
            Glide.with(this).load(UserSession.buildPictureUrl(key!!))
                .apply(RequestOptions.placeholderOf(R.mipmap.biu_icon_head).circleCrop())
                .into(binding.ivPhoto)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other requests, a cancelled pick and a result without a URI are all ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || uri == null) {
            return
        }
        // The whole image is read into memory. A null stream gives null bytes and takes the same
        // failure path as an empty file.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
        if (bytes == null || bytes.isEmpty()) {
            ToastUtil.showToast(getString(R.string.photo_read_fail))
            return
        }
        // NO_WRAP keeps the encoded image on one line with no line breaks.
        ApiRequests.uploadAvatar(Base64.encodeToString(bytes, Base64.NO_WRAP), object : ApiRequests.ApiCallback<UserInfoBean> {
            override fun before() {}

            override fun success(t: UserInfoBean) {
                // The session is updated first, so showAvatar builds the URL from the new picture
                // key.
                UserSession.setAvatar(t.id, t.picture)
                showAvatar()
                ToastUtil.showToast(getString(R.string.photo_change_success))
                EventBus.getDefault().post(UpdateUserInfoEvent())
            }

            override fun error(code: Int, msg: String?) {
                ToastUtil.showToast(msg)
            }

            override fun onFinish() = hideLoadingDlg()
        })
        showLoadingDlg()
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 1001
    }
}

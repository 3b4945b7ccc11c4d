package com.baijiayun.liveshow.ui.toolbox.more.setting

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants.LPMediaType
import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.models.LPMirrorModeModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.more.LiveShowCommonDialogFragment
import com.baijiayun.liveshow.ui.view.GirdConstraintLayout
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.utils.getDefinitionString
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LiveShowSettingDialogFragment constructor(private val routerViewModel: RouterViewModel) : LiveShowCommonDialogFragment() {

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private lateinit var clearScreenSwitch: Switch
    private lateinit var frontCameraButton: TextView
    private lateinit var backCameraButton: TextView
    private lateinit var cameraMirrorHButton: TextView
    private lateinit var cameraMirrorVButton: TextView
    private lateinit var resetCameraMirrorHButton: TextView
    private lateinit var resetCameraMirrorVButton: TextView
    private var lastMirrorModeModel = LPMirrorModeModel()
    private val enabledButtonBackgroundBuilder by lazy {
        DrawableBuilder().rectangle().cornerRadius(getDp(14))
                .strokeColor(getResources().getColor(R.color.bjy_show_setting_button_unselected_color))
                .strokeColorSelected(getResources().getColor(R.color.bjy_show_setting_button_selected_color))
                .strokeColorDisabled(getResources().getColor(R.color.bjy_show_setting_button_disabled_color))
                .strokeWidth(getDp(1))
    }

    private var disposableOfMirrorModeSwitch: Disposable? = null
    private var disposableOfLocalMirrorModeSwitch: Disposable? = null

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
        windowParams.gravity = Gravity.BOTTOM
    }

    override fun getTitle(): String {
        return getString(R.string.bjy_show_setting_more)
    }

    override fun initContent() {
        (contentView.findViewById<FrameLayout>(R.id.fl_container)).apply {
            LayoutInflater.from(this@LiveShowSettingDialogFragment.context).inflate(R.layout.bjy_show_layout_setting, this)
        }
        initDefinitionButtons()
        initCameraFlipButtons()
        initCameraMirrorButtons()
        initSwitchCdn()
        initUnbindPhoneTextView()

        if (routerViewModel.liveRoom.currentUser.type == LPUserType.Assistant) {
            initCameraSwitch()
            initMicSwitch()
        } else {
            `$`.id(R.id.open_mic_tv).visibility(View.GONE)
            `$`.id(R.id.mic_switch).visibility(View.GONE)
            `$`.id(R.id.open_camera_tv).visibility(View.GONE)
            `$`.id(R.id.camera_switch).visibility(View.GONE)
        }

        (`$`.id(R.id.effect_switch).view() as Switch).isChecked = routerViewModel.showSpecialEffects
        (`$`.id(R.id.effect_switch).view() as Switch).setOnCheckedChangeListener { _, isChecked ->
            routerViewModel.showSpecialEffects = isChecked
            if (isChecked) {
                showToast(getString(R.string.bjy_show_effect_open))
            } else {
                showToast(getString(R.string.bjy_show_effect_close))
            }
        }

        clearScreenSwitch = `$`.id(R.id.clear_screen_switch).view() as Switch
        clearScreenSwitch.isChecked = false
        clearScreenSwitch.isSaveEnabled = false
        clearScreenSwitch.setOnCheckedChangeListener { _, isChecked ->
            val clearScreen = routerViewModel.clearScreen
            clearScreen.value = clearScreenSwitch.isChecked
            if (isChecked) {
                dismissAllowingStateLoss()
            }
        }

        if (routerViewModel.liveRoom.partnerConfig.enableRedPacket == 1) {
            if (routerViewModel.liveRoom.isTeacher) {
                `$`.id(R.id.read_packet_group).visibility(View.VISIBLE)
            }
        }
        if (routerViewModel.liveRoom.isTeacherOrAssistant) {
            `$`.id(R.id.clear_screen_tips_tv).visibility(View.GONE)
            clearScreenSwitch.visibility = View.GONE
        }
        `$`.id(R.id.red_packet_iv).clicked {
            routerViewModel.showRedPacketWindow.value = Unit
            dismissAllowingStateLoss()
        }
        `$`.id(R.id.share_social_iv).clicked {
            if (CallbackManager.getInstance().getShareListener() != null) {
                CallbackManager.getInstance().getShareListener()?.roomInfoCallback(routerViewModel.liveRoom.roomInfo.roomId, routerViewModel.liveRoom.currentUser.group)
                val sharePlatforms = CallbackManager.getInstance().getShareListener()?.sharePlatforms
                if (!sharePlatforms.isNullOrEmpty()) {
                    routerViewModel.showShareFragment.value = Unit
                }
            }
            dismissAllowingStateLoss()
        }
        `$`.id(R.id.report_iv).clicked {
            routerViewModel.action2Report.value = null
            this@LiveShowSettingDialogFragment.dismissAllowingStateLoss()
        }

        `$`.id(R.id.mic_switch).enable(routerViewModel.liveRoom.isClassStarted)
        `$`.id(R.id.camera_switch).enable(routerViewModel.liveRoom.isClassStarted)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposableOfMirrorModeSwitch)
        RxUtils.dispose(disposableOfLocalMirrorModeSwitch)
    }

    private fun initSwitchCdn() {
        val container = `$`.id(R.id.switch_cdn_container).view() as GirdConstraintLayout
        val cdnCount = routerViewModel.liveRoom.player.cdnCountOfMixStream
        val currentIndex = routerViewModel.liveRoom.player.cdnIndexOfMixStream
        if (enableSwitchCDN()) {
            `$`.id(R.id.switch_cdn_tv).visibility(View.VISIBLE)
            `$`.id(R.id.switch_cdn_container).visibility(View.VISIBLE)
            val cdnList = mutableListOf<String>()
            for (i in 0 until cdnCount) {
                cdnList.add(
                        getString(R.string.bjy_live_cdn, i + 1,
                                getString(if (i == 0) R.string.bjy_live_cdn_primary else R.string.bjy_live_cdn_secondary)))
            }
            container.initSelected(if (cdnCount == 1) 0 else currentIndex).itemContentColorStateList(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
                    intArrayOf(ContextCompat.getColor(context!!, R.color.bjy_base_show_selected_color), ContextCompat.getColor(context!!, R.color.base_white))))
                    .itemBackground(enabledButtonBackgroundBuilder)
                    .rowGravity(GirdConstraintLayout.RowGravity.RIGHT)
                    .interval(getDp(12), getDp(10))
                    .setData(cdnList)
                    .build()
            if (cdnCount != 1) {
                container.setItemSelectedListener { pos ->
                    showToast(getString(
                            if (routerViewModel.liveRoom.player.switchCDNOfMixStream(pos)) {
                                R.string.bjy_live_cdn_switch_success
                            } else {
                                R.string.bjy_live_cdn_switch_fail
                            }))

                }
            }
        } else {
            `$`.id(R.id.switch_cdn_tv).visibility(View.GONE)
            `$`.id(R.id.switch_cdn_container).visibility(View.GONE)
        }
    }

    // Adds or removes the horizontal part of the mirror mode, keeping the vertical part.
    private fun getHorizonMirrorMode(isHorizonMirror: Boolean, videoMirrorMode: BJYRtcCommon.VideoMirrorMode): BJYRtcCommon.VideoMirrorMode {
        return if (isHorizonMirror) {
            when (videoMirrorMode) {
                AUTO_MIRROR -> HORIZONTAL_MIRROR
                VERTICAL_MIRROR -> HORIZONTAL_VERTICAL_MIRROR
                else -> videoMirrorMode
            }
        } else {
            when (videoMirrorMode) {
                HORIZONTAL_MIRROR -> AUTO_MIRROR
                HORIZONTAL_VERTICAL_MIRROR -> VERTICAL_MIRROR
                else -> videoMirrorMode
            }
        }
    }

    private fun initDefinitionButtons() {
        val resolutionList = getResolutionList(context!!, routerViewModel.liveRoom)
        val definitionContainer = `$`.id(R.id.definition_container).view() as GirdConstraintLayout
        definitionContainer.initSelected(resolutionList.indexOf((getDefinitionString(context!!, routerViewModel.liveRoom.recorder.videoDefinition))))
                .itemContentColorStateList(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
                        intArrayOf(ContextCompat.getColor(context!!, R.color.bjy_base_show_selected_color), ContextCompat.getColor(context!!, R.color.base_white))))
                .itemBackground(enabledButtonBackgroundBuilder)
                .rowGravity(GirdConstraintLayout.RowGravity.RIGHT)
                .interval(getDp(12), getDp(10))
                .setData(resolutionList)
                .build()
        if (isCameraEnable()) {
            definitionContainer.enableAll(true)
        } else {
            definitionContainer.enableAll(false)
        }
        definitionContainer.setItemSelectedListener { pos ->
            routerViewModel.liveRoom.recorder.setCaptureVideoDefinition(getResolutionList(routerViewModel.liveRoom)[pos])
        }
    }

    private fun enableSwitchCDN(): Boolean {
        return routerViewModel.liveRoom.player.cdnCountOfMixStream > 1 && routerViewModel.liveRoom.speakQueueVM.isMixModeOn() && !routerViewModel.liveRoom.isTeacher
    }

    private fun initCameraMirrorButtons() {
        `$`.id(R.id.camera_mirror_group).visibility(if (routerViewModel.liveRoom.currentUser.type == LPUserType.Teacher) View.VISIBLE else View.GONE)
        `$`.id(R.id.camera_mirror_all_group).visibility(if (routerViewModel.liveRoom.isAdmin() && routerViewModel.liveRoom.partnerConfig.enableSwitchMirrorMode) {
            View.VISIBLE
        } else {
            View.GONE
        })
        `$`.id(R.id.camera_mirror_iv).clicked {
            val cameraMirror = routerViewModel.liveRoom.recorder
            cameraMirror.setLocalVideoMirrorMode(this.getHorizonMirrorMode(!isHorizonMirrorMode(cameraMirror.localVideoMirrorMode), cameraMirror.localVideoMirrorMode))

            (`$`.id(R.id.camera_mirror_iv).view() as ImageView).run {
                this.isSelected = isHorizonMirrorMode(cameraMirror.localVideoMirrorMode)
            }
        }

        cameraMirrorHButton = (`$`.id(R.id.camera_mirror_h_button).view() as TextView)
        resetCameraMirrorHButton = (`$`.id(R.id.reset_camera_mirror_h_button).view() as TextView)
        cameraMirrorVButton = (`$`.id(R.id.camera_mirror_v_button).view() as TextView)
        resetCameraMirrorVButton = (`$`.id(R.id.reset_camera_mirror_v_button).view() as TextView)

        onMirrorModeChange(null, routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet, routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet)

        cameraMirrorHButton.setOnClickListener {
            switchAllHorizonMirrorMode(true)
        }
        resetCameraMirrorHButton.setOnClickListener {
            switchAllHorizonMirrorMode(false)
        }
        cameraMirrorVButton.setOnClickListener {
            switchAllVerticalMirrorMode(true)
        }
        resetCameraMirrorVButton.setOnClickListener {
            switchAllVerticalMirrorMode(false)
        }
        disposableOfMirrorModeSwitch = routerViewModel.liveRoom.speakQueueVM.observableOfMirrorMode.observeOn(AndroidSchedulers.mainThread()).subscribe { lastMirrorModeModel ->
            onMirrorModeChange(lastMirrorModeModel, routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet, routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet)
        }
        disposableOfLocalMirrorModeSwitch = routerViewModel.liveRoom.recorder.observableOfLocalVideoMirrorMode.observeOn(AndroidSchedulers.mainThread()).subscribe {
            (`$`.id(R.id.camera_mirror_iv).view() as ImageView).run {
                this.isSelected = isHorizonMirrorMode(routerViewModel.liveRoom.recorder.localVideoMirrorMode)
            }
        }
        (`$`.id(R.id.camera_mirror_iv).view() as ImageView).run {
            this.isSelected = isHorizonMirrorMode(routerViewModel.liveRoom.recorder.localVideoMirrorMode)
        }
    }

    private fun isHorizonMirrorMode(videoMirrorMode: BJYRtcCommon.VideoMirrorMode): Boolean {
        return (videoMirrorMode == HORIZONTAL_MIRROR) || (videoMirrorMode == HORIZONTAL_VERTICAL_MIRROR)
    }

    private fun onMirrorModeChange(lastMirrorModeModel: LPMirrorModeModel?, set: Set<String>, set1: Set<String>) {
        if (lastMirrorModeModel != null && lastMirrorModeModel.isToAll) {
            cameraMirrorHButton.isEnabled = lastMirrorModeModel.horizonMirrorMode != 1
            resetCameraMirrorHButton.isEnabled = lastMirrorModeModel.horizonMirrorMode == 1
            cameraMirrorVButton.isEnabled = lastMirrorModeModel.verticalMirrorMode != 1
            resetCameraMirrorVButton.isEnabled = lastMirrorModeModel.verticalMirrorMode == 1
        } else {
            if (lastMirrorModeModel == null) {
                cameraMirrorHButton.isEnabled = true
                cameraMirrorVButton.isEnabled = true
                resetCameraMirrorHButton.isEnabled = false
                resetCameraMirrorVButton.isEnabled = false
            } else {
                if (lastMirrorModeModel.horizonMirrorMode == this.lastMirrorModeModel.horizonMirrorMode) {
                    cameraMirrorVButton.isEnabled = true
                    resetCameraMirrorVButton.isEnabled = false
                }
                if (lastMirrorModeModel.verticalMirrorMode == this.lastMirrorModeModel.verticalMirrorMode) {
                    cameraMirrorHButton.isEnabled = true
                    resetCameraMirrorHButton.isEnabled = false
                }
            }
            resetCameraMirrorHButton.isEnabled = set.isNotEmpty()
            resetCameraMirrorVButton.isEnabled = set1.isNotEmpty()
        }
        if (lastMirrorModeModel != null) {
            this.lastMirrorModeModel = lastMirrorModeModel
        }
    }

    fun switchAllHorizonMirrorMode(enable: Boolean) {
        routerViewModel.liveRoom.speakQueueVM.requestMirrorModeAllSwitch(enable, routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet.contains(routerViewModel.liveRoom.currentUser.number))
    }

    fun switchAllVerticalMirrorMode(enable: Boolean) {
        routerViewModel.liveRoom.speakQueueVM.requestMirrorModeAllSwitch(routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet.contains(routerViewModel.liveRoom.currentUser.number), enable)
    }

    private fun initCameraFlipButtons() {
        frontCameraButton = `$`.id(R.id.front_camera_button).view() as TextView
        backCameraButton = `$`.id(R.id.back_camera_button).view() as TextView
        frontCameraButton.background = enabledButtonBackgroundBuilder.build()
        backCameraButton.background = enabledButtonBackgroundBuilder.build()
        if (isCameraEnable()) {
            updateCameraStatus(routerViewModel.liveRoom.getRecorder().cameraOrientation)
            frontCameraButton.setOnClickListener { switchCamera(true) }
            backCameraButton.setOnClickListener { switchCamera(false) }
        } else {
            frontCameraButton.isEnabled = false
            backCameraButton.isEnabled = false
            frontCameraButton.setTextColor(resources.getColor(R.color.bjy_show_setting_button_disabled_color))
            backCameraButton.setTextColor(resources.getColor(R.color.bjy_show_setting_button_disabled_color))
        }
    }

    private fun isCameraEnable(): Boolean {
        return routerViewModel.isClassStarted().value == true && !routerViewModel.liveRoom.isBroadcasting && routerViewModel.liveRoom.recorder.isVideoAttached
    }

    private fun switchCamera(isFront: Boolean) {
        val recorder = routerViewModel.liveRoom.getRecorder()
        if (recorder != null && isFront != recorder.cameraOrientation) {
            recorder.switchCamera()
            updateCameraStatus(isFront)
        }
        (`$`.id(R.id.camera_mirror_iv).view() as ImageView).run {
            this.isSelected = isHorizonMirrorMode(routerViewModel.liveRoom.recorder.localVideoMirrorMode)
        }
    }

    private fun updateCameraStatus(isFront: Boolean) {
        if (isFront) {
            setButtonSelected(frontCameraButton, true)
            setButtonSelected(backCameraButton, false)
        } else {
            setButtonSelected(frontCameraButton, false)
            setButtonSelected(backCameraButton, true)
        }
    }

    private fun setButtonSelected(button: TextView, selected: Boolean) {
        button.isSelected = selected
        if (selected) {
            button.setTextColor(resources.getColor(R.color.bjy_show_setting_button_selected_color))
        } else {
            button.setTextColor(resources.getColor(R.color.live_white))
        }
    }

    private fun initMicSwitch() {
        val recorder = routerViewModel.liveRoom.getRecorder()
        (`$`.id(R.id.mic_switch).view() as Switch).isSaveEnabled = false
        `$`.id(R.id.mic_switch).check(recorder.isAudioAttached)
        routerViewModel.setAudioOn(recorder.isAudioAttached)
        (`$`.id(R.id.mic_switch).view() as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            micCheck(isChecked)
        }
    }

    fun updateMediaStatus(isCameraOn: Boolean, isMicOn: Boolean) {
        `$`?.apply {
            id(R.id.camera_switch).check(isCameraOn)
            id(R.id.mic_switch).check(isMicOn)
        }
    }

    private fun micCheck(isChecked: Boolean) {
        if (isChecked) {
            val source = routerViewModel.liveRoom.speakQueueVM.activeUserList.size
            if (source >= routerViewModel.liveRoom.partnerConfig.liveMaxSpeakers) {
                updateMediaStatus(false, false)
                routerViewModel.actionShowToast.value = getString(R.string.live_speaker_is_full_tip)
                return
            }
            routerViewModel.setAudioOn(true)
            routerViewModel.notifyLocalVideoChanged.value = true
        } else {
            val recorder = routerViewModel.liveRoom.getRecorder()
            routerViewModel.setAudioOn(false)
            recorder.detachAudio()
            if (recorder.isVideoAttached) {
                routerViewModel.setVideoOn(true)
                routerViewModel.notifyLocalVideoChanged.value = true
            } else {
                routerViewModel.setVideoOn(false)
                routerViewModel.notifyLocalVideoChanged.value = false
            }
        }
    }

    private fun initCameraSwitch() {
        val recorder = routerViewModel.liveRoom.recorder
        (`$`.id(R.id.camera_switch).view() as Switch).isSaveEnabled = false
        `$`.id(R.id.camera_switch).check(recorder.isVideoAttached)
        routerViewModel.setVideoOn(recorder.isVideoAttached)
        (`$`.id(R.id.camera_switch).view() as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            cameraCheck(isChecked)
        }
    }

    private fun cameraCheck(isChecked: Boolean) {
        if (routerViewModel.liveRoom.roomMediaType == LPMediaType.Audio) {//语音课没有摄像头
            return
        }
        if (isChecked) {
            routerViewModel.setVideoOn(true)
            routerViewModel.notifyLocalVideoChanged.value = true
        } else {
            val recorder = routerViewModel.liveRoom.recorder
            routerViewModel.setVideoOn(false)
            recorder.detachVideo()
            if (recorder.isAudioAttached) {
                routerViewModel.setAudioOn(true)
                routerViewModel.notifyLocalVideoChanged.value = true
            } else {
                routerViewModel.setAudioOn(false)
                routerViewModel.notifyLocalVideoChanged.value = false
            }
        }
    }

    private fun initUnbindPhoneTextView() {
        val rewardToken = routerViewModel.rewardToken
        val rewardPhone = routerViewModel.rewardPhone
        if (rewardToken.isNullOrEmpty() || rewardPhone.isNullOrEmpty()) {
            `$`.id(R.id.unbind_phone_tv).enable(false)
            `$`.id(R.id.unbind_phone_tv).text(null)
        } else {
            `$`.id(R.id.unbind_phone_tv).enable(true)
            `$`.id(R.id.unbind_phone_tv).text(R.string.bjy_show_unbind_phone_text)
            `$`.id(R.id.unbind_phone_tv).clicked {
                context?.let { context ->
                    CommonDialog(context, CommonDialog.ChoiceMode.Double_Red, R.style.BJYBaseUIDialogFragmentStyle)
                            .setMainDisplayText("提示")
                            .setMainTextSize(20)
                            .setMainTextColor(ContextCompat.getColor(context, R.color.base_white))
                            .setSubtitleDisplayText("确定解除打赏手机号绑定？")
                            .setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_white))
                            .setWindowSize(getDp(345), getDp(188))
                            .setWindowBackground(DrawableBuilder().solidColor(ContextCompat.getColor(context, R.color.bjy_base_show_window_bg_dark_color)).cornerRadius(getDp(12)).build())
                            .setNegative("取消", null)
                            .setPositive("解除") { dialog, button ->
                                routerViewModel.saveRewardConfig("", "")
                                `$`.id(R.id.unbind_phone_tv).text(null)
                                `$`.id(R.id.unbind_phone_tv).enable(false)
                            }
                            .setNegativeButtonTextColor(ContextCompat.getColor(context, R.color.base_white))
                            .setCustomButtonBg(
                                    DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)).cornerRadius(getDp(8)).build(),
                                    DrawableBuilder().solidColor(Color.parseColor("#33D8D8D8")).cornerRadius(getDp(8)).build()
                            )
                            .show()
                }
            }
        }
    }
}

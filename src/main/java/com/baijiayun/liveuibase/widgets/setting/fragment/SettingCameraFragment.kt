package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingCameraFragment : BaseSettingFragment() {

    private var subscriptionOfCamera: Disposable? = null
    private var subscriptionOfLocalMirrorModel: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_camera
    }

    override fun init(savedInstanceState: Bundle?) {
        initCameraContainer()
    }

    private fun getCameraOrientation(): Boolean {
        return routerViewModel.liveRoom.recorder.cameraOrientation
    }

    private fun attachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = true
    }

    private fun detachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = false
    }

    private fun initCameraContainer() {
        `$`.clearRefCache()
        routerViewModel?.let { routerViewModel ->
            if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
                view!!.findViewById<View>(R.id.bjy_base_setting_camera_mirror_text).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.bjy_base_setting_camera_mirror_switch).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.bjy_base_setting_camera_mirror_text).visibility = View.GONE
                view!!.findViewById<View>(R.id.bjy_base_setting_camera_mirror_switch).visibility = View.GONE
            }

            if (routerViewModel.enableVideoPreviewBeforeClass()) {
                setCameraEnable(true)
                showCamera(this.routerViewModel.shouldAttachVideoValue)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(this.routerViewModel.shouldAttachVideoValue)
                setDefinitionEnable(this.routerViewModel.shouldAttachVideoValue)

                routerViewModel.shouldAttachVideo.observe(this) {
                    setDefinitionEnable(it)
                    setWhichCameraEnable(it)
                    setCameraMirrorEnable(it)
                }
            } else {
                if (!isClassStart || this.routerViewModel.liveRoom.isBroadcasting) {
                    setCameraEnable(false)
                    setDefinitionEnable(false)
                    setWhichCameraEnable(false)
                    setCameraMirrorEnable(false)
                } else {
                    setCameraEnable(true)
                    setDefinitionEnable(true)
                    setWhichCameraEnable(true)
                    setCameraMirrorEnable(true)
                }
                if (!isTeacherOrAssistant()) {
                    showStudentsHandsUp(isStudentSpeakApply() && !this.routerViewModel.liveRoom.isBroadcasting)
                    view!!.findViewById<View>(R.id.bjy_base_setting_camera_quality_switch)
                            .isEnabled = isVideoAttached() && isStudentSpeakApply() && !this.routerViewModel.liveRoom.isBroadcasting
                    view!!.findViewById<View>(R.id.bjy_base_setting_camera_orientation_switch)
                            .isEnabled = isVideoAttached() && isStudentSpeakApply() && !this.routerViewModel.liveRoom.isBroadcasting
                }
                showCamera(isVideoAttached())
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(isVideoAttached())
                setDefinitionEnable(isVideoAttached() && !this.routerViewModel.liveRoom.speakQueueVM.isReplacedUser)

                subscriptionOfCamera = this.routerViewModel.liveRoom.recorder.observableOfCameraOn
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { open ->
                            setDefinitionEnable(open && !this.routerViewModel.liveRoom.speakQueueVM.isReplacedUser)
                            setWhichCameraEnable(open && !this.routerViewModel.liveRoom.speakQueueVM.isReplacedUser)
                            showCamera(open)
                        }
            }

            view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_open_switch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { button, index ->
                if (routerViewModel.enableVideoPreviewBeforeClass()) {
                    this.routerViewModel.shouldAttachVideo.value = index == 0
                } else {
                    changeCamera()
                }
                // Block repeated toggles for 2 seconds
                button?.run {
                    isEnabled = false
                    postDelayed({ isEnabled = true }, 2000L)
                }
            })

            val resolutionList = routerViewModel.liveRoom.getResolutionList()
            view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_quality_switch).apply {
                setSubOptionList(this@SettingCameraFragment.context!!.getResolutionList(routerViewModel.liveRoom))
                checkedPosition = resolutionList.indexOf(videoDefinition)
                setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, position ->
                    setCaptureVideoDefinition(resolutionList[position])?.let { showToastMessage(it.message) }
                })
            }
            view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_orientation_switch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, index ->
                switchCamera(index == 0)
                val mirrorMode = this.routerViewModel.liveRoom.recorder.localVideoMirrorMode
                showCameraMirrorState(isHorizonMirrorMode(mirrorMode))
            })

            view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_mirror_switch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, index ->
                this.routerViewModel.liveRoom.recorder.localVideoMirrorMode = getHorizonMirrorMode(index == 0, this.routerViewModel.liveRoom.recorder.localVideoMirrorMode)
            })
            val mirrorMode = this.routerViewModel.liveRoom.recorder.localVideoMirrorMode
            showCameraMirrorState(isHorizonMirrorMode(mirrorMode))
            subscriptionOfLocalMirrorModel = this.routerViewModel.liveRoom.recorder.observableOfLocalVideoMirrorMode
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val mirrorMode = this.routerViewModel.liveRoom.recorder.localVideoMirrorMode
                        showCameraMirrorState(isHorizonMirrorMode(mirrorMode))
                    }
        }
    }

    private fun isHorizonMirrorMode(mirrorMode: VideoMirrorMode): Boolean {
        return mirrorMode == VideoMirrorMode.HORIZONTAL_MIRROR || mirrorMode == VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR
    }

    private fun getHorizonMirrorMode(horizon: Boolean, mirrorMode: VideoMirrorMode): VideoMirrorMode {
        return if (horizon) {
            when (mirrorMode) {
                VideoMirrorMode.AUTO_MIRROR -> {
                    VideoMirrorMode.HORIZONTAL_MIRROR
                }
                VideoMirrorMode.VERTICAL_MIRROR -> {
                    VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR
                }
                else -> mirrorMode
            }
        } else {
            when (mirrorMode) {
                VideoMirrorMode.HORIZONTAL_MIRROR -> {
                    VideoMirrorMode.AUTO_MIRROR
                }
                VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR -> {
                    VideoMirrorMode.VERTICAL_MIRROR
                }
                else -> mirrorMode
            }
        }
    }


    private fun setCameraAboutEnable(enable: Boolean) {
        setWhichCameraEnable(enable && !isReplaceCamera)
    }

    private fun setCameraMirrorEnable(enable: Boolean) {
        view!!.findViewById<View>(R.id.bjy_base_setting_camera_mirror_switch).isEnabled = enable
    }

    private fun setCameraEnable(enable: Boolean) {
        view!!.findViewById<View>(R.id.bjy_base_setting_camera_open_switch).isEnabled = enable
    }

    private fun setDefinitionEnable(enable: Boolean) {
        view!!.findViewById<View>(R.id.bjy_base_setting_camera_quality_switch).isEnabled = enable
    }

    private fun setWhichCameraEnable(enable: Boolean) {
        view!!.findViewById<View>(R.id.bjy_base_setting_camera_orientation_switch).isEnabled = enable
    }

    private fun showCamera(showCamera: Boolean) {
        view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_open_switch).setCheckedStatus(showCamera)
    }

    private fun showCameraMirrorState(isHorizonMirror: Boolean) {
        view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_mirror_switch).setCheckedStatus(isHorizonMirror)
    }

    private fun showCameraSwitchStatus(showCameraState: Boolean) {
        setCameraAboutEnable(showCameraState)
    }

    private fun showStudentsHandsUp(enable: Boolean) {
        setCameraEnable(enable)
    }

    private fun showWhichCamera(showWhichCamera: Boolean) {
        view!!.findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_orientation_switch).setCheckedStatus(showWhichCamera)
    }

    private fun switchCamera(showWhichCamera: Boolean) {
        val recorder = routerViewModel.liveRoom.recorder
        if (recorder != null && recorder.cameraOrientation != showWhichCamera) {
            recorder.switchCamera()
            showWhichCamera(recorder.cameraOrientation)
        }
    }

    private fun changeCamera() {
        val liveRoom = routerViewModel.liveRoom
        val recorder = liveRoom?.recorder
        if (liveRoom?.roomMediaType == LPConstants.LPMediaType.Audio) {
            return
        }

        when (liveRoom.currentUser.type) {
            LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant -> {
                recorder?.publish()
                if (recorder?.isVideoAttached == true) {
                    //正在摄像头采集，关闭摄像头
                    showCameraSwitchStatus(recorder?.isVideoAttached!!.not())
                    detachLocalVideo()
                } else {
                    //正在摄像头关闭，开启摄像头
                    showCameraSwitchStatus(recorder?.isVideoAttached!!.not())
                    attachLocalVideo()
                }
            }
            LPConstants.LPUserType.Student -> {
                if (recorder?.isVideoAttached!!) {
                    detachLocalVideo()
                } else {
                    attachLocalVideo()
                }
                showCameraSwitchStatus(recorder?.isVideoAttached!!)
            }
            else -> {}
        }
    }


    override fun dispose() {
        RxUtils.dispose(subscriptionOfCamera)
        RxUtils.dispose(subscriptionOfLocalMirrorModel)
    }
}

/*
 * Exposes native app actions to the React Native layer, where each @ReactMethod is callable from
 * JavaScript under the name getName returns. The calls cover update checks and version queries,
 * account state, the eye-protection tint, routing to native pages, cache clearing, player SDK
 * setup, and download status checks and enqueueing. Methods marked isBlockingSynchronousMethod run
 * on the JS thread and hand their return value back directly. The others return nothing and post
 * view work to the UI thread with runOnUiThread or RxJava schedulers. Many calls use
 * getCurrentActivity, so they expect an activity in the foreground.
 */
package com.dranevia.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livecore.LiveSDK;
import com.dranevia.MainActivity;
import com.dranevia.MainApplication;
import com.dranevia.R;
import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.FileInfoBean;
import com.dranevia.bean.SwitchSchoolBean;
import com.dranevia.bean.file.DownloadExtraInfo;
import com.dranevia.bean.file.IFileInfo;
import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.helper.AccountManager;
import com.dranevia.helper.ActivityTracker;
import com.dranevia.helper.BadgeHelper;
import com.dranevia.helper.EventSender;
import com.dranevia.helper.EyeProtectHelper;
import com.dranevia.helper.FloatVideoPlayer;
import com.dranevia.helper.HostConfig;
import com.dranevia.helper.LoadingDialog;
import com.dranevia.helper.MessageDialog;
import com.dranevia.helper.ReadableMapUtils;
import com.dranevia.helper.Router;
import com.dranevia.helper.SettingsStore;
import com.dranevia.helper.SiteConfig;
import com.dranevia.helper.ThirdPartyLogin;
import com.dranevia.helper.download.DownloadHelper;
import com.dranevia.helper.download.DownloadRecord;
import com.dranevia.helper.download.DownloadToken;
import com.dranevia.helper.download.Downloader;
import com.dranevia.helper.download.DownloaderConfig;
import com.dranevia.helper.update.UpdateHelper;
import com.dranevia.helper.update.UpdateListener;
import com.dranevia.helper.update.VersionInfo;
import com.dranevia.service.ScreenStatusReceiver;
import com.dranevia.utils.AppUtils;
import com.dranevia.utils.CacheUtils;
import com.dranevia.utils.LogUtils;
import com.dranevia.utils.StringUtils;
import com.dranevia.utils.ToastUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.umeng.message.PushAgent;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state besides TAG; every call forwards into the objects it invokes, so it can be called
 * in any order from JavaScript.
 */
public class AppActionModule extends ReactContextBaseJavaModule {

    private static final String TAG = "AppActionModule";

    public AppActionModule(ReactApplicationContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks every caller
        // on the JS side.
        return "AppActionModule";
    }

    @ReactMethod
    public void setBadgerNumber(int number) {
        BadgeHelper.getInstance().setCount(number);
    }

    @ReactMethod
    public void setBadgerEnable(boolean isOpen) {
        BadgeHelper.getInstance().setEnabled(isOpen);
    }

    @ReactMethod
    public void checkAppUpdate() {
        //初始化更新模块
        UpdateHelper.init(HostConfig.getUpdateHost(), MainApplication.getApplication());
        // Of the six callbacks only onLatestVersion and onError act: onLatestVersion shows a confirm
        // dialog stating the current version name is already the latest, and onError shows a
        // failure toast. The rest are left empty on purpose of this listener's use here.
        UpdateHelper.checkUpdate(new UpdateListener() {
            @Override
            public void onNewVersion(VersionInfo downloadInfo) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void c(VersionInfo downloadInfo) {

            }

            @Override
            public void onLatestVersion() {
                // The outer catch covers building and showing the dialog, so a failure there is
                // only printed and never reaches the update helper.
                try {
                    String currentVersion = "";
                    try {
                        // If the package lookup fails, currentVersion stays "" and the dialog
                        // message begins directly with the "is the latest version" text.
                        currentVersion = UpdateHelper.getVersionName(getReactApplicationContext());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    MessageDialog.create(ActivityTracker.getInstance().getCurrentActivity()).setTitle("当前版本").setMessage(currentVersion + "当前版本为最新版本").setPositiveButton(R.string.common_confirm).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(MainApplication.getApplication(), "检查更新失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @ReactMethod
    public void reactNativeLinkToMainSuccess() {
        // Runs the same init(...) as checkAppUpdate immediately before calling autoCheck.
        UpdateHelper.init(HostConfig.getUpdateHost(), MainApplication.getApplication());
        UpdateHelper.autoCheck();
    }

    @ReactMethod
    public void logout() {
        //退出登录
        AccountManager.getInstance().logout();
    }

    @ReactMethod
    public void initProtectEye(String color, boolean isOpen) {
        int colorInt;
        // Color.parseColor throws for a malformed or null string; catching Exception covers both
        // and falls back to the fixed ARGB literal below.
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            colorInt = Color.parseColor("#26C9AC54");
        }
        // The open flag and color are set on the EyeProtectHelper instance first, and apply then
        // applies them with the Application, so no activity needs to be in the foreground.
        EyeProtectHelper.getInstance().setOpen(isOpen).setColor(colorInt).apply(MainApplication.getApplication());
    }

    @ReactMethod
    public void nativeLinkToReactNativePage() {
        Activity activity = getCurrentActivity();
        // Only MainActivity holds the splash dialog; with another activity or none, the call does
        // nothing.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).hideSplashDialog();
        }
    }

    /**
     * Synchronous, so JavaScript waits until the user data is stored before continuing.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void saveInfo(String borrowInfoJsonString) {
        Gson gson = new Gson();
        UserInfoBean userInfoBean = gson.fromJson(borrowInfoJsonString, UserInfoBean.class);
        // When isLogin() reports false the parsed bean goes to login, otherwise to updateUserInfo; a
        // JSON string that parses to null is passed on unchanged.
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().login(userInfoBean);
        } else {
            //修改账户信息
            AccountManager.getInstance().updateUserInfo(userInfoBean);
        }
    }

    @ReactMethod
    public void configApprecordedResponseEvent(String siteId) {
        // Returns before parsing when StringUtils.isEmpty rejects the id; a non-numeric id such as
        // "abc" throws in parseInt and is only printed, so setSiteId is reached only with a parsed
        // int.
        if (StringUtils.isEmpty(siteId)) {
            return;
        }
        try {
            int siteIdInt = Integer.parseInt(siteId);
            SiteConfig.getInstance().setSiteId(siteIdInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void configDownloadRequestToken(String token) {
        DownloadToken.getInstance().setToken(token);
    }


    @ReactMethod
    public void updateDownloadUid(String userId) {
        Downloader.setUid(userId);

    }

    /**
     * 隐藏加载中dialog
     */
    @ReactMethod
    public void hideLoadingDialog() {
        LoadingDialog.hide();
    }

    /**
     * 加载中dialog
     */
    @ReactMethod
    public void showLoadingDialog() {
        LoadingDialog.show("加载中");
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void toPage(String type, ReadableMap params) {
        // Recognizes three route types; any other type string does nothing. For "preview/detail"
        // the JS keys are renamed: uri→fileUrl, title→fileName, className→parentName,
        // warkType→fileType as an int, id→parentId, and the JS fileType→downloadClassification.
        if ("library/detail".equals(type)) {
            int id = ReadableMapUtils.getInt(params, "id");
            Router.getInstance().build("/path/library")
                    .withInt("libraryId", id)
                    .navigation();
        } else if ("download/my_downloaded".equals(type)) {
            Router.getInstance().build("/download/my_download").navigation();
        } else if ("preview/detail".equals(type)) {
            Router.getInstance().build("/path/file_preview")
                    .withString("fileUrl", ReadableMapUtils.getString(params, "uri"))
                    .withString("fileName", ReadableMapUtils.getString(params, "title"))
                    .withString("parentName", ReadableMapUtils.getString(params, "className"))
                    .withInt("fileType", ReadableMapUtils.getInt(params, "warkType"))
                    .withString("parentId", ReadableMapUtils.getString(params, "id"))
                    .withString("downloadClassification", ReadableMapUtils.getString(params, "fileType"))
                    .navigation();
        }
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getBjyPlaySDKVersion() {
        WritableMap ws = Arguments.createMap();
        // The five values are literals set here, not read from the SDK at runtime, so they must be
        // edited by hand to change what JavaScript sees.
        String bjySdkLiveCore = "4.16.6";
        String bjySdkLiveUi = "4.16.6";
        String bjySdkReplay = "4.16.6";
        String bjySdkDemandCore = "4.16.6";
        String bjySdkDemandUi = "4.16.6";

        LogUtils.d(TAG + " getBjyPlaySDKVersion bjySdkLiveCore : " + bjySdkLiveCore);
        LogUtils.d(TAG + " getBjyPlaySDKVersion bjySdkLiveUi : " + bjySdkLiveUi);

        LogUtils.d(TAG + " getBjyPlaySDKVersion bjySdkDemandCore : " + bjySdkDemandCore);
        LogUtils.d(TAG + " getBjyPlaySDKVersion bjySdkDemandUi : " + bjySdkDemandUi);

        LogUtils.d(TAG + " getBjyPlaySDKVersion bjySdkReplay : " + bjySdkReplay);

        // JavaScript reads these exact keys, so renaming one changes the JS contract.
        ws.putString("live_ui", bjySdkLiveUi);
        ws.putString("live_core", bjySdkLiveCore);
        ws.putString("on_demand_core", bjySdkDemandCore);
        ws.putString("on_demand_ui", bjySdkDemandUi);
        ws.putString("replay", bjySdkReplay);
        return ws;
    }

    /**
     * 清除缓存数据
     */
    @ReactMethod
    public void clearCache() {
        // The body inside create runs on the scheduler from Schedulers.io(), and onNext runs on the
        // one from AndroidSchedulers.mainThread(). The emitter passes itself to onNext only as a signal. No
        // onComplete is sent, and onError is empty, so a failed clear shows no toast at all.
        Observable.create(emitter -> {
            CacheUtils.clearCache(AppUtils.getApp());
            emitter.onNext(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                ToastUtils.show(AppUtils.getApp(), "已清除缓存");
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCacheSize() {
        String cacheSize;
        try {
            // Any exception from measuring the size gives JavaScript "", so callers must treat the
            // empty string as "size unknown".
            cacheSize = CacheUtils.getCacheSize(AppUtils.getApp());
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "";
        }
        return cacheSize;
    }

    @ReactMethod
    public void closeFloatVideoPlayerView() {
        // Both calls are posted to the UI thread, because React methods without the blocking flag
        // run off it.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                FloatVideoPlayer.close();
                ScreenStatusReceiver.getInstance().unregister(getReactApplicationContext());
            }
        });
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getVersionCode() {
        // Stays 0 when the package lookup fails, so JavaScript sees 0 instead of an error.
        int version = 0;
        try {
            version = UpdateHelper.getVersionCode(getReactApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVersionName() {
        // Stays "" when the package lookup fails.
        String version = "";
        try {
            version = UpdateHelper.getVersionName(getReactApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBuglyAppId() {
        // Returns a constant literal compiled into the module.
        return "YOUR_BUGLY_APP_ID";
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    @SuppressLint("CheckResult")
    public void switchEyeProtect(boolean isOpen) {
        Activity activity = getCurrentActivity();
        // Returns before anything is saved, so with no foreground activity the new state is not
        // persisted either.
        if (activity == null) {
            return;
        }
        // The Boolean is handled on the scheduler from AndroidSchedulers.mainThread(). It is stored
        // first, then showOverlay or hideOverlay is called with the activity captured at call time.
        Observable.just(isOpen)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        //存储护眼模式的状态
                        SettingsStore.setEyeProtectOpen(aBoolean);
                        if (aBoolean) {
                            EyeProtectHelper.getInstance().showOverlay(activity);
                        } else {
                            EyeProtectHelper.getInstance().hideOverlay(activity);
                        }
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getEyeProtect() {
        //读取已保存的护眼模式状态并应用
        boolean isOpen = SettingsStore.isEyeProtectOpen();
        // Applies the stored flag to the Application first. switchEyeProtect then stores the same
        // value again and calls showOverlay or hideOverlay on the activity, and the result goes back
        // as "true" or "false".
        Activity activity = getCurrentActivity();
        if (activity != null) {
            EyeProtectHelper.getInstance().setOpen(isOpen).apply(activity.getApplication());
        }
        this.switchEyeProtect(isOpen);
        return isOpen + "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSiteNetworkHost() {
        // Passes through HostConfig.getSiteHost() unchanged; getAppNetworkHost below does the same
        // with getAppHost().
        return HostConfig.getSiteHost();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppNetworkHost() {
        return HostConfig.getAppHost();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWechatShareId() {
        // Returns a constant literal compiled into the module.
        return "YOUR_WECHAT_APP_ID";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppName() {
        return "示例课堂";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceId() {
        // The registration id comes from the push agent for this context and is returned
        // unchanged.
        return PushAgent.getInstance(getReactApplicationContext()).getRegistrationId();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPlayDomianAppId() {
        return "YOUR_PLAY_DOMAIN_ID";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isSaasSchool() {
        // Always "0"; no branch here ever returns another value.
        return "0";
    }

    @ReactMethod
    public void initBjySdk(ReadableMap readableMap) {
        LogUtils.d(TAG + " initBjySdk ReadableMap : " + readableMap);
        // All setup is posted to the UI thread. The domain falls back to the literal when the map
        // lacks it or it is empty. The user id is "-1" when no user info is stored, for example
        // before login. The same domain is then set as the LiveSDK prefix and on the downloader
        // config, along with the download path, before Downloader.init and setUid are called with
        // the config and the id.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                BJYPlayerSDK.supportPiP = false;

                String domain = ReadableMapUtils.getString(readableMap, "domain");
                LogUtils.d(TAG + " -------initBjySdk : " + domain);
                if (TextUtils.isEmpty(domain)) {
                    domain = "YOUR_PLAY_DOMAIN_ID";
                }
                LogUtils.d(TAG + " ++++++++initBjySdk : " + domain);
                UserInfoBean userInfo = AccountManager.getInstance().getUserInfo();
                String userId = String.valueOf(userInfo != null ? userInfo.getId() : -1);
                Log.d("AppActionModule", "initBjySdk: " + userId);
                LiveSDK.customEnvironmentPrefix = domain;
                DownloaderConfig.Builder builder = new DownloaderConfig.Builder(getReactApplicationContext());
                builder.setUid(userId);
                builder.setDomain(domain);
                builder.setPath(getVideoDownLoadPath());
                DownloaderConfig downloaderConfig = builder.build();
                Downloader.init(downloaderConfig);
                Downloader.setUid(userId);
            }
        });


    }

    /**
     * Not a React method; it is used natively by initBjySdk. It first tries the app-specific
     * external "FileDownload" directory. If that yields null or an empty path and storage is
     * mounted, it builds a fixed path under shared storage. Otherwise it returns null.
     */
    public String getVideoDownLoadPath() {
        String fileDownloadPath = null;
        File file = getReactApplicationContext().getExternalFilesDir("FileDownload");
        if (file != null) {
            fileDownloadPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(fileDownloadPath) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.baijiayun.baishanyun/" + "files/";
        }
        return fileDownloadPath;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateCompleteItemWithVideoId(String videoId, String downloadUrl) {
        // parseLong throws on a non-numeric videoId, and that exception leaves the method. The
        // result is "1" only when a record exists and getState() equals 1; the downloading
        // variants below test 2 in its place.
        DownloadRecord downloadInfo = DownloadHelper.getVideoRecord(Long.parseLong(videoId));
        String result = "0";
        if (downloadInfo != null && downloadInfo.getState() == 1) {
            result = "1";
        }
        return result;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateCompleteItemWithFileUrl(String filePath) {
        // Same check as above, but the record is looked up by file path instead of video id.
        DownloadRecord downloadInfo = DownloadHelper.getFileRecord(filePath);
        String result = "0";
        if (downloadInfo != null && downloadInfo.getState() == 1) {
            result = "1";
        }
        return result;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateDownloadingItemWithVideoId(String videoId, String downloadUrl) {
        // Reports "1" only when a record exists and getState() equals 2.
        DownloadRecord downloadInfo = DownloadHelper.getVideoRecord(Long.parseLong(videoId));
        String result = "0";
        if (downloadInfo != null && downloadInfo.getState() == 2) {
            result = "1";
        }
        return result;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateDownloaingItemWithFileUrl(String filePath) {
        DownloadRecord downloadInfo = DownloadHelper.getFileRecord(filePath);
        String result = "0";
        if (downloadInfo != null && downloadInfo.getState() == 2) {
            result = "1";
        }
        return result;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getValidateDownloadingProgressWithVideoId(String videoId, String downloadUrl) {
        int result = 0;
        // The record is looked up twice. The result is getProgress() from the second lookup, or 0
        // when the first finds nothing.
        if (DownloadHelper.getVideoRecord(Long.parseLong(videoId)) != null) {
            result = DownloadHelper.getVideoRecord(Long.parseLong(videoId)).getProgress();
        }
        return result;
    }


    @ReactMethod
    public void deleteOauth(int type, Promise promise) {
        // A new ThirdPartyLogin is built per call with the current activity, type and promise; the
        // promise is passed on and not settled here.
        new ThirdPartyLogin(getCurrentActivity(), type, promise).deleteAuthorization();
    }

    @ReactMethod
    public void authorLogin(int type, Promise promise) {
        new ThirdPartyLogin(getCurrentActivity(), type, promise).authorize();
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void saveSwitchSchoolInfo(String json) {
        LogUtils.d(TAG + " saveSwitchSchoolInfo json : " + json);
        if (StringUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        SwitchSchoolBean switchSchoolBean = gson.fromJson(json, SwitchSchoolBean.class);

        if (switchSchoolBean == null) {
            return;
        }
        if (StringUtils.isEmpty(switchSchoolBean.getPc())) {
            return;
        }

        String domain = switchSchoolBean.getPc();
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            if (!domain.endsWith("/")) {
                domain = domain + "/";
            }
            domain = "https://" + domain;
        } else {
            if (!domain.endsWith("/")) {
                domain = domain + "/";
            }
        }
        SettingsStore.setSchoolDomain(domain);
    }

    @ReactMethod
    public void goToAppScore() {
        try {
            // ACTION_VIEW on a market URI for this package; FLAG_ACTIVITY_NEW_TASK lets
            // startActivity run from a non-Activity context.
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getApp().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getApp().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(AppUtils.getApp(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void downloadVideoInfo(String videoInfo, String tokenData) {
        // Both JSON strings are parsed with Gson. After DownloadHelper.downloadVideo is called,
        // the event "downLoadManagerPropertyChange" carries the video id and chapter id so
        // JavaScript can refresh its download state.
        BjyTokenData bjyTokenData = new Gson().fromJson(tokenData, BjyTokenData.class);
        BjyVideoInfoBean bjyVideoInfoBean = new Gson().fromJson(videoInfo, BjyVideoInfoBean.class);
        DownloadHelper.downloadVideo(getCurrentActivity(), bjyTokenData, bjyVideoInfoBean);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("BJYDownloadVideoId", bjyVideoInfoBean.getBJYDownloadVideoId());
        writableMap.putInt("BJYChapterId", bjyVideoInfoBean.getBJYChapterId());
        EventSender.send("downLoadManagerPropertyChange", writableMap);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void downloadFileInfo(String fileJson) {
        FileInfoBean fileInfo = new Gson().fromJson(fileJson, FileInfoBean.class);
        // An empty file URL shows a prompt and stops, so nothing is enqueued.
        if (TextUtils.isEmpty(fileInfo.getFileUrl())) {
            ToastUtils.show("请配置课件");
            return;
        }
        // Reuses the complete check: if a record for this URL already has getState() equal to 1,
        // only a toast is shown.
        if ("1".equals(isValidateCompleteItemWithFileUrl(fileInfo.getFileUrl()))) {
            ToastUtils.show("已添加到下载，可到“个人中心-我的下载”查看");
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anonymous IFileInfo reads fileInfo on each getter call. Its field mapping
                // differs from the bean names: the file name comes from className, and the parent
                // name comes from secFileName for "BJYCoursePackageFile" and from fileName
                // otherwise.
                DownloadHelper.downloadFile(getCurrentActivity(), new IFileInfo() {
                    @Override
                    public String getFileUrl() {
                        return fileInfo.getFileUrl();
                    }

                    @Override
                    public String getFileName() {
                        return fileInfo.getClassName();
                    }

                    @Override
                    public String getParentName() {
                        if ("BJYCoursePackageFile".equals(fileInfo.getFileType())) {
                            return fileInfo.getSecFileName();
                        } else {
                            return fileInfo.getFileName();
                        }
                    }

                    @Override
                    public String getParentId() {
                        return fileInfo.getCourseId();
                    }

                    @Override
                    public String getDownloadClassification() {
                        return fileInfo.getFileType();
                    }

                    @Override
                    public DownloadExtraInfo getDownloadExtraInfo() {
                        return new DownloadExtraInfo();
                    }
                });
                // The toast is shown right after DownloadHelper.downloadFile returns, whether or not
                // the download itself has started.
                ToastUtils.show("已开始下载，可到“个人中心-我的下载”查看");
            }
        });
    }

}

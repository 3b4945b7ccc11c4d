/*
 * onCreateView inflates the subclass's layout. onViewCreated fetches the activity-scoped
 * RouterViewModel, wraps the view in $, and only then calls init, so subclasses can use both
 * there. dispose runs from onDestroyView before the base teardown. The helpers below read the live
 * room through that view model, so they work only after onViewCreated, once liveRoom is set.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.liveuibase.utils.ViewQuery;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/** A page of the room's settings: inflates its layout over the room shared by the activity's screens. */
public abstract class BaseSettingFragment extends Fragment {
    protected RouterViewModel routerViewModel;
    protected ViewQuery $;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected void dispose() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so every fragment of that activity gets the same instance and
        // the same room.
        routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        $ = new ViewQuery(view);
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Subclass cleanup goes first, before the fragment's own view teardown.
        dispose();
        super.onDestroyView();
    }

    /**
     * Asks the room directly, not the view model's classStarted LiveData.
     */
    protected boolean isClassStart() {
        return routerViewModel.liveRoom.isClassStarted();
    }

    /** True while another user's camera stands in for this user's. */
    protected boolean isReplaceCamera() {
        return routerViewModel.liveRoom.getSpeakQueueVM().isReplacedUser();
    }

    protected boolean isTeacherOrAssistant() {
        return routerViewModel.liveRoom.isTeacherOrAssistant();
    }

    /** A student whose request to speak was agreed to, so is publishing. */
    protected boolean isStudentSpeakApply() {
        return routerViewModel.liveRoom.getRecorder().isPublishing();
    }

    protected boolean isVideoAttached() {
        return routerViewModel.liveRoom.getRecorder().isVideoAttached();
    }

    protected LPConstants.LPResolutionType getVideoDefinition() {
        return routerViewModel.liveRoom.getRecorder().getVideoDefinition();
    }

    protected LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        // Hands the recorder's LPError back unchanged for the caller to check.
        return routerViewModel.liveRoom.getRecorder().setCaptureVideoDefinition(definition);
    }

    protected void showToastMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * The popup is focusable and wraps a vertical white LinearLayout. show() rebuilds that list from
 * the room's award configs each time, so changes to them appear on the next show. The listener
 * receives whichever user is set when the item is tapped, because the click reads the field at
 * that moment.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Lists the room's enabled awards under a user's award badge; picking one hands the user and the
 * award's key to the listener and closes the list. The context is the activity whose
 * RouterViewModel holds the room.
 */
public class AwardPopupWindow extends PopupWindow {
    public interface OnAwardClickListener {
        void onAwardClick(IUserModel user, String key);
    }

    private final Context context;
    private final LinearLayout awards;
    private IUserModel userModel;
    private OnAwardClickListener listener;

    public AwardPopupWindow(Context context, IUserModel userModel, OnAwardClickListener listener) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.userModel = userModel;
        this.listener = listener;
        awards = (LinearLayout) getContentView();
        awards.setOrientation(LinearLayout.VERTICAL);
        awards.setBackgroundColor(Color.WHITE);
    }

    public void setUserModel(IUserModel userModel) {
        this.userModel = userModel;
    }

    public void show(View anchor) {
        awards.removeAllViews();
        // The context must be a ViewModelStoreOwner whose RouterViewModel already has liveRoom
        // set, or this line throws.
        LPAwardConfig[] configs = new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class).liveRoom.getToolBoxVM().getAwardConfigs();
        // Null configs are treated as empty, so the popup still shows, with no items.
        for (LPAwardConfig config : configs == null ? new LPAwardConfig[0] : configs) {
            // Only configs whose isEnable is exactly 1 are listed.
            if (config.isEnable != 1) {
                continue;
            }
            TextView award = new TextView(context);
            award.setText(config.name);
            award.setTextColor(Color.BLACK);
            award.setOnClickListener(v -> {
                listener.onAwardClick(userModel, config.key);
                dismiss();
            });
            awards.addView(award);
        }
        showAsDropDown(anchor);
    }

    public void onDestroy() {
        // Clears the items and the listener, so no award click can reach the listener afterwards.
        awards.removeAllViews();
        listener = null;
    }
}

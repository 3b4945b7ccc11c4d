/*
 * onCreateView inflates the shared frame, writes the title, then runs initContent, so a subclass
 * fills the container through a ready $. onStart later lets the subclass edit the dialog window's
 * attributes and applies them. Subclasses must supply getTitle and initContent, and may override
 * setWindowParams.
 */
package com.baijiayun.liveshow.ui.toolbox.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.utils.ViewQuery;

/** A live-show dialog: a titled frame whose subclass fills {@code fl_container} and places the window. */
public abstract class LiveShowCommonDialogFragment extends DialogFragment {
    protected View contentView;
    protected ViewQuery $;

    protected abstract String getTitle();

    protected abstract void initContent();

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bjy_show_dialog_common, container, false);
        // $ is built before initContent runs, so subclasses can look up their views through it.
        $ = new ViewQuery(contentView);
        $.id(R.id.tv_title).text(getTitle());
        initContent();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The subclass edits these in place, and the default leaves them untouched; setAttributes
        // is what makes the edits take effect.
        setWindowParams(windowParams);
        window.setAttributes(windowParams);
    }

    protected void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}

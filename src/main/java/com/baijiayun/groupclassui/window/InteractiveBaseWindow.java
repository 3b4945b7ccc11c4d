package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.utils.ViewQuery;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A window of the group-class screen. The context is its activity: the router is the activity's
 * RouterViewModel, and the window follows the activity's lifecycle until onDestroy.
 */
public abstract class InteractiveBaseWindow implements LifecycleObserver {
    protected Context context;
    protected IRouter iRouter;
    protected View view;
    protected boolean isWindowInit;
    protected ViewQuery $;

    public InteractiveBaseWindow(Context context) {
        this.context = context;
        iRouter = new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class);
        view = onCreateView(context);
        $ = new ViewQuery(view);
        isWindowInit = true;
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    public abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /** Subclasses let go of what they subscribed to here. */
    public void unSubscribe() {
    }

    public void onDestroy() {
        unSubscribe();
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        isWindowInit = false;
        $ = null;
        view = null;
    }
}

package com.dranevia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/** Hosts the React Native page; the splash dialog stays until the JS side says the page is shown. */
public class MainActivity extends Activity {

    private Dialog splashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.getApplication().getReactContext().onHostResume(this);
    }

    public void hideSplashDialog() {
        runOnUiThread(() -> {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
        });
    }
}

/*
 * Turns a path into an ACTION_VIEW intent for the app's own custom scheme. build makes a Postcard,
 * withInt and withString add extras, and navigation starts the page.
 */
package com.dranevia.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dranevia.utils.AppUtils;

/** The router: a path opens the activity the manifest registers for dranevia://{path}. */
public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public static class Postcard {
        private final Intent intent;

        Postcard(String path) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dranevia://" + path));
        }

        public Postcard withInt(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Postcard withString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public void navigation() {
            Context context = AppUtils.getApp();
            // Limits resolution to this package. NEW_TASK is needed because the start comes from
            // the application context, not from an activity.
            intent.setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checked first so an unknown path only logs, instead of throwing
            // ActivityNotFoundException.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w("Router", "no page for " + intent.getData());
                return;
            }
            context.startActivity(intent);
        }
    }
}

/*
 * Stand-in for the image loader that the live-class SDK bundles: decodes the image at a web
 * address, a content or file address, or a file path, off the main thread, and hands it to an image
 * view or a target on the main thread; a target that was cleared meanwhile is handed nothing.
 */
package com.baijiayun.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.target.Target;
import com.baijiayun.glide.request.transition.Transition;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Glide {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor DECODER = Executors.newSingleThreadExecutor();
    /** Each target's latest load; touched on the main thread only. */
    private static final Map<Target<Drawable>, Object> LOADS = new WeakHashMap<>();
    private final Context context;
    private String address;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public static Glide with(View view) {
        return new Glide(view.getContext());
    }

    public Glide load(String address) {
        this.address = address;
        return this;
    }

    public void into(ImageView view) {
        into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }
        });
    }

    public <T extends Target<Drawable>> T into(T target) {
        Object load = new Object();
        LOADS.put(target, load);
        String address = this.address;
        DECODER.execute(() -> {
            Drawable drawable = decode(address);
            MAIN.post(() -> {
                if (LOADS.get(target) != load) {
                    return;
                }
                LOADS.remove(target);
                if (drawable != null) {
                    target.onResourceReady(drawable, null);
                } else {
                    target.onLoadFailed(null);
                }
            });
        });
        return target;
    }

    public void clear(Target<Drawable> target) {
        LOADS.remove(target);
    }

    /** Null when the address can't be read or holds no image. */
    private Drawable decode(String address) {
        if (address == null) {
            return null;
        }
        Uri uri = Uri.parse(address);
        String scheme = uri.getScheme();
        try (InputStream in = scheme == null ? new FileInputStream(address)
                : scheme.startsWith("http") ? new URL(address).openStream()
                : context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}

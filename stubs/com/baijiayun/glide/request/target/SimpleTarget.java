/* Stand-in for the bundled image loader's plain target, which ignores a failed load unless told otherwise. */
package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<R> implements Target<R> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}

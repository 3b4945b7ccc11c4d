/* Stand-in for the live-class SDK's RxJava helper. */
package com.baijiayun.bjyutils.reactivex;

import io.reactivex.disposables.Disposable;

public class RxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

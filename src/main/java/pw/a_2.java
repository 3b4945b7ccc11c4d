package pw;

import android.content.Context;

import com.dranevia.MainApplication;

public class a_2 {
    public static Context g() {
        return MainApplication.getApplication();
    }
}

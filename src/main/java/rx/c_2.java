package rx;

import android.util.Log;

public class c_2 {
    public static void l(String message) {
        Log.d("App", message);
    }
}

package ny;

/** The floating video player. */
public class c_2 {
    /** Closes the floating player; this part of the app opens none, so none is shown to close. */
    public static void l() {
    }
}

package ee;

/** Keeps the site id the recorded-course responses are configured for. */
public class r0_2 {
    private static final r0_2 INSTANCE = new r0_2();
    private int siteId;

    public static r0_2 a() {
        return INSTANCE;
    }

    public void e(int siteId) {
        this.siteId = siteId;
    }
}

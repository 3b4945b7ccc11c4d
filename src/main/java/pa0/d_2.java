package pa0;

/** What the update server says of the newest version. */
public class d_2 {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String description;
}

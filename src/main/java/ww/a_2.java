package ww;

import android.content.Context;

/** The downloader's setup: whose downloads, the play domain and where files go. */
public class a_2 {
    private final String uid;
    private final String domain;
    private final String path;

    private a_2(b_2 builder) {
        uid = builder.uid;
        domain = builder.domain;
        path = builder.path;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public static class b_2 {
        private String uid;
        private String domain;
        private String path;

        public b_2(Context context) {
        }

        public b_2 e(String uid) {
            this.uid = uid;
            return this;
        }

        public b_2 f(String domain) {
            this.domain = domain;
            return this;
        }

        public b_2 d(String path) {
            this.path = path;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}

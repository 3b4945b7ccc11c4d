package na0;

/** Steps of an update check: b start, a newer version found, d none newer, e failed, f finished. */
public interface c_2 {
    void a(pa0.d_2 downloadInfo);

    void b();

    void c(pa0.d_2 downloadInfo);

    void d();

    void e(Throwable t);

    void f();
}

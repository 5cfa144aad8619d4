package android.support.v4.widget;

/** Adapter: obfuscated SwipeRefreshLayout.OnRefreshListener; onRefresh calls a(). */
public interface af extends SwipeRefreshLayout.OnRefreshListener {
    void a();

    @Override
    default void onRefresh() {
        a();
    }
}

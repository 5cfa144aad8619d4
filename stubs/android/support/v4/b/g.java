package android.support.v4.b;

/** Adapter: obfuscated Loader type; implemented by the loaders a_2 and f, which extend support-v4's. */
public interface g<D> {
    int k();
}

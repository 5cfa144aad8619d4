package com.lorrono.comics;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that leaves org.apache.http.* to the normal class path (where httpclient/httpcore
 * come before android-all), so the 17 stale org.apache.http classes inside android-all lose.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                // InstrumentationConfiguration.equals() ignores packagesToNotAcquire, so without a
                // difference it can see, Robolectric would reuse a plain runner's cached sandbox
                .doNotAcquireClass("org.apache.http.AppTestRunnerMarker")
                .build();
    }
}

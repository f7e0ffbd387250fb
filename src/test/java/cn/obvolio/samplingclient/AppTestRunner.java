package cn.obvolio.samplingclient;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import samplingserver.SamplingServer;

/**
 * Robolectric runner that loads io.objectbox from the JVM's class loader instead of each sandbox:
 * a JNI library can be bound to one class loader only, and Robolectric makes one sandbox per
 * SDK / graphics mode / looper mode. The sampling-server stand-in stays out of the sandboxes too: one
 * server serves the whole run, and the app's host setting points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("samplingclient.host", SamplingServer.shared().baseUrl());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.objectbox")
                .doNotAcquirePackage("samplingserver")
                .build();
    }
}

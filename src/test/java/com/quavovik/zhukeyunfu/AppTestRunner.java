package com.quavovik.zhukeyunfu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner that starts the replacement server once per JVM (outside the sandbox, so tests and the app
 * share one server) and points the app at it before any app class is loaded.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try {
            // No window system is needed.
            System.setProperty("java.awt.headless", "true");
            // Set in the static block, so the properties exist before any app class is loaded. The
            // server starts once for the whole JVM.
            System.setProperty("zhukeyunfu.server", StubServer.start());
            System.setProperty("zhukeyunfu.payserver", StubServer.root());
            // root() less its final character serves as host for the app and band servers.
            String host = StubServer.root().substring(0, StubServer.root().length() - 1);
            System.setProperty("zhukeyunfu.appserver", host);
            System.setProperty("zhukeyunfu.bandserver", host);
        } catch (Exception e) {
            // Failing class setup stops the runner, so no test runs without the server.
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes in "stubserver" come from the normal class loader, not the sandbox, so the app
        // and tests use the one server started here.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").build();
    }
}

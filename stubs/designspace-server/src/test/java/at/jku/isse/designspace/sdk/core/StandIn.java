package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import at.jku.isse.designspace.stubs.DesignSpaceServer;

import java.io.InputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts the stand-in server once per test JVM, on the port configuration.properties gives the SDK. */
final class StandIn {
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) return;
        Properties properties = new Properties();
        try (InputStream in = StandIn.class.getResourceAsStream("/configuration.properties")) {
            properties.load(in);
        }
        DesignSpaceServer.start(Integer.parseInt(properties.getProperty("designspace.server.port")));
        started = true;
    }

    /** A new connected child of the public workspace. */
    static Workspace child(String name, boolean autoUpdate, boolean autoCommit) {
        User user = DesignSpace.registerUser("tester");
        Tool tool = DesignSpace.registerTool("tests", "1");
        return DesignSpace.createWorkspace(name, DesignSpace.PUBLIC_WORKSPACE().connect(), user, tool, autoUpdate, autoCommit);
    }

    /** Waits for what a subscription brings in (on another thread, so a read may meet it half-applied). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !holds(condition); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}

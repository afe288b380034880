/*
 * Holds one process-wide gRPC channel, built once when the class loads. Host and port come from
 * configuration.properties on the classpath, or default to localhost and 50051 when that file is
 * absent. ConnectServiceGrpcStub obtains its channel through get().
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class Channel {

    private static final ManagedChannel channel;

    static {
        Properties properties = loadProperties();
        String host = (String) properties.get("designspace.server.host");
        // The port must be present and numeric; a missing key passes null to Integer.valueOf,
        // which throws NumberFormatException and makes class initialization fail.
        Integer port = Integer.valueOf((String) properties.get("designspace.server.port"));

        channel = buildChannel(host, port);
        GrpcUtils.logger.info("Channel to server is built");
    }


    private Channel() {
        /* Utility class must not be instantiated */
    }

    private static Properties loadProperties() {
        Properties properties = new Properties();
        ClassLoader classLoader = Channel.class.getClassLoader();
        URL url = classLoader.getResource("configuration.properties");

        // Defaults apply only when the file is missing; a file that exists but lacks a key gets no
        // default.
        if (url == null) {
            GrpcUtils.logger.warn("DesignSpace configuration file not found. Falling back on default configuration.");
            // Fallback in case no properties file was found
            properties.setProperty("designspace.server.host", "localhost");
            properties.setProperty("designspace.server.port", "50051");
            return properties;
        }

        try (InputStream is = url.openStream()) {
            properties.load(is);
        } catch (IOException ioe) {
            // A read error is rethrown unchecked, so it also aborts class initialization.
            throw new RuntimeException(ioe);
        }

        return properties;
    }

    private static ManagedChannel buildChannel(String host, int port) {
        // usePlaintext makes the connection run without TLS.
        return ManagedChannelBuilder.forAddress(host, port)
                .usePlaintext()
                .build();
    }

    public static ManagedChannel get() {
        return channel;
    }
}

/*
 * Stand-in for Gradient's stores, for tests, examples and local runs: Neo4j 3.5 embedded with its
 * Bolt connector (the graph store) and mongo-java-server's in-memory backend (the observation
 * store), both on localhost. Ports come from the settings gradient.neo4j.port and gradient.mongo.port.
 */
package at.jku.isse.gradient.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.factory.GraphDatabaseFactory;
import org.neo4j.kernel.configuration.BoltConnector;

/** Starts both stores on the given ports; {@link #close()} stops them and drops their data. */
public final class GradientStores implements AutoCloseable {
    public final int neo4jPort;
    public final int mongoPort;
    private final Path neo4jDirectory;
    private final GraphDatabaseService neo4j;
    private final MongoServer mongo;

    public GradientStores(int neo4jPort, int mongoPort) throws IOException {
        this.neo4jPort = neo4jPort;
        this.mongoPort = mongoPort;
        // Neo4j keeps its lock file beside the database folder: both go into a folder of our own
        neo4jDirectory = Files.createTempDirectory("gradient-neo4j");
        BoltConnector bolt = new BoltConnector("bolt");
        neo4j = new GraphDatabaseFactory().newEmbeddedDatabaseBuilder(neo4jDirectory.resolve("graph.db").toFile())
                .setConfig(bolt.type, "BOLT")
                .setConfig(bolt.enabled, "true")
                .setConfig(bolt.encryption_level, "DISABLED")
                .setConfig(bolt.listen_address, "localhost:" + neo4jPort)
                .newGraphDatabase();
        mongo = new MongoServer(new MemoryBackend());
        mongo.bind("localhost", mongoPort);
    }

    /** Starts both stores on free ports and sets gradient.neo4j.port / gradient.mongo.port to them. */
    public static GradientStores startOnFreePorts() throws IOException {
        GradientStores stores = new GradientStores(freePort(), freePort());
        System.setProperty("gradient.neo4j.port", String.valueOf(stores.neo4jPort));
        System.setProperty("gradient.mongo.port", String.valueOf(stores.mongoPort));
        return stores;
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Override
    public void close() {
        mongo.shutdownNow();
        neo4j.shutdown();
        try (Stream<Path> files = Files.walk(neo4jDirectory)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        GradientStores stores = new GradientStores(
                Integer.getInteger("gradient.neo4j.port", 7687), Integer.getInteger("gradient.mongo.port", 27017));
        Runtime.getRuntime().addShutdownHook(new Thread(stores::close));
        System.out.println("Neo4j (Bolt) on localhost:" + stores.neo4jPort
                + ", MongoDB stand-in on localhost:" + stores.mongoPort + "; Ctrl+C stops both.");
        Thread.currentThread().join();
    }
}

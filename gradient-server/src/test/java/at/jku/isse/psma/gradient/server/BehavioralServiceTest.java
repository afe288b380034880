/*
 * Sends one ObservationReport over an in-process channel to a recording BehavioralService and
 * checks that it arrives exactly once and unchanged.
 */
package at.jku.isse.psma.gradient.server;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.protobuf.Empty;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

public class BehavioralServiceTest {

	@Test
	public void reportReachesTheServerWithItsFields() throws Exception {
		final List<ObservationReport> received = new ArrayList<>();
		// directExecutor runs the handler on the calling thread, so received already holds the
		// report when the blocking call returns.
		final Server server = InProcessServerBuilder.forName("behavioral").directExecutor()
				.addService(new BehavioralServiceGrpc.BehavioralServiceImplBase() {

					@Override
					public void report(final ObservationReport request, final StreamObserver<Empty> responseObserver) {
						received.add(request);
						responseObserver.onNext(Empty.getDefaultInstance());
						responseObserver.onCompleted();
					}
				}).build().start();
		// The channel finds the server by the shared in-process name.
		final ManagedChannel channel = InProcessChannelBuilder.forName("behavioral").directExecutor().build();
		try {
			final ObservationReport sent = ObservationReport.newBuilder().setId("r1").setTimestamp(42L)
					.setProjectName("g.p").setVersionId("v1").setCollectionId("c1").build();
			BehavioralServiceGrpc.newBlockingStub(channel).report(sent);

			assertEquals(1, received.size());
			// Protobuf messages compare by field values, so this checks every field at once; the
			// two asserts below pin specific fields.
			assertEquals(sent, received.get(0));
			assertEquals(42L, received.get(0).getTimestamp());
			assertEquals("c1", received.get(0).getCollectionId());
		} finally {
			// Both channel and server are shut down even when an assertion fails.
			channel.shutdownNow();
			server.shutdownNow();
		}
	}
}

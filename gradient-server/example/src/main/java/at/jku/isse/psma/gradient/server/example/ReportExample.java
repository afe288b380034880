/*
 * Demonstrates BehavioralService: main starts a gRPC server hosting an inline implementation,
 * opens a plaintext channel to it, sends one ObservationReport through a blocking stub, then shuts
 * both down. The port comes from the behavioral.port system property and defaults to 50052.
 */
package at.jku.isse.psma.gradient.server.example;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.protobuf.Empty;

import at.jku.isse.psma.gradient.server.BehavioralServiceGrpc;
import at.jku.isse.psma.gradient.server.ObservationReport;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.stub.StreamObserver;

/**
 * Starts a BehavioralService on localhost and sends it one report through the generated client stub.
 */
public final class ReportExample {

	public static void main(final String[] args) throws Exception {
		final int port = Integer.parseInt(System.getProperty("behavioral.port", "50052"));
		final Server server = ServerBuilder.forPort(port).addService(new BehavioralServiceGrpc.BehavioralServiceImplBase() {

			@Override
			public void report(final ObservationReport request, final StreamObserver<Empty> responseObserver) {
				System.out.println("server received report:\n" + request);
				// Sending one response and then completing is what lets the client's blocking call
				// return.
				responseObserver.onNext(Empty.getDefaultInstance());
				responseObserver.onCompleted();
			}
		}).build().start();

		final ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", port).usePlaintext().build();
		try {
			// Blocks until the server responds; the ids are random UUIDs and the timestamp is in
			// milliseconds.
			BehavioralServiceGrpc.newBlockingStub(channel).report(ObservationReport.newBuilder()
					.setId(UUID.randomUUID().toString())
					.setTimestamp(System.currentTimeMillis())
					.setProjectName("sample.project")
					.setVersionId(UUID.randomUUID().toString())
					.setCollectionId(UUID.randomUUID().toString())
					.build());
		} finally {
			// The channel is shut down before the server, each waiting up to five seconds, even
			// when the call failed.
			channel.shutdown().awaitTermination(5, TimeUnit.SECONDS);
			server.shutdown().awaitTermination(5, TimeUnit.SECONDS);
		}
	}
}

/*
 * Defines the gRPC client and server bindings for one unary call, report, which sends an
 * ObservationReport and gets back an Empty. The stubs, the server binding and the service
 * descriptor all take the same lazily built MethodDescriptor from getReportMethodHelper. A server
 * subclasses BehavioralServiceImplBase and overrides report; bindService then sends incoming calls
 * through MethodHandlers, which picks the method by its integer id. Clients build an async,
 * blocking or future stub from a Channel and call report on it.
 */
package at.jku.isse.psma.gradient.server;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Empty;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ExperimentalApi;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public final class BehavioralServiceGrpc {

	/**
	 * Fully qualified service name, used for the full method name (the service name, then
	 * "/report") and for the service descriptor, so clients and server must agree on it.
	 */
	public static final String SERVICE_NAME = "at.jku.isse.psma.gradient.server.BehavioralService";

	private BehavioralServiceGrpc() {}

	// Static method descriptors that strictly reflect the proto.
	@Deprecated // Use getReportMethod() instead.
	@ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
	public final static MethodDescriptor<ObservationReport, Empty> METHOD_REPORT = getReportMethodHelper();

	/**
	 * Cache for the report descriptor; volatile so that a thread seeing it non-null also sees the
	 * fully built descriptor.
	 */
	private static volatile MethodDescriptor<ObservationReport, Empty> getReportMethod;

	@ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
	public static MethodDescriptor<ObservationReport, Empty> getReportMethod() {
		return getReportMethodHelper();
	}

	/**
	 * Double-checked locking: the first read has no lock, and on null the class lock is taken and
	 * the field is read again, so only one descriptor is ever built. The static METHOD_REPORT
	 * initializer also runs this during class initialization.
	 */
	private static MethodDescriptor<ObservationReport, Empty> getReportMethodHelper() {
		MethodDescriptor<ObservationReport, Empty> getReportMethod;
		if ((getReportMethod = BehavioralServiceGrpc.getReportMethod) == null) {
			synchronized (BehavioralServiceGrpc.class) {
				if ((getReportMethod = BehavioralServiceGrpc.getReportMethod) == null) {
					// The marshallers come from the default instances so they can parse
					// ObservationReport requests and Empty responses. The schema supplier looks up
					// "report" in BehavioralProtos only when asked.
					BehavioralServiceGrpc.getReportMethod = getReportMethod = MethodDescriptor
							.<ObservationReport, Empty> newBuilder()
							.setType(MethodDescriptor.MethodType.UNARY)
							.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "report"))
							.setSampledToLocalTracing(true)
							.setRequestMarshaller(
									ProtoUtils.marshaller(ObservationReport.getDefaultInstance()))
							.setResponseMarshaller(ProtoUtils.marshaller(Empty.getDefaultInstance()))
							.setSchemaDescriptor(
									new BehavioralServiceMethodDescriptorSupplier("report"))
							.build();
				}
			}
		}
		return getReportMethod;
	}

	/**
	 * Creates a new async stub that supports all call types for the service
	 */
	public static BehavioralServiceStub newStub(final Channel channel) {
		return new BehavioralServiceStub(channel);
	}

	/**
	 * Creates a new blocking-style stub that supports unary and streaming output calls on the service
	 */
	public static BehavioralServiceBlockingStub newBlockingStub(final Channel channel) {
		return new BehavioralServiceBlockingStub(channel);
	}

	/**
	 * Creates a new ListenableFuture-style stub that supports unary calls on the service
	 */
	public static BehavioralServiceFutureStub newFutureStub(final Channel channel) {
		return new BehavioralServiceFutureStub(channel);
	}

	/**
	 * A server implementation extends this and overrides report; any method it does not override
	 * answers the client with an UNIMPLEMENTED status.
	 */
	public static abstract class BehavioralServiceImplBase implements BindableService {

		public void report(final ObservationReport request, final StreamObserver<Empty> responseObserver) {
			ServerCalls.asyncUnimplementedUnaryCall(getReportMethodHelper(), responseObserver);
		}

		@Override
		public final ServerServiceDefinition bindService() {
			// Final, so subclasses cannot change the binding. It pairs the report descriptor with
			// a unary handler carrying METHODID_REPORT.
			return ServerServiceDefinition.builder(getServiceDescriptor())
					.addMethod(getReportMethodHelper(),
							ServerCalls.asyncUnaryCall(
									new MethodHandlers<ObservationReport, Empty>(this, METHODID_REPORT)))
					.build();
		}
	}

	/**
	 * Async stub. AbstractStub calls build to make copies with changed CallOptions, for example a
	 * deadline.
	 */
	public static final class BehavioralServiceStub extends AbstractStub<BehavioralServiceStub> {

		private BehavioralServiceStub(final Channel channel) {
			super(channel);
		}

		private BehavioralServiceStub(final Channel channel, final CallOptions callOptions) {
			super(channel, callOptions);
		}

		@Override
		protected BehavioralServiceStub build(final Channel channel, final CallOptions callOptions) {
			return new BehavioralServiceStub(channel, callOptions);
		}

		public void report(final ObservationReport request, final StreamObserver<Empty> responseObserver) {
			// Returns at once; the reply or the error reaches responseObserver later.
			ClientCalls.asyncUnaryCall(getChannel().newCall(getReportMethodHelper(), getCallOptions()), request,
					responseObserver);
		}
	}

	public static final class BehavioralServiceBlockingStub
			extends AbstractStub<BehavioralServiceBlockingStub> {

		private BehavioralServiceBlockingStub(final Channel channel) {
			super(channel);
		}

		private BehavioralServiceBlockingStub(final Channel channel, final CallOptions callOptions) {
			super(channel, callOptions);
		}

		@Override
		protected BehavioralServiceBlockingStub build(final Channel channel, final CallOptions callOptions) {
			return new BehavioralServiceBlockingStub(channel, callOptions);
		}

		/**
		 * Blocks the calling thread until the server answers. A failed call is thrown as a
		 * StatusRuntimeException instead of being returned.
		 */
		public Empty report(final ObservationReport request) {
			return ClientCalls.blockingUnaryCall(getChannel(), getReportMethodHelper(), getCallOptions(), request);
		}
	}

	public static final class BehavioralServiceFutureStub
			extends AbstractStub<BehavioralServiceFutureStub> {

		private BehavioralServiceFutureStub(final Channel channel) {
			super(channel);
		}

		private BehavioralServiceFutureStub(final Channel channel, final CallOptions callOptions) {
			super(channel, callOptions);
		}

		@Override
		protected BehavioralServiceFutureStub build(final Channel channel, final CallOptions callOptions) {
			return new BehavioralServiceFutureStub(channel, callOptions);
		}

		/**
		 * The future completes with the Empty reply or fails with the call's status.
		 */
		public ListenableFuture<Empty> report(final ObservationReport request) {
			return ClientCalls.futureUnaryCall(getChannel().newCall(getReportMethodHelper(), getCallOptions()),
					request);
		}
	}

	/**
	 * The only method id. MethodHandlers switches on it to route each call to the matching service
	 * method.
	 */
	private static final int METHODID_REPORT = 0;

	/**
	 * One adapter implements all four gRPC handler shapes, but bindService registers it only as a
	 * unary handler.
	 */
	private static final class MethodHandlers<Req, Resp>
			implements ServerCalls.UnaryMethod<Req, Resp>, ServerCalls.ServerStreamingMethod<Req, Resp>, ServerCalls.ClientStreamingMethod<Req, Resp>, ServerCalls.BidiStreamingMethod<Req, Resp> {

		private final BehavioralServiceImplBase serviceImpl;
		private final int methodId;

		MethodHandlers(final BehavioralServiceImplBase serviceImpl, final int methodId) {
			this.serviceImpl = serviceImpl;
			this.methodId = methodId;
		}

		@Override
		public void invoke(final Req request, final StreamObserver<Resp> responseObserver) {
			// Id 0 goes to report; any other id cannot arise from bindService, so it is treated as
			// an internal error.
			switch(methodId) {
				case METHODID_REPORT:
					// These casts hold because bindService pairs this handler only with the report
					// descriptor, whose marshallers produce ObservationReport requests and take
					// Empty responses.
					this.serviceImpl.report((ObservationReport) request,
							(StreamObserver<Empty>) responseObserver);
					break;
				default:
					throw new AssertionError();
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public StreamObserver<Req> invoke(final StreamObserver<Resp> responseObserver) {
			switch(methodId) {
				default:
			}
			throw new AssertionError();
		}
	}

	/**
	 * Resolves descriptors through BehavioralProtos on every call instead of caching them.
	 */
	private static abstract class BehavioralServiceBaseDescriptorSupplier implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier {

		BehavioralServiceBaseDescriptorSupplier() {

		}

		@Override
		public Descriptors.FileDescriptor getFileDescriptor() {
			return BehavioralProtos.getDescriptor();
		}

		@Override
		public Descriptors.ServiceDescriptor getServiceDescriptor() {
			// Looks up the service by its simple name in the proto file; protobuf returns null if
			// no service has that name.
			return getFileDescriptor().findServiceByName("BehavioralService");
		}
	}

	private static final class BehavioralServiceFileDescriptorSupplier
			extends BehavioralServiceBaseDescriptorSupplier {

		BehavioralServiceFileDescriptorSupplier() {}
	}

	private static final class BehavioralServiceMethodDescriptorSupplier
			extends BehavioralServiceBaseDescriptorSupplier implements ProtoMethodDescriptorSupplier {

		private final String methodName;

		BehavioralServiceMethodDescriptorSupplier(final String methodName) {
			this.methodName = methodName;
		}

		@Override
		public Descriptors.MethodDescriptor getMethodDescriptor() {
			// For example, "report" resolves to the report method of BehavioralService.
			return getServiceDescriptor().findMethodByName(methodName);
		}
	}

	/**
	 * Cached service descriptor, published with the same volatile double-checked pattern as the
	 * method descriptor.
	 */
	private static volatile ServiceDescriptor serviceDescriptor;

	public static ServiceDescriptor getServiceDescriptor() {
		ServiceDescriptor result = serviceDescriptor;
		if (result == null) {
			synchronized (BehavioralServiceGrpc.class) {
				result = serviceDescriptor;
				if (result == null) {
					// getReportMethodHelper may lock the same class monitor again here; this works
					// because Java monitors are reentrant. The descriptor lists report as its only
					// method.
					serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
							.setSchemaDescriptor(new BehavioralServiceFileDescriptorSupplier())
							.addMethod(getReportMethodHelper())
							.build();
				}
			}
		}
		return result;
	}
}

/*
 * Client and server wiring for the unary gRPC service "core.ConnectService", which has eight
 * operations covering workspaces, users, tools and subfolders. Each static MethodDescriptor pairs
 * a full method name with protobuf marshallers for the GrpcConnectService request and response
 * messages. The async, blocking and future client stubs all send calls over a Channel using those
 * same descriptors. On the server, a subclass of ConnectServiceImplBase overrides the operations.
 * Its bindService maps each descriptor to a MethodHandlers instance holding an integer id, and
 * that id routes an incoming request back to the matching override. getServiceDescriptor lazily
 * builds one shared descriptor that lists all eight methods.
 */
package at.jku.isse.designspace.endpoints.grpc.connect;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class ConnectServiceGrpc {

  /**
   * Everything here is static or a nested type, so the private constructor keeps the holder class
   * from being instantiated.
   */
  private ConnectServiceGrpc() {}

  /**
   * Each descriptor builds its full name from a repeated "core.ConnectService" literal rather than
   * from this constant. If this value is changed alone, getServiceDescriptor and the method
   * descriptors will name different services.
   */
  public static final String SERVICE_NAME = "core.ConnectService";

  // Static method descriptors that strictly reflect the proto.
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.NullRequest,
      GrpcConnectService.MultiWorkspaceResponse> METHOD_ALL_WORKSPACES =
      io.grpc.MethodDescriptor.<GrpcConnectService.NullRequest, GrpcConnectService.MultiWorkspaceResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "allWorkspaces"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.NullRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.MultiWorkspaceResponse.getDefaultInstance()))
          .build();
  /**
   * generateFullMethodName joins service and method with a slash, so this descriptor is
   * "core.ConnectService/registerUser". ProtoUtils.marshaller uses the default instance only to
   * obtain the message parser and type. Bytes are parsed into a RegisterUserRequest on the server
   * and into a UserResponse on the client.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.RegisterUserRequest,
      GrpcConnectService.UserResponse> METHOD_REGISTER_USER =
      io.grpc.MethodDescriptor.<GrpcConnectService.RegisterUserRequest, GrpcConnectService.UserResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "registerUser"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.RegisterUserRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.UserResponse.getDefaultInstance()))
          .build();
  /**
   * allUsers uses the same NullRequest request type as allWorkspaces and allTools. These three
   * calls differ on the wire only by method name and by the response type decoded.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.NullRequest,
      GrpcConnectService.MultiUserResponse> METHOD_ALL_USERS =
      io.grpc.MethodDescriptor.<GrpcConnectService.NullRequest, GrpcConnectService.MultiUserResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "allUsers"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.NullRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.MultiUserResponse.getDefaultInstance()))
          .build();
  /**
   * Registering a tool follows the same shape as registerUser. It is a single request answered by
   * a single ToolResponse.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.RegisterToolRequest,
      GrpcConnectService.ToolResponse> METHOD_REGISTER_TOOL =
      io.grpc.MethodDescriptor.<GrpcConnectService.RegisterToolRequest, GrpcConnectService.ToolResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "registerTool"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.RegisterToolRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.ToolResponse.getDefaultInstance()))
          .build();
  /**
   * Listing tools takes a NullRequest and yields one MultiToolResponse holding the whole result,
   * not a stream of items.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.NullRequest,
      GrpcConnectService.MultiToolResponse> METHOD_ALL_TOOLS =
      io.grpc.MethodDescriptor.<GrpcConnectService.NullRequest, GrpcConnectService.MultiToolResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "allTools"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.NullRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.MultiToolResponse.getDefaultInstance()))
          .build();
  /**
   * createSubfolder and deleteSubfolder have identical request and response types. Swapping their
   * descriptors would still compile and decode, but it would invoke the other operation on the
   * server.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.FolderRequest,
      GrpcConnectService.FolderResponse> METHOD_CREATE_SUBFOLDER =
      io.grpc.MethodDescriptor.<GrpcConnectService.FolderRequest, GrpcConnectService.FolderResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "createSubfolder"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.FolderRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.FolderResponse.getDefaultInstance()))
          .build();
  /**
   * Only the method name "deleteSubfolder" separates this descriptor from METHOD_CREATE_SUBFOLDER.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.FolderRequest,
      GrpcConnectService.FolderResponse> METHOD_DELETE_SUBFOLDER =
      io.grpc.MethodDescriptor.<GrpcConnectService.FolderRequest, GrpcConnectService.FolderResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "deleteSubfolder"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.FolderRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.FolderResponse.getDefaultInstance()))
          .build();
  /**
   * getFolderStructure reuses FolderRequest as its input but answers with a MultiFolderResponse.
   * Its response marshaller must therefore differ from the two subfolder calls.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<GrpcConnectService.FolderRequest,
      GrpcConnectService.MultiFolderResponse> METHOD_GET_FOLDER_STRUCTURE =
      io.grpc.MethodDescriptor.<GrpcConnectService.FolderRequest, GrpcConnectService.MultiFolderResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "core.ConnectService", "getFolderStructure"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.FolderRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(GrpcConnectService.MultiFolderResponse.getDefaultInstance()))
          .build();

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ConnectServiceStub newStub(io.grpc.Channel channel) {
    // The stub starts with default CallOptions. Deadlines or other options are added later through
    // AbstractStub methods, which call build to produce a new stub on the same channel.
    return new ConnectServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ConnectServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call on this stub holds the calling thread until the server answers. A failed call
    // surfaces as a thrown status exception instead of a return value.
    return new ConnectServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ConnectServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns at once with a ListenableFuture. The future completes with
    // the response, or fails with the call's status error.
    return new ConnectServiceFutureStub(channel);
  }

  /**
   * A server implementation extends this class and overrides the operations it supports. Any
   * operation left alone is still registered by bindService, but it answers clients with an
   * UNIMPLEMENTED status.
   */
  public static abstract class ConnectServiceImplBase implements io.grpc.BindableService {

    public void allWorkspaces(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiWorkspaceResponse> responseObserver) {
      // asyncUnimplementedUnaryCall closes the call with status UNIMPLEMENTED through the
      // observer. The client therefore receives an error instead of waiting for a reply.
      asyncUnimplementedUnaryCall(METHOD_ALL_WORKSPACES, responseObserver);
    }

    public void registerUser(GrpcConnectService.RegisterUserRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.UserResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_REGISTER_USER, responseObserver);
    }

    public void allUsers(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiUserResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_ALL_USERS, responseObserver);
    }

    public void registerTool(GrpcConnectService.RegisterToolRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.ToolResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_REGISTER_TOOL, responseObserver);
    }

    public void allTools(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiToolResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_ALL_TOOLS, responseObserver);
    }

    public void createSubfolder(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_CREATE_SUBFOLDER, responseObserver);
    }

    public void deleteSubfolder(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse> responseObserver) {
      // Like the other defaults, deleteSubfolder ignores the request entirely and only reports
      // UNIMPLEMENTED.
      asyncUnimplementedUnaryCall(METHOD_DELETE_SUBFOLDER, responseObserver);
    }

    public void getFolderStructure(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiFolderResponse> responseObserver) {
      // Overrides should complete the observer exactly once, using onNext then onCompleted, or
      // onError. This is how a unary call gets its single answer.
      asyncUnimplementedUnaryCall(METHOD_GET_FOLDER_STRUCTURE, responseObserver);
    }

    /**
     * bindService is final so subclasses cannot change the routing. Each addMethod wraps a
     * MethodHandlers in asyncUnaryCall, which collects the single request and passes it to
     * MethodHandlers.invoke. invoke then switches on the id to reach the overridable method on
     * this instance. Each descriptor must be paired with its own METHODID, or requests reach the
     * wrong operation or fail a cast.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Building from getServiceDescriptor makes the server definition share the service name and
      // method list used by the descriptor accessor.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_ALL_WORKSPACES,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.NullRequest,
                GrpcConnectService.MultiWorkspaceResponse>(
                  this, METHODID_ALL_WORKSPACES)))
          .addMethod(
            METHOD_REGISTER_USER,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.RegisterUserRequest,
                GrpcConnectService.UserResponse>(
                  this, METHODID_REGISTER_USER)))
          .addMethod(
            METHOD_ALL_USERS,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.NullRequest,
                GrpcConnectService.MultiUserResponse>(
                  this, METHODID_ALL_USERS)))
          .addMethod(
            METHOD_REGISTER_TOOL,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.RegisterToolRequest,
                GrpcConnectService.ToolResponse>(
                  this, METHODID_REGISTER_TOOL)))
          .addMethod(
            METHOD_ALL_TOOLS,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.NullRequest,
                GrpcConnectService.MultiToolResponse>(
                  this, METHODID_ALL_TOOLS)))
          .addMethod(
            METHOD_CREATE_SUBFOLDER,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.FolderRequest,
                GrpcConnectService.FolderResponse>(
                  this, METHODID_CREATE_SUBFOLDER)))
          .addMethod(
            METHOD_DELETE_SUBFOLDER,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.FolderRequest,
                GrpcConnectService.FolderResponse>(
                  this, METHODID_DELETE_SUBFOLDER)))
          .addMethod(
            METHOD_GET_FOLDER_STRUCTURE,
            asyncUnaryCall(
              new MethodHandlers<
                GrpcConnectService.FolderRequest,
                GrpcConnectService.MultiFolderResponse>(
                  this, METHODID_GET_FOLDER_STRUCTURE)))
          .build();
    }
  }

  /**
   * Calls on this stub return immediately. Results and errors arrive later on the supplied
   * StreamObserver.
   */
  public static final class ConnectServiceStub extends io.grpc.stub.AbstractStub<ConnectServiceStub> {
    /**
     * The constructor is private, so instances come only from newStub or from build.
     */
    private ConnectServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConnectServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with-method changes call options. The result is a fresh
     * stub, which leaves this one unchanged.
     */
    @java.lang.Override
    protected ConnectServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ConnectServiceStub(channel, callOptions);
    }

    public void allWorkspaces(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiWorkspaceResponse> responseObserver) {
      // Every invocation opens a new ClientCall from the channel with this stub's current options.
      // asyncUnaryCall sends the one request and half-closes. It then delivers one onNext followed
      // by onCompleted, or delivers onError.
      asyncUnaryCall(
          getChannel().newCall(METHOD_ALL_WORKSPACES, getCallOptions()), request, responseObserver);
    }

    public void registerUser(GrpcConnectService.RegisterUserRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.UserResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_REGISTER_USER, getCallOptions()), request, responseObserver);
    }

    public void allUsers(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiUserResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ALL_USERS, getCallOptions()), request, responseObserver);
    }

    public void registerTool(GrpcConnectService.RegisterToolRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.ToolResponse> responseObserver) {
      // registerTool follows the same path as the other async methods; only the descriptor, and so
      // the marshallers and method name, changes.
      asyncUnaryCall(
          getChannel().newCall(METHOD_REGISTER_TOOL, getCallOptions()), request, responseObserver);
    }

    public void allTools(GrpcConnectService.NullRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiToolResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ALL_TOOLS, getCallOptions()), request, responseObserver);
    }

    public void createSubfolder(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_CREATE_SUBFOLDER, getCallOptions()), request, responseObserver);
    }

    public void deleteSubfolder(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_DELETE_SUBFOLDER, getCallOptions()), request, responseObserver);
    }

    public void getFolderStructure(GrpcConnectService.FolderRequest request,
        io.grpc.stub.StreamObserver<GrpcConnectService.MultiFolderResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_FOLDER_STRUCTURE, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Methods on this stub return the decoded response directly. They run each call to completion on
   * the caller's thread.
   */
  public static final class ConnectServiceBlockingStub extends io.grpc.stub.AbstractStub<ConnectServiceBlockingStub> {
    private ConnectServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConnectServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ConnectServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Returning a new blocking stub from build keeps copies created with changed options on this
      // same blocking type.
      return new ConnectServiceBlockingStub(channel, callOptions);
    }

    public GrpcConnectService.MultiWorkspaceResponse allWorkspaces(GrpcConnectService.NullRequest request) {
      // blockingUnaryCall starts the call from the channel, descriptor and options, then waits for
      // the single response. A non-OK status is thrown as an exception.
      return blockingUnaryCall(
          getChannel(), METHOD_ALL_WORKSPACES, getCallOptions(), request);
    }

    public GrpcConnectService.UserResponse registerUser(GrpcConnectService.RegisterUserRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_REGISTER_USER, getCallOptions(), request);
    }

    public GrpcConnectService.MultiUserResponse allUsers(GrpcConnectService.NullRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ALL_USERS, getCallOptions(), request);
    }

    public GrpcConnectService.ToolResponse registerTool(GrpcConnectService.RegisterToolRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_REGISTER_TOOL, getCallOptions(), request);
    }

    public GrpcConnectService.MultiToolResponse allTools(GrpcConnectService.NullRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ALL_TOOLS, getCallOptions(), request);
    }

    public GrpcConnectService.FolderResponse createSubfolder(GrpcConnectService.FolderRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_CREATE_SUBFOLDER, getCallOptions(), request);
    }

    public GrpcConnectService.FolderResponse deleteSubfolder(GrpcConnectService.FolderRequest request) {
      // Deleting a subfolder blocks until the server returns a FolderResponse, the same response
      // type that createSubfolder produces.
      return blockingUnaryCall(
          getChannel(), METHOD_DELETE_SUBFOLDER, getCallOptions(), request);
    }

    public GrpcConnectService.MultiFolderResponse getFolderStructure(GrpcConnectService.FolderRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_FOLDER_STRUCTURE, getCallOptions(), request);
    }
  }

  /**
   * Each method here starts the call and hands back a ListenableFuture. This lets callers attach
   * callbacks or wait on the result when they choose.
   */
  public static final class ConnectServiceFutureStub extends io.grpc.stub.AbstractStub<ConnectServiceFutureStub> {
    private ConnectServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConnectServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ConnectServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ConnectServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.MultiWorkspaceResponse> allWorkspaces(
        GrpcConnectService.NullRequest request) {
      // futureUnaryCall sends the request on a new ClientCall. The returned future is set from the
      // single response or from the failure status.
      return futureUnaryCall(
          getChannel().newCall(METHOD_ALL_WORKSPACES, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.UserResponse> registerUser(
        GrpcConnectService.RegisterUserRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_REGISTER_USER, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.MultiUserResponse> allUsers(
        GrpcConnectService.NullRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ALL_USERS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.ToolResponse> registerTool(
        GrpcConnectService.RegisterToolRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_REGISTER_TOOL, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.MultiToolResponse> allTools(
        GrpcConnectService.NullRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_ALL_TOOLS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.FolderResponse> createSubfolder(
        GrpcConnectService.FolderRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_CREATE_SUBFOLDER, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.FolderResponse> deleteSubfolder(
        GrpcConnectService.FolderRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_DELETE_SUBFOLDER, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.MultiFolderResponse> getFolderStructure(
        GrpcConnectService.FolderRequest request) {
      // The folder-structure future resolves to one MultiFolderResponse, built by the response
      // marshaller of METHOD_GET_FOLDER_STRUCTURE.
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_FOLDER_STRUCTURE, getCallOptions()), request);
    }
  }

  /**
   * These ids are only switch keys linking bindService to MethodHandlers.invoke. They must stay
   * distinct, and each must appear both in a case and next to its matching descriptor in
   * bindService.
   */
  private static final int METHODID_ALL_WORKSPACES = 0;
  private static final int METHODID_REGISTER_USER = 1;
  private static final int METHODID_ALL_USERS = 2;
  private static final int METHODID_REGISTER_TOOL = 3;
  private static final int METHODID_ALL_TOOLS = 4;
  private static final int METHODID_CREATE_SUBFOLDER = 5;
  private static final int METHODID_DELETE_SUBFOLDER = 6;
  /**
   * The ids run from 0 to 7, one for each of the eight descriptors.
   */
  private static final int METHODID_GET_FOLDER_STRUCTURE = 7;

  /**
   * One handler class implements all four gRPC call shapes so a single type can serve any method.
   * Every method of this service is unary, so only the unary invoke does real work.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation each request is dispatched to; bindService passes its own instance here.
     */
    private final ConnectServiceImplBase serviceImpl;
    /**
     * Chooses which operation invoke calls, taken from the METHODID constants.
     */
    private final int methodId;

    MethodHandlers(ConnectServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // For example, a handler built with METHODID_ALL_USERS, which is 2, reaches the third case.
      // It casts the request to NullRequest and calls serviceImpl.allUsers.
      switch (methodId) {
        case METHODID_ALL_WORKSPACES:
          serviceImpl.allWorkspaces((GrpcConnectService.NullRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.MultiWorkspaceResponse>) responseObserver);
          break;
        case METHODID_REGISTER_USER:
          serviceImpl.registerUser((GrpcConnectService.RegisterUserRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.UserResponse>) responseObserver);
          break;
        case METHODID_ALL_USERS:
          serviceImpl.allUsers((GrpcConnectService.NullRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.MultiUserResponse>) responseObserver);
          break;
        case METHODID_REGISTER_TOOL:
          serviceImpl.registerTool((GrpcConnectService.RegisterToolRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.ToolResponse>) responseObserver);
          break;
        case METHODID_ALL_TOOLS:
          serviceImpl.allTools((GrpcConnectService.NullRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.MultiToolResponse>) responseObserver);
          break;
        case METHODID_CREATE_SUBFOLDER:
          serviceImpl.createSubfolder((GrpcConnectService.FolderRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse>) responseObserver);
          break;
        case METHODID_DELETE_SUBFOLDER:
          serviceImpl.deleteSubfolder((GrpcConnectService.FolderRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.FolderResponse>) responseObserver);
          break;
        case METHODID_GET_FOLDER_STRUCTURE:
          serviceImpl.getFolderStructure((GrpcConnectService.FolderRequest) request,
              (io.grpc.stub.StreamObserver<GrpcConnectService.MultiFolderResponse>) responseObserver);
          break;
        default:
          // This is reached only by an id that has no case. Every id passed in bindService has a
          // case, so the error signals a mismatch between the constants and the switch.
          throw new AssertionError();
      }
    }

    /**
     * This overload serves client-streaming and bidirectional methods, which must return a request
     * observer.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // There are no streaming methods, so every id falls to the default and throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * The supplier gives code that inspects the ServiceDescriptor access to the protobuf file
   * descriptor behind these messages.
   */
  private static final class ConnectServiceDescriptorSupplier implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
    @Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return GrpcConnectService.getDescriptor();
    }
  }

  /**
   * Shared lazily built descriptor. It is volatile so that a thread reading it without the lock
   * sees a fully built object.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reading the volatile field once into a local keeps the fast path to a single read after
    // initialization.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The null check is repeated under the class lock so that, when two threads race, only one
      // builds the descriptor. The other reuses it.
      synchronized (ConnectServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Methods are added in the same order as their METHODID values. The builder also
          // attaches the schema supplier so the proto file descriptor can be looked up.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ConnectServiceDescriptorSupplier())
              .addMethod(METHOD_ALL_WORKSPACES)
              .addMethod(METHOD_REGISTER_USER)
              .addMethod(METHOD_ALL_USERS)
              .addMethod(METHOD_REGISTER_TOOL)
              .addMethod(METHOD_ALL_TOOLS)
              .addMethod(METHOD_CREATE_SUBFOLDER)
              .addMethod(METHOD_DELETE_SUBFOLDER)
              .addMethod(METHOD_GET_FOLDER_STRUCTURE)
              .build();
        }
      }
    }
    // Every caller gets the same instance after the first build, including each bindService call.
    return result;
  }
}

/*
 * Defines the client and server bindings for the gRPC service core.WorkspaceService, whose 24
 * calls each take one protobuf request from GrpcWorkspaceService; createWorkspace answers with a
 * single WorkspaceResponse, while the other 23 stream back MultiDeltaResponse messages. Static
 * MethodDescriptor constants fix each call's wire name, call type and marshallers, and every other
 * part refers to them. On the client, newStub, newBlockingStub and newFutureStub wrap a Channel
 * and start calls with those descriptors in callback, blocking-iterator or future style. On the
 * server, a subclass of WorkspaceServiceImplBase overrides the calls it supports, and bindService
 * routes each descriptor through a MethodHandlers object whose integer id selects the overridden
 * method. getServiceDescriptor lazily builds one shared ServiceDescriptor listing every
 * descriptor, and bindService builds on it.
 */
package at.jku.isse.designspace.endpoints.grpc.workspace;

import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holds only static members and nested types, shared by the client stubs and the server base class
 * alike. Adding or changing one call means editing its descriptor, its ImplBase default, its
 * bindService entry, its stub methods, its METHODID constant, its case in MethodHandlers.invoke
 * and its entry in getServiceDescriptor together, or client and server will disagree.
 */
public final class WorkspaceServiceGrpc {

    /**
     * The private constructor prevents instances; everything is reached statically or through the
     * three stub factory methods.
     */
    private WorkspaceServiceGrpc() {}

    /**
     * Fully qualified service name, package then service, used as the ServiceDescriptor's name.
     * Each descriptor below repeats the same literal when building its full method name, so
     * renaming the service means changing every occurrence, not just this constant.
     */
    public static final String SERVICE_NAME = "core.WorkspaceService";

    // Static method descriptors that strictly reflect the proto.
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateWorkspaceRequest,
        GrpcConnectService.WorkspaceResponse> METHOD_CREATE_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateWorkspaceRequest, GrpcConnectService.WorkspaceResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateWorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcConnectService.WorkspaceResponse.getDefaultInstance()))
                .build();
    /**
     * Unlike the create-workspace descriptor above, which is UNARY, this one and every descriptor
     * after it is SERVER_STREAMING: one request goes out and zero or more MultiDeltaResponse
     * messages come back before the stream closes. generateFullMethodName joins service and method
     * with a slash, so this call travels as core.WorkspaceService/deleteWorkspace; the server
     * matches on that exact string, so changing the method literal breaks calls from peers built
     * against the old name. Each marshaller is built from a message's default instance, whose
     * parser decodes incoming bytes into that message type.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.WorkspaceRequest,
        MultiDeltaResponse> METHOD_DELETE_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.WorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "deleteWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.WorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * Takes the same WorkspaceRequest type as deleteWorkspace. Since the request type alone does
     * not tell these calls apart, the full method name concludeWorkspaceTransaction is the only
     * thing that decides which server method runs.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.WorkspaceRequest,
        MultiDeltaResponse> METHOD_CONCLUDE_WORKSPACE_TRANSACTION =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.WorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "concludeWorkspaceTransaction"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.WorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * updateWorkspace also uses WorkspaceRequest; sending a request through the wrong descriptor
     * would still compile and marshal without error, so callers must pick the descriptor by intent
     * rather than rely on the types.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.WorkspaceRequest,
        MultiDeltaResponse> METHOD_UPDATE_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.WorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "updateWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.WorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * commitWorkspace is the fourth call sharing WorkspaceRequest and the MultiDeltaResponse
     * stream, travelling as core.WorkspaceService/commitWorkspace.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.WorkspaceRequest,
        MultiDeltaResponse> METHOD_COMMIT_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.WorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "commitWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.WorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * Has its own request type, SetIsAutoUpdateWorkspaceRequest, so the typed stub methods reject
     * any other message at compile time.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest,
        MultiDeltaResponse> METHOD_SET_IS_AUTO_UPDATE_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "setIsAutoUpdateWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * Same shape as the auto-update descriptor, but with SetIsAutoCommitWorkspaceRequest and the
     * wire name core.WorkspaceService/setIsAutoCommitWorkspace.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest,
        MultiDeltaResponse> METHOD_SET_IS_AUTO_COMMIT_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "setIsAutoCommitWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * setWorkspaceName takes SetWorkspaceNameRequest; even this setter answers with a stream
     * rather than a single reply, so callers must drain or observe it to the end.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.SetWorkspaceNameRequest,
        MultiDeltaResponse> METHOD_SET_WORKSPACE_NAME =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.SetWorkspaceNameRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "setWorkspaceName"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.SetWorkspaceNameRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * setWorkspaceParent takes SetWorkspaceParentRequest and, like the other setters, yields a
     * MultiDeltaResponse stream.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.SetWorkspaceParentRequest,
        MultiDeltaResponse> METHOD_SET_WORKSPACE_PARENT =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.SetWorkspaceParentRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "setWorkspaceParent"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.SetWorkspaceParentRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * subscribeToWorkspace reuses WorkspaceRequest. As a server-streaming call its stream stays
     * open until the server completes it or the client cancels, so a client reading it receives
     * callbacks or blocks for that whole span.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.WorkspaceRequest,
        MultiDeltaResponse> METHOD_SUBSCRIBE_TO_WORKSPACE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.WorkspaceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "subscribeToWorkspace"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.WorkspaceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createSubfolder takes CreateSubfolderRequest and streams MultiDeltaResponse messages back.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateSubfolderRequest,
        MultiDeltaResponse> METHOD_CREATE_SUBFOLDER =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateSubfolderRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createSubfolder"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateSubfolderRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createInstanceType takes CreateInstanceTypeRequest; its marshaller is the only one built
     * from that message's default instance.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateInstanceTypeRequest,
        MultiDeltaResponse> METHOD_CREATE_INSTANCE_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateInstanceTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createInstanceType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateInstanceTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createEnumerationType has its own request type, CreateEnumerationTypeRequest, distinct from
     * the instance-type request above.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateEnumerationTypeRequest,
        MultiDeltaResponse> METHOD_CREATE_ENUMERATION_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateEnumerationTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createEnumerationType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateEnumerationTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * deleteInstanceType takes DeleteInstanceTypeRequest and streams MultiDeltaResponse messages
     * back.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.DeleteInstanceTypeRequest,
        MultiDeltaResponse> METHOD_DELETE_INSTANCE_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.DeleteInstanceTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "deleteInstanceType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.DeleteInstanceTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createPropertyType takes CreatePropertyTypeRequest, travelling as
     * core.WorkspaceService/createPropertyType.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreatePropertyTypeRequest,
        MultiDeltaResponse> METHOD_CREATE_PROPERTY_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreatePropertyTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createPropertyType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreatePropertyTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createOpposablePropertyType uses a separate request type,
     * CreateOpposablePropertyTypeRequest, with the same streamed response as createPropertyType.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateOpposablePropertyTypeRequest,
        MultiDeltaResponse> METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateOpposablePropertyTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createOpposablePropertyType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateOpposablePropertyTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * deletePropertyType takes DeletePropertyTypeRequest and streams MultiDeltaResponse messages
     * back.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.DeletePropertyTypeRequest,
        MultiDeltaResponse> METHOD_DELETE_PROPERTY_TYPE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.DeletePropertyTypeRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "deletePropertyType"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.DeletePropertyTypeRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createInstance takes CreateInstanceRequest; its METHODID is 17, which the server switch uses
     * to reach createInstance.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreateInstanceRequest,
        MultiDeltaResponse> METHOD_CREATE_INSTANCE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreateInstanceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createInstance"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreateInstanceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * deleteInstance takes DeleteInstanceRequest and streams MultiDeltaResponse messages back.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.DeleteInstanceRequest,
        MultiDeltaResponse> METHOD_DELETE_INSTANCE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.DeleteInstanceRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "deleteInstance"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.DeleteInstanceRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * createProperty takes CreatePropertyRequest, travelling as
     * core.WorkspaceService/createProperty.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.CreatePropertyRequest,
        MultiDeltaResponse> METHOD_CREATE_PROPERTY =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.CreatePropertyRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "createProperty"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.CreatePropertyRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * deleteProperty takes DeletePropertyRequest and streams MultiDeltaResponse messages back.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.DeletePropertyRequest,
        MultiDeltaResponse> METHOD_DELETE_PROPERTY =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.DeletePropertyRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "deleteProperty"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.DeletePropertyRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * First of three calls sharing PropertyRequest: propertySet, propertyAdd and propertyRemove
     * differ only in their wire names, such as core.WorkspaceService/propertySet, so the name
     * alone selects the server method.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.PropertyRequest,
        MultiDeltaResponse> METHOD_PROPERTY_SET =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.PropertyRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "propertySet"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.PropertyRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * propertyAdd uses the same request and response marshallers as propertySet; only the method
     * name differs.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.PropertyRequest,
        MultiDeltaResponse> METHOD_PROPERTY_ADD =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.PropertyRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "propertyAdd"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.PropertyRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();
    /**
     * propertyRemove is the last descriptor; like every one above, it must also appear in
     * getServiceDescriptor and bindService.
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
    public static final io.grpc.MethodDescriptor<GrpcWorkspaceService.PropertyRequest,
        MultiDeltaResponse> METHOD_PROPERTY_REMOVE =
            io.grpc.MethodDescriptor.<GrpcWorkspaceService.PropertyRequest, MultiDeltaResponse>newBuilder()
                .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(generateFullMethodName(
                    "core.WorkspaceService", "propertyRemove"))
                .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    GrpcWorkspaceService.PropertyRequest.getDefaultInstance()))
                .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                    MultiDeltaResponse.getDefaultInstance()))
                .build();

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static WorkspaceServiceStub newStub(io.grpc.Channel channel) {
        // Each call on this stub returns immediately and results arrive on the StreamObserver
        // passed in. The channel is only wrapped, not shut down by the stub, so closing it stays
        // the caller's job, and many stubs may share one channel.
        return new WorkspaceServiceStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static WorkspaceServiceBlockingStub newBlockingStub(
        io.grpc.Channel channel) {
        // Unary calls on this stub return the response directly and streaming calls return an
        // Iterator that blocks on each step; failures surface as StatusRuntimeException on the
        // calling thread.
        return new WorkspaceServiceBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static WorkspaceServiceFutureStub newFutureStub(
        io.grpc.Channel channel) {
        // Only createWorkspace is offered by this stub, since it is the sole unary call; the 23
        // streaming calls are reachable only through the async or blocking stubs.
        return new WorkspaceServiceFutureStub(channel);
    }

    /**
     * Server base class: subclass it, override the calls the server supports and register the
     * instance with a server builder's addService; bindService then wires every override to its
     * descriptor, and each call not overridden keeps its default reply.
     */
    public static abstract class WorkspaceServiceImplBase implements io.grpc.BindableService {

        /**
         * Default for the one unary call: answers with status UNIMPLEMENTED without reading the
         * request. An override must call onNext exactly once and then onCompleted, or call onError
         * instead, on the observer.
         */
        public void createWorkspace(GrpcWorkspaceService.CreateWorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<GrpcConnectService.WorkspaceResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_WORKSPACE, responseObserver);
        }

        /**
         * Streaming defaults such as this one also reply UNIMPLEMENTED through the same helper. An
         * override may call onNext any number of times, including zero, but must finish with
         * exactly one onCompleted or onError, otherwise the client's stream never ends.
         */
        public void deleteWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_DELETE_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve concludeWorkspaceTransaction; its request type is shared with
         * deleteWorkspace, updateWorkspace, commitWorkspace and subscribeToWorkspace, so the
         * method chosen, not the message, tells them apart.
         */
        public void concludeWorkspaceTransaction(GrpcWorkspaceService.WorkspaceRequest request,
                                                 io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CONCLUDE_WORKSPACE_TRANSACTION, responseObserver);
        }

        /**
         * Override to serve updateWorkspace; responses are pushed through the observer as
         * MultiDeltaResponse messages.
         */
        public void updateWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_UPDATE_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve commitWorkspace; the observer must be completed or failed exactly once
         * even when nothing is sent.
         */
        public void commitWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_COMMIT_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve setIsAutoUpdateWorkspace with its dedicated request type.
         */
        public void setIsAutoUpdateWorkspace(GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest request,
                                             io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SET_IS_AUTO_UPDATE_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve setIsAutoCommitWorkspace with its dedicated request type.
         */
        public void setIsAutoCommitWorkspace(GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest request,
                                             io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SET_IS_AUTO_COMMIT_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve setWorkspaceName; the reply is a stream even though the request
         * carries a single setting.
         */
        public void setWorkspaceName(GrpcWorkspaceService.SetWorkspaceNameRequest request,
                                     io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SET_WORKSPACE_NAME, responseObserver);
        }

        /**
         * Override to serve setWorkspaceParent with SetWorkspaceParentRequest.
         */
        public void setWorkspaceParent(GrpcWorkspaceService.SetWorkspaceParentRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SET_WORKSPACE_PARENT, responseObserver);
        }

        /**
         * Override to serve subscribeToWorkspace. The observer may be kept and written to after
         * this method returns, as long as writes do not overlap, because a StreamObserver is not
         * thread-safe.
         */
        public void subscribeToWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                         io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SUBSCRIBE_TO_WORKSPACE, responseObserver);
        }

        /**
         * Override to serve createSubfolder with CreateSubfolderRequest.
         */
        public void createSubfolder(GrpcWorkspaceService.CreateSubfolderRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_SUBFOLDER, responseObserver);
        }

        /**
         * Override to serve createInstanceType with CreateInstanceTypeRequest.
         */
        public void createInstanceType(GrpcWorkspaceService.CreateInstanceTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_INSTANCE_TYPE, responseObserver);
        }

        /**
         * Override to serve createEnumerationType with CreateEnumerationTypeRequest.
         */
        public void createEnumerationType(GrpcWorkspaceService.CreateEnumerationTypeRequest request,
                                          io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_ENUMERATION_TYPE, responseObserver);
        }

        /**
         * Override to serve deleteInstanceType with DeleteInstanceTypeRequest.
         */
        public void deleteInstanceType(GrpcWorkspaceService.DeleteInstanceTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_DELETE_INSTANCE_TYPE, responseObserver);
        }

        /**
         * Override to serve createPropertyType with CreatePropertyTypeRequest.
         */
        public void createPropertyType(GrpcWorkspaceService.CreatePropertyTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_PROPERTY_TYPE, responseObserver);
        }

        /**
         * Override to serve createOpposablePropertyType with its own request type.
         */
        public void createOpposablePropertyType(GrpcWorkspaceService.CreateOpposablePropertyTypeRequest request,
                                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE, responseObserver);
        }

        /**
         * Override to serve deletePropertyType with DeletePropertyTypeRequest.
         */
        public void deletePropertyType(GrpcWorkspaceService.DeletePropertyTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_DELETE_PROPERTY_TYPE, responseObserver);
        }

        /**
         * Override to serve createInstance; reached through METHODID 17 in MethodHandlers.invoke.
         */
        public void createInstance(GrpcWorkspaceService.CreateInstanceRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_INSTANCE, responseObserver);
        }

        /**
         * Override to serve deleteInstance with DeleteInstanceRequest.
         */
        public void deleteInstance(GrpcWorkspaceService.DeleteInstanceRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_DELETE_INSTANCE, responseObserver);
        }

        /**
         * Override to serve createProperty with CreatePropertyRequest.
         */
        public void createProperty(GrpcWorkspaceService.CreatePropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_CREATE_PROPERTY, responseObserver);
        }

        /**
         * Override to serve deleteProperty with DeletePropertyRequest.
         */
        public void deleteProperty(GrpcWorkspaceService.DeletePropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_DELETE_PROPERTY, responseObserver);
        }

        /**
         * Override to serve propertySet; propertyAdd and propertyRemove receive the same
         * PropertyRequest type.
         */
        public void propertySet(GrpcWorkspaceService.PropertyRequest request,
                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_PROPERTY_SET, responseObserver);
        }

        /**
         * Override to serve propertyAdd with PropertyRequest.
         */
        public void propertyAdd(GrpcWorkspaceService.PropertyRequest request,
                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_PROPERTY_ADD, responseObserver);
        }

        /**
         * Override to serve propertyRemove with PropertyRequest.
         */
        public void propertyRemove(GrpcWorkspaceService.PropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_PROPERTY_REMOVE, responseObserver);
        }

        /**
         * Declared final so subclasses cannot change the routing. Each addMethod pairs a
         * descriptor with a handler carrying its METHODID, wrapped by asyncUnaryCall for the
         * single unary call and asyncServerStreamingCall for the rest; the wrapper must match the
         * descriptor's MethodType, and each id must match a case in MethodHandlers.invoke.
         */
        @Override
        public final io.grpc.ServerServiceDefinition bindService() {
            // Starts from the shared descriptor returned by getServiceDescriptor, so the set of
            // addMethod entries here has to match the descriptors listed there. Every handler
            // receives this same instance, so calls on different methods reach one object.
            return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
                .addMethod(
                    METHOD_CREATE_WORKSPACE,
                    asyncUnaryCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateWorkspaceRequest,
                            GrpcConnectService.WorkspaceResponse>(
                            this, METHODID_CREATE_WORKSPACE)))
                .addMethod(
                    METHOD_DELETE_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.WorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_DELETE_WORKSPACE)))
                .addMethod(
                    METHOD_CONCLUDE_WORKSPACE_TRANSACTION,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.WorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CONCLUDE_WORKSPACE_TRANSACTION)))
                .addMethod(
                    METHOD_UPDATE_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.WorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_UPDATE_WORKSPACE)))
                .addMethod(
                    METHOD_COMMIT_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.WorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_COMMIT_WORKSPACE)))
                .addMethod(
                    METHOD_SET_IS_AUTO_UPDATE_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_SET_IS_AUTO_UPDATE_WORKSPACE)))
                .addMethod(
                    METHOD_SET_IS_AUTO_COMMIT_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_SET_IS_AUTO_COMMIT_WORKSPACE)))
                .addMethod(
                    METHOD_SET_WORKSPACE_NAME,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.SetWorkspaceNameRequest,
                            MultiDeltaResponse>(
                            this, METHODID_SET_WORKSPACE_NAME)))
                .addMethod(
                    METHOD_SET_WORKSPACE_PARENT,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.SetWorkspaceParentRequest,
                            MultiDeltaResponse>(
                            this, METHODID_SET_WORKSPACE_PARENT)))
                .addMethod(
                    METHOD_SUBSCRIBE_TO_WORKSPACE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.WorkspaceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_SUBSCRIBE_TO_WORKSPACE)))
                .addMethod(
                    METHOD_CREATE_SUBFOLDER,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateSubfolderRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_SUBFOLDER)))
                .addMethod(
                    METHOD_CREATE_INSTANCE_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateInstanceTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_INSTANCE_TYPE)))
                .addMethod(
                    METHOD_CREATE_ENUMERATION_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateEnumerationTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_ENUMERATION_TYPE)))
                .addMethod(
                    METHOD_DELETE_INSTANCE_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.DeleteInstanceTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_DELETE_INSTANCE_TYPE)))
                .addMethod(
                    METHOD_CREATE_PROPERTY_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreatePropertyTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_PROPERTY_TYPE)))
                .addMethod(
                    METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateOpposablePropertyTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_OPPOSABLE_PROPERTY_TYPE)))
                .addMethod(
                    METHOD_DELETE_PROPERTY_TYPE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.DeletePropertyTypeRequest,
                            MultiDeltaResponse>(
                            this, METHODID_DELETE_PROPERTY_TYPE)))
                .addMethod(
                    METHOD_CREATE_INSTANCE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreateInstanceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_INSTANCE)))
                .addMethod(
                    METHOD_DELETE_INSTANCE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.DeleteInstanceRequest,
                            MultiDeltaResponse>(
                            this, METHODID_DELETE_INSTANCE)))
                .addMethod(
                    METHOD_CREATE_PROPERTY,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.CreatePropertyRequest,
                            MultiDeltaResponse>(
                            this, METHODID_CREATE_PROPERTY)))
                .addMethod(
                    METHOD_DELETE_PROPERTY,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.DeletePropertyRequest,
                            MultiDeltaResponse>(
                            this, METHODID_DELETE_PROPERTY)))
                .addMethod(
                    METHOD_PROPERTY_SET,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.PropertyRequest,
                            MultiDeltaResponse>(
                            this, METHODID_PROPERTY_SET)))
                .addMethod(
                    METHOD_PROPERTY_ADD,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.PropertyRequest,
                            MultiDeltaResponse>(
                            this, METHODID_PROPERTY_ADD)))
                .addMethod(
                    METHOD_PROPERTY_REMOVE,
                    asyncServerStreamingCall(
                        new MethodHandlers<
                            GrpcWorkspaceService.PropertyRequest,
                            MultiDeltaResponse>(
                            this, METHODID_PROPERTY_REMOVE)))
                .build();
        }
    }

    /**
     * Callback-style client: each method opens a new call on the channel with this stub's
     * CallOptions and returns without waiting. AbstractStub's with-methods, such as a deadline, go
     * through build to return a copy, leaving this instance unchanged.
     */
    public static final class WorkspaceServiceStub extends io.grpc.stub.AbstractStub<WorkspaceServiceStub> {
        /**
         * Used by newStub; the stub starts with default CallOptions.
         */
        private WorkspaceServiceStub(io.grpc.Channel channel) {
            super(channel);
        }

        /**
         * Used by build to carry altered CallOptions into the copy.
         */
        private WorkspaceServiceStub(io.grpc.Channel channel,
                                     io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Called by AbstractStub when deriving a stub with changed options; it must return this
         * concrete type so the typed call methods stay available on the copy.
         */
        @Override
        protected WorkspaceServiceStub build(io.grpc.Channel channel,
                                             io.grpc.CallOptions callOptions) {
            return new WorkspaceServiceStub(channel, callOptions);
        }

        /**
         * Uses asyncUnaryCall: the single WorkspaceResponse arrives through onNext followed by
         * onCompleted, or onError reports the failure.
         */
        public void createWorkspace(GrpcWorkspaceService.CreateWorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<GrpcConnectService.WorkspaceResponse> responseObserver) {
            asyncUnaryCall(
                getChannel().newCall(METHOD_CREATE_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Starts the call, sends the one request and half-closes; each MultiDeltaResponse then
         * goes to onNext on the channel's executor, so the observer should not block there for
         * long.
         */
        public void deleteWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_DELETE_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Same flow as deleteWorkspace, routed by the concludeWorkspaceTransaction descriptor.
         */
        public void concludeWorkspaceTransaction(GrpcWorkspaceService.WorkspaceRequest request,
                                                 io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CONCLUDE_WORKSPACE_TRANSACTION, getCallOptions()), request, responseObserver);
        }

        /**
         * Same flow, routed by the updateWorkspace descriptor with the shared WorkspaceRequest.
         */
        public void updateWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_UPDATE_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Same flow, routed by the commitWorkspace descriptor; the observer sees onCompleted once
         * the server finishes the stream.
         */
        public void commitWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_COMMIT_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to setIsAutoUpdateWorkspace into the observer.
         */
        public void setIsAutoUpdateWorkspace(GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest request,
                                             io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_SET_IS_AUTO_UPDATE_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to setIsAutoCommitWorkspace into the observer.
         */
        public void setIsAutoCommitWorkspace(GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest request,
                                             io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_SET_IS_AUTO_COMMIT_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to setWorkspaceName into the observer.
         */
        public void setWorkspaceName(GrpcWorkspaceService.SetWorkspaceNameRequest request,
                                     io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_SET_WORKSPACE_NAME, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to setWorkspaceParent into the observer.
         */
        public void setWorkspaceParent(GrpcWorkspaceService.SetWorkspaceParentRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_SET_WORKSPACE_PARENT, getCallOptions()), request, responseObserver);
        }

        /**
         * The observer receives messages until the server ends the stream. This method returns
         * nothing to cancel with, so an early stop needs a ClientResponseObserver or a cancellable
         * Context around the call.
         */
        public void subscribeToWorkspace(GrpcWorkspaceService.WorkspaceRequest request,
                                         io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_SUBSCRIBE_TO_WORKSPACE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createSubfolder into the observer.
         */
        public void createSubfolder(GrpcWorkspaceService.CreateSubfolderRequest request,
                                    io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_SUBFOLDER, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createInstanceType into the observer.
         */
        public void createInstanceType(GrpcWorkspaceService.CreateInstanceTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_INSTANCE_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createEnumerationType into the observer.
         */
        public void createEnumerationType(GrpcWorkspaceService.CreateEnumerationTypeRequest request,
                                          io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_ENUMERATION_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to deleteInstanceType into the observer.
         */
        public void deleteInstanceType(GrpcWorkspaceService.DeleteInstanceTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_DELETE_INSTANCE_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createPropertyType into the observer.
         */
        public void createPropertyType(GrpcWorkspaceService.CreatePropertyTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_PROPERTY_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createOpposablePropertyType into the observer.
         */
        public void createOpposablePropertyType(GrpcWorkspaceService.CreateOpposablePropertyTypeRequest request,
                                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to deletePropertyType into the observer.
         */
        public void deletePropertyType(GrpcWorkspaceService.DeletePropertyTypeRequest request,
                                       io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_DELETE_PROPERTY_TYPE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createInstance into the observer.
         */
        public void createInstance(GrpcWorkspaceService.CreateInstanceRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_INSTANCE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to deleteInstance into the observer.
         */
        public void deleteInstance(GrpcWorkspaceService.DeleteInstanceRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_DELETE_INSTANCE, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to createProperty into the observer.
         */
        public void createProperty(GrpcWorkspaceService.CreatePropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_CREATE_PROPERTY, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to deleteProperty into the observer.
         */
        public void deleteProperty(GrpcWorkspaceService.DeletePropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_DELETE_PROPERTY, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to propertySet; only the descriptor, not the
         * PropertyRequest, separates it from propertyAdd and propertyRemove.
         */
        public void propertySet(GrpcWorkspaceService.PropertyRequest request,
                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_PROPERTY_SET, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to propertyAdd into the observer.
         */
        public void propertyAdd(GrpcWorkspaceService.PropertyRequest request,
                                io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_PROPERTY_ADD, getCallOptions()), request, responseObserver);
        }

        /**
         * Streams the server's replies to propertyRemove into the observer.
         */
        public void propertyRemove(GrpcWorkspaceService.PropertyRequest request,
                                   io.grpc.stub.StreamObserver<MultiDeltaResponse> responseObserver) {
            asyncServerStreamingCall(
                getChannel().newCall(METHOD_PROPERTY_REMOVE, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking client: every method occupies the calling thread, so it should not be used from
     * threads that must stay responsive, such as the channel's own executor. Options are changed
     * through AbstractStub's with-methods, which return copies via build.
     */
    public static final class WorkspaceServiceBlockingStub extends io.grpc.stub.AbstractStub<WorkspaceServiceBlockingStub> {
        /**
         * Used by newBlockingStub; the stub starts with default CallOptions.
         */
        private WorkspaceServiceBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        /**
         * Used by build to carry altered CallOptions into the copy.
         */
        private WorkspaceServiceBlockingStub(io.grpc.Channel channel,
                                             io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a blocking stub of the same type so derived copies keep the typed methods.
         */
        @Override
        protected WorkspaceServiceBlockingStub build(io.grpc.Channel channel,
                                                     io.grpc.CallOptions callOptions) {
            return new WorkspaceServiceBlockingStub(channel, callOptions);
        }

        /**
         * Blocks until the single response arrives; a failed call throws StatusRuntimeException
         * carrying the server's status.
         */
        public GrpcConnectService.WorkspaceResponse createWorkspace(GrpcWorkspaceService.CreateWorkspaceRequest request) {
            return blockingUnaryCall(
                getChannel(), METHOD_CREATE_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Sends the request and returns an Iterator at once; hasNext and next block until the next
         * MultiDeltaResponse or the end of the stream. Stopping iteration early leaves the call
         * running, so callers should read to the end or cancel it.
         */
        public java.util.Iterator<MultiDeltaResponse> deleteWorkspace(
            GrpcWorkspaceService.WorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_DELETE_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the concludeWorkspaceTransaction stream; an error status is thrown from
         * hasNext or next rather than from this method.
         */
        public java.util.Iterator<MultiDeltaResponse> concludeWorkspaceTransaction(
            GrpcWorkspaceService.WorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CONCLUDE_WORKSPACE_TRANSACTION, getCallOptions(), request);
        }

        /**
         * Iterator over the updateWorkspace stream, with the same blocking and error rules as
         * deleteWorkspace.
         */
        public java.util.Iterator<MultiDeltaResponse> updateWorkspace(
            GrpcWorkspaceService.WorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_UPDATE_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the commitWorkspace stream, with the same blocking and error rules.
         */
        public java.util.Iterator<MultiDeltaResponse> commitWorkspace(
            GrpcWorkspaceService.WorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_COMMIT_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to setIsAutoUpdateWorkspace.
         */
        public java.util.Iterator<MultiDeltaResponse> setIsAutoUpdateWorkspace(
            GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_SET_IS_AUTO_UPDATE_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to setIsAutoCommitWorkspace.
         */
        public java.util.Iterator<MultiDeltaResponse> setIsAutoCommitWorkspace(
            GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_SET_IS_AUTO_COMMIT_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to setWorkspaceName.
         */
        public java.util.Iterator<MultiDeltaResponse> setWorkspaceName(
            GrpcWorkspaceService.SetWorkspaceNameRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_SET_WORKSPACE_NAME, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to setWorkspaceParent.
         */
        public java.util.Iterator<MultiDeltaResponse> setWorkspaceParent(
            GrpcWorkspaceService.SetWorkspaceParentRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_SET_WORKSPACE_PARENT, getCallOptions(), request);
        }

        /**
         * hasNext can block for as long as the server keeps the stream open without sending; a
         * deadline set with withDeadlineAfter bounds the wait when the caller cannot block
         * indefinitely.
         */
        public java.util.Iterator<MultiDeltaResponse> subscribeToWorkspace(
            GrpcWorkspaceService.WorkspaceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_SUBSCRIBE_TO_WORKSPACE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createSubfolder.
         */
        public java.util.Iterator<MultiDeltaResponse> createSubfolder(
            GrpcWorkspaceService.CreateSubfolderRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_SUBFOLDER, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createInstanceType.
         */
        public java.util.Iterator<MultiDeltaResponse> createInstanceType(
            GrpcWorkspaceService.CreateInstanceTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_INSTANCE_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createEnumerationType.
         */
        public java.util.Iterator<MultiDeltaResponse> createEnumerationType(
            GrpcWorkspaceService.CreateEnumerationTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_ENUMERATION_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to deleteInstanceType.
         */
        public java.util.Iterator<MultiDeltaResponse> deleteInstanceType(
            GrpcWorkspaceService.DeleteInstanceTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_DELETE_INSTANCE_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createPropertyType.
         */
        public java.util.Iterator<MultiDeltaResponse> createPropertyType(
            GrpcWorkspaceService.CreatePropertyTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_PROPERTY_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createOpposablePropertyType.
         */
        public java.util.Iterator<MultiDeltaResponse> createOpposablePropertyType(
            GrpcWorkspaceService.CreateOpposablePropertyTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to deletePropertyType.
         */
        public java.util.Iterator<MultiDeltaResponse> deletePropertyType(
            GrpcWorkspaceService.DeletePropertyTypeRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_DELETE_PROPERTY_TYPE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createInstance.
         */
        public java.util.Iterator<MultiDeltaResponse> createInstance(
            GrpcWorkspaceService.CreateInstanceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_INSTANCE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to deleteInstance.
         */
        public java.util.Iterator<MultiDeltaResponse> deleteInstance(
            GrpcWorkspaceService.DeleteInstanceRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_DELETE_INSTANCE, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to createProperty.
         */
        public java.util.Iterator<MultiDeltaResponse> createProperty(
            GrpcWorkspaceService.CreatePropertyRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_CREATE_PROPERTY, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to deleteProperty.
         */
        public java.util.Iterator<MultiDeltaResponse> deleteProperty(
            GrpcWorkspaceService.DeletePropertyRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_DELETE_PROPERTY, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to propertySet.
         */
        public java.util.Iterator<MultiDeltaResponse> propertySet(
            GrpcWorkspaceService.PropertyRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_PROPERTY_SET, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to propertyAdd.
         */
        public java.util.Iterator<MultiDeltaResponse> propertyAdd(
            GrpcWorkspaceService.PropertyRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_PROPERTY_ADD, getCallOptions(), request);
        }

        /**
         * Iterator over the replies to propertyRemove.
         */
        public java.util.Iterator<MultiDeltaResponse> propertyRemove(
            GrpcWorkspaceService.PropertyRequest request) {
            return blockingServerStreamingCall(
                getChannel(), METHOD_PROPERTY_REMOVE, getCallOptions(), request);
        }
    }

    /**
     * Future-style client with a single method, because a ListenableFuture can carry only one
     * result and createWorkspace is the only unary call.
     */
    public static final class WorkspaceServiceFutureStub extends io.grpc.stub.AbstractStub<WorkspaceServiceFutureStub> {
        /**
         * Used by newFutureStub; the stub starts with default CallOptions.
         */
        private WorkspaceServiceFutureStub(io.grpc.Channel channel) {
            super(channel);
        }

        /**
         * Used by build to carry altered CallOptions into the copy.
         */
        private WorkspaceServiceFutureStub(io.grpc.Channel channel,
                                           io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a future stub of the same type so derived copies keep createWorkspace.
         */
        @Override
        protected WorkspaceServiceFutureStub build(io.grpc.Channel channel,
                                                   io.grpc.CallOptions callOptions) {
            return new WorkspaceServiceFutureStub(channel, callOptions);
        }

        /**
         * Returns a ListenableFuture at once; it completes with the WorkspaceResponse or fails
         * with a StatusRuntimeException, and cancelling the future cancels the underlying call.
         */
        public com.google.common.util.concurrent.ListenableFuture<GrpcConnectService.WorkspaceResponse> createWorkspace(
            GrpcWorkspaceService.CreateWorkspaceRequest request) {
            return futureUnaryCall(
                getChannel().newCall(METHOD_CREATE_WORKSPACE, getCallOptions()), request);
        }
    }

    /**
     * Method ids run from 0 to 23, one per descriptor in declaration order; bindService hands each
     * to a MethodHandlers and invoke switches on it. Ids must stay unique, and each id's case must
     * call the method whose request type matches its descriptor, or the cast in invoke throws
     * ClassCastException.
     */
    private static final int METHODID_CREATE_WORKSPACE = 0;
    private static final int METHODID_DELETE_WORKSPACE = 1;
    private static final int METHODID_CONCLUDE_WORKSPACE_TRANSACTION = 2;
    private static final int METHODID_UPDATE_WORKSPACE = 3;
    private static final int METHODID_COMMIT_WORKSPACE = 4;
    private static final int METHODID_SET_IS_AUTO_UPDATE_WORKSPACE = 5;
    private static final int METHODID_SET_IS_AUTO_COMMIT_WORKSPACE = 6;
    private static final int METHODID_SET_WORKSPACE_NAME = 7;
    private static final int METHODID_SET_WORKSPACE_PARENT = 8;
    /**
     * Id 9 marks the subscription call; its handler is the one whose stream may stay open longest.
     */
    private static final int METHODID_SUBSCRIBE_TO_WORKSPACE = 9;
    private static final int METHODID_CREATE_SUBFOLDER = 10;
    private static final int METHODID_CREATE_INSTANCE_TYPE = 11;
    private static final int METHODID_CREATE_ENUMERATION_TYPE = 12;
    private static final int METHODID_DELETE_INSTANCE_TYPE = 13;
    private static final int METHODID_CREATE_PROPERTY_TYPE = 14;
    private static final int METHODID_CREATE_OPPOSABLE_PROPERTY_TYPE = 15;
    private static final int METHODID_DELETE_PROPERTY_TYPE = 16;
    private static final int METHODID_CREATE_INSTANCE = 17;
    private static final int METHODID_DELETE_INSTANCE = 18;
    private static final int METHODID_CREATE_PROPERTY = 19;
    private static final int METHODID_DELETE_PROPERTY = 20;
    /**
     * Ids 21 to 23 belong to the three PropertyRequest calls, so a swapped id here would silently
     * route one of them to another, since the cast would still succeed.
     */
    private static final int METHODID_PROPERTY_SET = 21;
    private static final int METHODID_PROPERTY_ADD = 22;
    /**
     * Highest id, 23; a new call would take 24 and need its own case in invoke.
     */
    private static final int METHODID_PROPERTY_REMOVE = 23;

    /**
     * Implements all four ServerCalls handler interfaces so one class can be passed to any of the
     * ServerCalls factories; only the unary and server-streaming wrappers are used in bindService.
     */
    private static final class MethodHandlers<Req, Resp> implements
        io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
        io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * Server object whose overrides receive the calls; the same instance is shared by all 24
         * handlers built in one bindService call.
         */
        private final WorkspaceServiceImplBase serviceImpl;
        /**
         * Selects the target method in invoke and never changes after construction.
         */
        private final int methodId;

        MethodHandlers(WorkspaceServiceImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Entry point for unary and server-streaming calls: ServerCalls delivers one decoded
         * request and the response observer. The unchecked casts hold because bindService pairs
         * each id only with the descriptor whose marshaller produces that request type.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // Example: a request for core.WorkspaceService/createInstance reaches the handler
            // built with METHODID_CREATE_INSTANCE, 17, so that case casts to CreateInstanceRequest
            // and calls createInstance on the shared server object.
            switch (methodId) {
                // The only unary case; its observer is cast to carry WorkspaceResponse rather than
                // MultiDeltaResponse.
                case METHODID_CREATE_WORKSPACE:
                    serviceImpl.createWorkspace((GrpcWorkspaceService.CreateWorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<GrpcConnectService.WorkspaceResponse>) responseObserver);
                    break;
                // From here on every case casts the observer to carry MultiDeltaResponse, matching
                // the response marshaller of its descriptor.
                case METHODID_DELETE_WORKSPACE:
                    serviceImpl.deleteWorkspace((GrpcWorkspaceService.WorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CONCLUDE_WORKSPACE_TRANSACTION:
                    serviceImpl.concludeWorkspaceTransaction((GrpcWorkspaceService.WorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_UPDATE_WORKSPACE:
                    serviceImpl.updateWorkspace((GrpcWorkspaceService.WorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_COMMIT_WORKSPACE:
                    serviceImpl.commitWorkspace((GrpcWorkspaceService.WorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_SET_IS_AUTO_UPDATE_WORKSPACE:
                    serviceImpl.setIsAutoUpdateWorkspace((GrpcWorkspaceService.SetIsAutoUpdateWorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_SET_IS_AUTO_COMMIT_WORKSPACE:
                    serviceImpl.setIsAutoCommitWorkspace((GrpcWorkspaceService.SetIsAutoCommitWorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_SET_WORKSPACE_NAME:
                    serviceImpl.setWorkspaceName((GrpcWorkspaceService.SetWorkspaceNameRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_SET_WORKSPACE_PARENT:
                    serviceImpl.setWorkspaceParent((GrpcWorkspaceService.SetWorkspaceParentRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                // Id 9: the subscription call, whose override may keep the observer after
                // returning.
                case METHODID_SUBSCRIBE_TO_WORKSPACE:
                    serviceImpl.subscribeToWorkspace((GrpcWorkspaceService.WorkspaceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_SUBFOLDER:
                    serviceImpl.createSubfolder((GrpcWorkspaceService.CreateSubfolderRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_INSTANCE_TYPE:
                    serviceImpl.createInstanceType((GrpcWorkspaceService.CreateInstanceTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_ENUMERATION_TYPE:
                    serviceImpl.createEnumerationType((GrpcWorkspaceService.CreateEnumerationTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_DELETE_INSTANCE_TYPE:
                    serviceImpl.deleteInstanceType((GrpcWorkspaceService.DeleteInstanceTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_PROPERTY_TYPE:
                    serviceImpl.createPropertyType((GrpcWorkspaceService.CreatePropertyTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_OPPOSABLE_PROPERTY_TYPE:
                    serviceImpl.createOpposablePropertyType((GrpcWorkspaceService.CreateOpposablePropertyTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_DELETE_PROPERTY_TYPE:
                    serviceImpl.deletePropertyType((GrpcWorkspaceService.DeletePropertyTypeRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_INSTANCE:
                    serviceImpl.createInstance((GrpcWorkspaceService.CreateInstanceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_DELETE_INSTANCE:
                    serviceImpl.deleteInstance((GrpcWorkspaceService.DeleteInstanceRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_CREATE_PROPERTY:
                    serviceImpl.createProperty((GrpcWorkspaceService.CreatePropertyRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_DELETE_PROPERTY:
                    serviceImpl.deleteProperty((GrpcWorkspaceService.DeletePropertyRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                // Ids 21 to 23 all cast to PropertyRequest; only the case label decides which of
                // the three methods runs.
                case METHODID_PROPERTY_SET:
                    serviceImpl.propertySet((GrpcWorkspaceService.PropertyRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_PROPERTY_ADD:
                    serviceImpl.propertyAdd((GrpcWorkspaceService.PropertyRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                case METHODID_PROPERTY_REMOVE:
                    serviceImpl.propertyRemove((GrpcWorkspaceService.PropertyRequest) request,
                        (io.grpc.stub.StreamObserver<MultiDeltaResponse>) responseObserver);
                    break;
                // Only reached if a handler were built with an id outside 0 to 23; bindService
                // builds none that way.
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Entry point for client-streaming and bidirectional calls, taking only the observer and
         * returning one for incoming requests. No descriptor here has those types and bindService
         * registers none, so every id falls to the default.
         */
        @Override
        @SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
            io.grpc.stub.StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Hands the protobuf FileDescriptor for GrpcWorkspaceService to tools that inspect the
     * service's schema at runtime, such as gRPC server reflection.
     */
    private static final class WorkspaceServiceDescriptorSupplier
        implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
        @Override
        public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
            return GrpcWorkspaceService.getDescriptor();
        }
    }

    /**
     * Cached descriptor, null until first use; volatile so a thread that reads it non-null also
     * sees the fully built object published by the synchronized block.
     */
    private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

    /**
     * Double-checked lazy initialisation: the first caller builds the descriptor under the class
     * lock, and later callers return the cached one without locking. bindService calls this, so
     * every server definition shares one descriptor.
     */
    public static io.grpc.ServiceDescriptor getServiceDescriptor() {
        // Reads the volatile field once, so the fast path costs a single volatile read.
        io.grpc.ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            // Locks on the class object, so concurrent first callers build the descriptor one at a
            // time.
            synchronized (WorkspaceServiceGrpc.class) {
                // Re-read under the lock: another thread may have finished building while this one
                // waited, and building again would publish a second, different object.
                result = serviceDescriptor;
                if (result == null) {
                    // Lists all 24 descriptors in the same order as the METHODID table, with the
                    // schema supplier attached; bindService starts from this descriptor, so its
                    // method list and bindService's must agree.
                    serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
                        .setSchemaDescriptor(new WorkspaceServiceDescriptorSupplier())
                        .addMethod(METHOD_CREATE_WORKSPACE)
                        .addMethod(METHOD_DELETE_WORKSPACE)
                        .addMethod(METHOD_CONCLUDE_WORKSPACE_TRANSACTION)
                        .addMethod(METHOD_UPDATE_WORKSPACE)
                        .addMethod(METHOD_COMMIT_WORKSPACE)
                        .addMethod(METHOD_SET_IS_AUTO_UPDATE_WORKSPACE)
                        .addMethod(METHOD_SET_IS_AUTO_COMMIT_WORKSPACE)
                        .addMethod(METHOD_SET_WORKSPACE_NAME)
                        .addMethod(METHOD_SET_WORKSPACE_PARENT)
                        .addMethod(METHOD_SUBSCRIBE_TO_WORKSPACE)
                        .addMethod(METHOD_CREATE_SUBFOLDER)
                        .addMethod(METHOD_CREATE_INSTANCE_TYPE)
                        .addMethod(METHOD_CREATE_ENUMERATION_TYPE)
                        .addMethod(METHOD_DELETE_INSTANCE_TYPE)
                        .addMethod(METHOD_CREATE_PROPERTY_TYPE)
                        .addMethod(METHOD_CREATE_OPPOSABLE_PROPERTY_TYPE)
                        .addMethod(METHOD_DELETE_PROPERTY_TYPE)
                        .addMethod(METHOD_CREATE_INSTANCE)
                        .addMethod(METHOD_DELETE_INSTANCE)
                        .addMethod(METHOD_CREATE_PROPERTY)
                        .addMethod(METHOD_DELETE_PROPERTY)
                        .addMethod(METHOD_PROPERTY_SET)
                        .addMethod(METHOD_PROPERTY_ADD)
                        .addMethod(METHOD_PROPERTY_REMOVE)
                        .build();
                }
            }
        }
        // Non-null on every path: either the cached value or the one just built.
        return result;
    }
}

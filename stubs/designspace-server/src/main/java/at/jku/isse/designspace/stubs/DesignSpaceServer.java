/*
 * Serves both gRPC services from one shared in-memory Repository: start binds them to localhost on
 * the given port, and main blocks until the server terminates. Every ConnectService handler and
 * WorkspaceService.createWorkspace go through answer, which sends one response and completes, or
 * reports an IllegalArgumentException as INVALID_ARGUMENT. The other WorkspaceService handlers,
 * except subscribeToWorkspace, pass the workspace id, the observer and a lambda to
 * repository.call. subscribeToWorkspace casts the observer to ServerCallStreamObserver, passes it
 * to repository.subscribe without completing it, and reports an IllegalArgumentException as
 * NOT_FOUND.
 */
package at.jku.isse.designspace.stubs;

import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.ConnectServiceGrpc;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.*;
import at.jku.isse.designspace.endpoints.grpc.workspace.GrpcWorkspaceService.*;
import at.jku.isse.designspace.endpoints.grpc.workspace.WorkspaceServiceGrpc;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

import static at.jku.isse.designspace.endpoints.grpc.common.DeltaKind.*;

/**
 * Stand-in for the DesignSpace server, which can't be had: a small gRPC server for
 * core.ConnectService and core.WorkspaceService on localhost, written from the SDK's calls. It
 * keeps users, tools and workspaces in memory; each workspace's content is built from deltas, a
 * child workspace starts from its parent's content and exchanges changes with it by commit and
 * update. Port from -Ddesignspace.server.port (default 50051, the SDK's own fallback).
 */
public class DesignSpaceServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("designspace.server.port", 50051);
        Server server = start(port);
        System.out.println("DesignSpace stand-in listening on localhost:" + port);
        server.awaitTermination();
    }

    public static Server start(int port) throws IOException {
        Repository repository = new Repository();
        return NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
                .addService(new ConnectService(repository))
                .addService(new WorkspaceService(repository))
                .build().start();
    }

    private static <T> void answer(StreamObserver<T> observer, Supplier<T> response) {
        try {
            observer.onNext(response.get());
            observer.onCompleted();
        } catch (IllegalArgumentException e) {
            observer.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    static final class ConnectService extends ConnectServiceGrpc.ConnectServiceImplBase {
        private final Repository repository;

        ConnectService(Repository repository) {
            this.repository = repository;
        }

        @Override
        public void allWorkspaces(NullRequest r, StreamObserver<MultiWorkspaceResponse> o) {
            answer(o, () -> MultiWorkspaceResponse.newBuilder().addAllWorkspace(repository.workspaces()).build());
        }

        @Override
        public void registerUser(RegisterUserRequest r, StreamObserver<UserResponse> o) {
            answer(o, () -> repository.registerUser(r.getName()));
        }

        @Override
        public void allUsers(NullRequest r, StreamObserver<MultiUserResponse> o) {
            answer(o, () -> MultiUserResponse.newBuilder().addAllUser(repository.users()).build());
        }

        @Override
        public void registerTool(RegisterToolRequest r, StreamObserver<ToolResponse> o) {
            answer(o, () -> repository.registerTool(r.getName(), r.getVersion()));
        }

        @Override
        public void allTools(NullRequest r, StreamObserver<MultiToolResponse> o) {
            answer(o, () -> MultiToolResponse.newBuilder().addAllTool(repository.tools()).build());
        }

        @Override
        public void createSubfolder(FolderRequest r, StreamObserver<FolderResponse> o) {
            answer(o, () -> repository.createFolder(r.getWorkspaceId(), r.getFolderId(), r.getName()));
        }

        @Override
        public void deleteSubfolder(FolderRequest r, StreamObserver<FolderResponse> o) {
            answer(o, () -> repository.deleteFolder(r.getWorkspaceId(), r.getFolderId()));
        }

        @Override
        public void getFolderStructure(FolderRequest r, StreamObserver<MultiFolderResponse> o) {
            answer(o, () -> MultiFolderResponse.newBuilder().addAllFolder(repository.folderStructure(r.getWorkspaceId(), r.getFolderId())).build());
        }
    }

    static final class WorkspaceService extends WorkspaceServiceGrpc.WorkspaceServiceImplBase {
        private final Repository repository;

        WorkspaceService(Repository repository) {
            this.repository = repository;
        }

        @Override
        public void createWorkspace(CreateWorkspaceRequest r, StreamObserver<WorkspaceResponse> o) {
            answer(o, () -> repository.createWorkspace(r));
        }

        @Override
        public void deleteWorkspace(WorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                repository.delete(c.w);
                return 0;
            });
        }

        /** Ends a transaction: a commit where autoCommit is set. */
        @Override
        public void concludeWorkspaceTransaction(WorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                if (c.w.autoCommit) repository.commit(c.w);
                return 0;
            });
        }

        @Override
        public void updateWorkspace(WorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                c.out.addAll(repository.pull(c.w));
                return 0;
            });
        }

        @Override
        public void commitWorkspace(WorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                repository.commit(c.w);
                return 0;
            });
        }

        @Override
        public void setIsAutoUpdateWorkspace(SetIsAutoUpdateWorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                c.w.autoUpdate = r.getIsAutoUpdate();
                if (c.w.autoUpdate) c.out.addAll(repository.pull(c.w));
                return 0;
            });
        }

        @Override
        public void setIsAutoCommitWorkspace(SetIsAutoCommitWorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                c.w.autoCommit = r.getIsAutoCommit();
                if (c.w.autoCommit) repository.commit(c.w);
                return 0;
            });
        }

        @Override
        public void setWorkspaceName(SetWorkspaceNameRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                c.w.name = r.getWorkspaceName();
                return 0;
            });
        }

        @Override
        public void setWorkspaceParent(SetWorkspaceParentRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> {
                repository.reparent(c, r.getParentWorkspaceId(), r.getIsAutoUpdate(), r.getIsAutoCommit());
                return 0;
            });
        }

        @Override
        public void subscribeToWorkspace(WorkspaceRequest r, StreamObserver<MultiDeltaResponse> o) {
            try {
                repository.subscribe(r.getWorkspaceId(), (ServerCallStreamObserver<MultiDeltaResponse>) o);
            } catch (IllegalArgumentException e) {
                o.onError(Status.NOT_FOUND.withDescription(e.getMessage()).asRuntimeException());
            }
        }

        @Override
        public void createSubfolder(CreateSubfolderRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createFolder(r.getName(), r.getParentFolderId()));
        }

        @Override
        public void createInstanceType(CreateInstanceTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createInstanceType(r.getName(), r.getFolderId(), r.getSuperInstanceTypeIdsList()));
        }

        @Override
        public void createEnumerationType(CreateEnumerationTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createEnumerationType(r.getName(), r.getFolderId(), r.getLiteralsList()));
        }

        @Override
        public void deleteInstanceType(DeleteInstanceTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.deleteElement(r.getInstanceTypeId()));
        }

        @Override
        public void createPropertyType(CreatePropertyTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createPropertyType("PropertyType", r.getInstanceTypeId(), r.getPropertyName(),
                    r.getCardinality(), r.getReferencedInstanceTypeId(), r.getNativeType()));
        }

        @Override
        public void createOpposablePropertyType(CreateOpposablePropertyTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createOpposablePropertyType(r.getInstanceTypeAId(), r.getPropertyNameA(),
                    r.getCardinalityA(), r.getInstanceTypeBId(), r.getPropertyNameB(), r.getCardinalityB()));
        }

        @Override
        public void deletePropertyType(DeletePropertyTypeRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.deletePropertyType(r.getInstanceTypeId(), r.getPropertyName()));
        }

        @Override
        public void createInstance(CreateInstanceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.create("Instance", r.getInstanceTypeId(), r.getName(), 0));
        }

        @Override
        public void deleteInstance(DeleteInstanceRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.deleteElement(r.getInstanceId()));
        }

        @Override
        public void createProperty(CreatePropertyRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.createProperty(r.getTypedElementId(), r.getName()));
        }

        @Override
        public void deleteProperty(DeletePropertyRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.deleteProperty(r.getTypedElementId(), r.getName()));
        }

        @Override
        public void propertySet(PropertyRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.update(PROPERTY_UPDATED_SET, r.getTypedElementId(), r.getName(), r.getValue(), r.getIndexOrKey()));
        }

        @Override
        public void propertyAdd(PropertyRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.update(PROPERTY_UPDATED_ADD, r.getTypedElementId(), r.getName(), r.getValue(), r.getIndexOrKey()));
        }

        @Override
        public void propertyRemove(PropertyRequest r, StreamObserver<MultiDeltaResponse> o) {
            repository.call(r.getWorkspaceId(), o, c -> c.update(PROPERTY_UPDATED_REMOVE, r.getTypedElementId(), r.getName(), r.getValue(), r.getIndexOrKey()));
        }
    }
}

/*
 * Turns workspace and model operations into blocking gRPC calls and mirrors the server's answers
 * into the local Workspace model. Almost every method builds a request keyed by the workspace id
 * and calls the stub that service() returns. It then hands the response to GrpcUtils, which
 * applies the returned deltas to the given workspace. Workspace-level calls then pass what
 * applyResponse returned to fireWorkspaceUpdated, and creation calls take the created element from
 * the response. Subscriptions drain a server stream on a static thread pool shared by all
 * instances.
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.workspace.GrpcWorkspaceService.*;
import at.jku.isse.designspace.endpoints.grpc.workspace.WorkspaceServiceGrpc;
import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.EnumerationType;
import at.jku.isse.designspace.sdk.core.model.Folder;
import at.jku.isse.designspace.sdk.core.model.Instance;
import at.jku.isse.designspace.sdk.core.model.InstanceType;
import at.jku.isse.designspace.sdk.core.model.Property;
import at.jku.isse.designspace.sdk.core.model.PropertyType;
import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import lombok.val;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static at.jku.isse.designspace.sdk.core.model.Workspace.logger;

/**
 * Typed on the blocking workspace stub, so each call here waits for the server's reply before its
 * response is applied locally.
 */
public class WorkspaceServiceGrpcStub extends AuditCapableStub<WorkspaceServiceGrpc.WorkspaceServiceBlockingStub> {

    /**
     * Shared by every instance of this class. Each subscription keeps one thread busy for as long
     * as its stream has more messages. A cached pool creates threads on demand, so one open
     * subscription never delays another.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();

    public WorkspaceServiceGrpcStub(final Supplier<Long> auditSupplier) {
        // The stub is bound to the channel that Channel.get() yields at construction time. The
        // audit supplier is handed to the superclass unchanged.
        super(auditSupplier, WorkspaceServiceGrpc.newBlockingStub(Channel.get()));
    }

    /**
     * Synchronized on this stub, so two creations through the same instance never overlap. Unlike
     * the other methods, the returned Workspace is built locally from the server's id plus the
     * arguments, and no deltas are applied.
     */
    public synchronized Workspace createWorkspace(final String name, final Workspace parentWorkspace, final User user,
                                                  final Tool tool,final boolean autoUpdate, final boolean autoCommit) {
        val builder = CreateWorkspaceRequest.newBuilder().setIsAutoUpdate(autoUpdate).setIsAutoCommit(autoCommit);
        // Optional arguments that are null are left unset instead of passed to the protobuf
        // setters, which reject null.
        if (name != null) builder.setName(name);
        if (parentWorkspace != null) builder.setParentWorkspaceId(parentWorkspace.id());
        if (user != null) builder.setUserId(user.id());
        if (tool != null) builder.setToolId(tool.id());
        val response = this.service().createWorkspace(builder.build());
        val model = new Workspace(response.getId(), name, parentWorkspace, user, tool, autoUpdate, autoCommit);
        logger.debug("{};***createWorkspace;parentWorkspace={},autoUpdate={},autoCommit={},{}",
                model, parentWorkspace, autoUpdate, autoCommit, model.debug_deltasAppliedToWorkspace);
        return model;
    }

    /**
     * Sends no client id. The response is applied before the workspace leaves the static
     * Workspace.workspaces map, so those deltas still reach the local model. No update event is
     * fired.
     */
    public void deleteWorkspace(final Workspace workspace) {
        final WorkspaceRequest wRequest = WorkspaceRequest.newBuilder().setWorkspaceId(workspace.id()).build();
        logger.debug("{};***deleteWorkspace;", workspace);
        val response = this.service().deleteWorkspace(wRequest);
        GrpcUtils.applyResponse(response, workspace);
        Workspace.workspaces.remove(workspace.id());
    }

    /**
     * Sets the auto-update flag on the server. Listeners are notified with the result of applying
     * the response, so they see the deltas only after the local model already holds them.
     */
    public void setIsAutoUpdateWorkspace(final Workspace workspace, final boolean autoUpdate) {
        final SetIsAutoUpdateWorkspaceRequest isAutoUpdateRequest = SetIsAutoUpdateWorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setIsAutoUpdate(autoUpdate).setClientId(workspace.UUID).build();
        val response = this.service().setIsAutoUpdateWorkspace(isAutoUpdateRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***setIsAutoUpdateWorkspace;autoUpdate={},{}", workspace, autoUpdate, workspace.debug_deltasAppliedToWorkspace);
    }

    /**
     * Same sequence as the auto-update setter, applied to the auto-commit flag.
     */
    public void setIsAutoCommitWorkspace(final Workspace workspace, final boolean autoCommit) {
        final SetIsAutoCommitWorkspaceRequest isAutoCommitRequest = SetIsAutoCommitWorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setIsAutoCommit(autoCommit).setClientId(workspace.UUID).build();
        val response = this.service().setIsAutoCommitWorkspace(isAutoCommitRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***setIsAutoCommitWorkspace;autoCommit={},{}", workspace, autoCommit, workspace.debug_deltasAppliedToWorkspace);
    }

    /**
     * Carries the workspace UUID as client id, as most workspace-level requests here do. Whatever
     * deltas come back are applied and then announced.
     */
    public void updateWorkspace(final Workspace workspace) {
        final WorkspaceRequest wRequest = WorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setClientId(workspace.UUID).build();
        val response = this.service().updateWorkspace(wRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***updateWorkspace;{}", workspace, workspace.debug_deltasAppliedToWorkspace);
    }

    /**
     * Commit uses the same request shape and apply-then-fire order as updateWorkspace. Only the
     * RPC differs.
     */
    public void commitWorkspace(final Workspace workspace) {
        final WorkspaceRequest wRequest = WorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setClientId(workspace.UUID).build();
        val response = this.service().commitWorkspace(wRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***commitWorkspace;{}", workspace, workspace.debug_deltasAppliedToWorkspace);
    }

    /**
     * Same request shape and apply-then-fire order as commit, but calls
     * concludeWorkspaceTransaction.
     */
    public void concludeWorkspaceTransaction(final Workspace workspace) {
        final WorkspaceRequest wRequest = WorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setClientId(workspace.UUID).build();
        val response = this.service().concludeWorkspaceTransaction(wRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***concludeWorkspaceTransaction;{}", workspace, workspace.debug_deltasAppliedToWorkspace);
    }

    /**
     * The new name reaches the local model only through the applied response, not by being set
     * directly here.
     */
    public void setWorkspaceName(final Workspace workspace, final String workspaceName) {
        final SetWorkspaceNameRequest setWorkspaceNameRequest = SetWorkspaceNameRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setWorkspaceName(workspaceName).setClientId(workspace.UUID).build();
        val response = this.service().setWorkspaceName(setWorkspaceNameRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};  *setWorkspaceName;workspaceName={}", workspace, workspaceName);
    }

    /**
     * Unlike createWorkspace, parentWorkspace must not be null here, because its id is read
     * unconditionally.
     */
    public void setWorkspaceParent(
            final Workspace workspace, final Workspace parentWorkspace, final boolean autoUpdate, final boolean autoCommit
    ) {
        final SetWorkspaceParentRequest setWorkspaceParentRequest = SetWorkspaceParentRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setParentWorkspaceId(parentWorkspace.id()).setIsAutoUpdate(autoUpdate)
                .setIsAutoCommit(autoCommit).setClientId(workspace.UUID).build();
        val response = this.service().setWorkspaceParent(setWorkspaceParentRequest);
        workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(response, workspace));
        logger.debug("{};***setWorkspaceParent;parentWorkspace={},autoUpdate={},autoCommit={}", workspace, parentWorkspace, autoUpdate, autoCommit);
    }

    /**
     * The caller returns only after the initial part of the stream has been applied, so the
     * workspace is populated when this method ends.
     */
    public void subscribeToWorkspace(final Workspace workspace) {
        final WorkspaceRequest wRequest = WorkspaceRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setClientId(workspace.UUID).build();
        // apply the initial sync, then keep applying further updates from the same stream in the background
        final Iterator<MultiDeltaResponse> deltaResponseIterator = this.service().subscribeToWorkspace(wRequest);
        GrpcUtils.applyResponse(deltaResponseIterator, workspace);
        logger.debug("{};subscribeToWorkspace;", workspace);

        // The background task reuses the same iterator, so it continues exactly where the
        // synchronous apply stopped.
        executorService.submit(() -> {
            // hasNext blocks until the server sends the next message or ends the stream. The loop
            // ends once it returns false.
            while (deltaResponseIterator.hasNext()) {
                // The try sits inside the loop, so an exception thrown while applying or
                // announcing one response is printed, and the loop moves on to the next message.
                try{
                    workspace.fireWorkspaceUpdated(GrpcUtils.applyResponse(deltaResponseIterator, workspace));
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The parent is given as a plain Instance, and only its raw id value is sent. The returned
     * Folder is whatever element the applied response marks as the main one.
     */
    public Folder createSubfolder(final Workspace workspace, final Instance parentFolder, final String name) {
        final CreateSubfolderRequest createSubfolderRequest = CreateSubfolderRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setParentFolderId(parentFolder.id().value()).setName(name).build();
        val response = this.service().createSubfolder(createSubfolderRequest);
        final Folder model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};***createSubfolder;parentFolder={},name={}", workspace, parentFolder, name);
        return model;
    }

    /**
     * Supertypes are sent as raw id values in argument order. For supertypes with ids 4 and 9, the
     * request carries [4, 9]. With no varargs, the list is empty.
     */
    public InstanceType createInstanceType(final Workspace workspace, final String typeName, final Folder folder, final InstanceType... superTypes) {
        final CreateInstanceTypeRequest createInstanceTypeRequest = CreateInstanceTypeRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setName(typeName).setFolderId(folder.id().value())
                .addAllSuperInstanceTypeIds(Arrays.asList(superTypes).stream().map(superType -> superType.id().value()).collect(Collectors.toList()))
                .build();
        val response = this.service().createInstanceType(createInstanceTypeRequest);
        InstanceType model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};***createInstanceType;instanceType={};superTypes={}", workspace, model, superTypes);
        return model;
    }

    /**
     * Literals are sent in argument order. The created type is read from the applied response.
     */
    public EnumerationType createEnumerationType(final Workspace workspace, final String enumName, final Folder folder, final String... literals) {
        final CreateEnumerationTypeRequest createEnumerationTypeRequest = CreateEnumerationTypeRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setName(enumName).addAllLiterals(Arrays.asList(literals)).setFolderId(folder.id().value()).build();
        val response = this.service().createEnumerationType(createEnumerationTypeRequest);
        EnumerationType model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};***createEnumerationType;enumerationType={},literals={}", workspace, model, literals);
        return model;
    }

    /**
     * Logged before the call, since nothing comes back to log. Creation methods log afterwards
     * because they include the created model.
     */
    public void deleteInstanceType(final Workspace workspace, final InstanceType instanceType) {
        final DeleteInstanceTypeRequest deleteInstanceTypeRequest = DeleteInstanceTypeRequest.newBuilder()
                .setWorkspaceId(workspace.id()).setInstanceTypeId(instanceType.id().value()).build();
        logger.debug("{};***deleteInstanceType;instanceType={}", workspace, instanceType);
        val response = this.service().deleteInstanceType(deleteInstanceTypeRequest);
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * Every reference argument and nativeType is dereferenced or set directly, so none may be
     * null. The cardinality travels as its toString form.
     */
    public PropertyType createPropertyType(
            final Workspace workspace, final InstanceType instanceType, final String name,
            final Cardinality cardinality, final InstanceType referencedType, final String nativeType
    ) {
        final CreatePropertyTypeRequest createPropertyTypeRequest = CreatePropertyTypeRequest.newBuilder().setWorkspaceId(workspace.id())
                .setInstanceTypeId(instanceType.id().value()).setPropertyName(name).setCardinality(cardinality.toString())
                .setReferencedInstanceTypeId(referencedType.id().value()).setNativeType(nativeType).build();
        val response = this.service().createPropertyType(createPropertyTypeRequest);
        PropertyType model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};  *createPropertyType;instanceType={},propertyType={}", workspace, instanceType, model);
        return model;
    }

    /**
     * One request describes both ends, A and B, each with its own type, name and cardinality. A
     * single PropertyType, the response's main element, is returned.
     */
    public PropertyType createOpposablePropertyType(final Workspace workspace, final InstanceType instanceTypeA, final String nameA, final Cardinality cardinalityA,
                                                    final InstanceType instanceTypeB, final String nameB, final Cardinality cardinalityB) {
        final CreateOpposablePropertyTypeRequest createOpposablePropertyTypeRequest = CreateOpposablePropertyTypeRequest.newBuilder().setWorkspaceId(workspace.id())
                .setInstanceTypeAId(instanceTypeA.id().value()).setPropertyNameA(nameA).setCardinalityA(cardinalityA.toString()).setInstanceTypeBId(instanceTypeB.id().value())
                .setPropertyNameB(nameB).setCardinalityB(cardinalityB.toString()).build();
        val response = this.service().createOpposablePropertyType(createOpposablePropertyTypeRequest);
        PropertyType model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};  *createOpposablePropertyType;instanceType={},propertyType={}", workspace, instanceTypeA, model);
        return model;
    }

    public void deletePropertyType(final Workspace workspace, final PropertyType propertyType) {
        final InstanceType holder = workspace.instanceTypes().stream()
                .filter(t -> propertyType.equals(t.propertyAsValueOrNull("@propertyTypeOf_" + propertyType.name()))).findAny().get();
        final DeletePropertyTypeRequest deletePropertyTypeRequest = DeletePropertyTypeRequest.newBuilder().setWorkspaceId(workspace.id())
                .setInstanceTypeId(holder.id().value()).setPropertyName(propertyType.name()).build();
        logger.debug("{};  *deletePropertyType;instanceType={},propertyType={}", workspace, holder, propertyType);
        val response = this.service().deletePropertyType(deletePropertyTypeRequest);
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * The new instance's name and type go to the server. The Instance returned is the main element
     * from the applied response.
     */
    public Instance createInstance(final Workspace workspace, final String name, final InstanceType type) {
        final CreateInstanceRequest createInstanceRequest = CreateInstanceRequest.newBuilder().setWorkspaceId(workspace.id())
                .setInstanceTypeId(type.id().value()).setName(name).build();
        val response = this.service().createInstance(createInstanceRequest);
        final Instance model = GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        logger.debug("{};***createInstance;instance={}", workspace, model);
        return model;
    }

    /**
     * Only the instance id is sent. The local removal comes from applying the response.
     */
    public void deleteInstance(final Workspace workspace, final Instance instance) {
        final DeleteInstanceRequest deleteInstanceRequest = DeleteInstanceRequest.newBuilder().setWorkspaceId(workspace.id())
                .setInstanceId(instance.id().value()).build();
        logger.debug("{};***deleteInstance;instance={}", workspace, instance);
        val response = this.service().deleteInstance(deleteInstanceRequest);
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * The element returned by applyResponseAndObtainMainElement is discarded. The result is
     * instead read from element.property(propertyName), so it relies on the applied deltas having
     * added the property to that element.
     */
    public Property createProperty(final Workspace workspace, final Element element, final String propertyName) {
        final CreatePropertyRequest createPropertyRequest = CreatePropertyRequest.newBuilder().setWorkspaceId(workspace.id())
                .setTypedElementId(element.id().value()).setName(propertyName).build();
        val response = this.service().createProperty(createPropertyRequest);
        GrpcUtils.applyResponseAndObtainMainElement(response, workspace);
        val property = element.property(propertyName);
        logger.debug("{};  *createProperty;instance={},property={}", workspace, element, property);
        return property;
    }

    /**
     * The property is identified by its owning element's id and its name, not by an id of its own.
     */
    public void deleteProperty(final Workspace workspace, final Property property) {
        final DeletePropertyRequest deletePropertyRequest = DeletePropertyRequest.newBuilder().setWorkspaceId(workspace.id())
                .setTypedElementId(property.element.id().value()).setName(property.name).build();
        logger.debug("{};  *deleteProperty;instance={},property={}", workspace, property.element, property);
        val response = this.service().deleteProperty(deletePropertyRequest);
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * A value that is an Element is swapped for its id, so references travel as ids and the log
     * records the id. Both indexOrKey and value then pass through GrpcUtils.serializeValue.
     */
    public void propertySet(final Workspace workspace, final Property property, Object indexOrKey, Object value) {
        if (value instanceof Element) {
            value = ((Element) value).id();
        }
        final PropertyRequest.Builder builder = PropertyRequest.newBuilder().setWorkspaceId(workspace.id())
                .setTypedElementId(property.element.id().value()).setName(property.name)
                .setIndexOrKey(GrpcUtils.serializeValue(indexOrKey)).setValue(GrpcUtils.serializeValue(value));
        logger.debug("{};  *propertySet;instance={},property={},indexOrKey={},value={}", workspace, property.element, property, indexOrKey, value);
        val response = this.service().propertySet(builder.build());
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * Builds the same request as propertySet, including the Element-to-id swap, but calls
     * propertyAdd.
     */
    public void propertyAdd(final Workspace workspace, final Property property, Object indexOrKey, Object value) {
        if (value instanceof Element) {
            value = ((Element) value).id();
        }
        final PropertyRequest.Builder builder = PropertyRequest.newBuilder().setWorkspaceId(workspace.id())
                .setTypedElementId(property.element.id().value()).setName(property.name)
                .setIndexOrKey(GrpcUtils.serializeValue(indexOrKey)).setValue(GrpcUtils.serializeValue(value));
        logger.debug("{};  *propertyAdd;instance={},property={},indexOrKey={},value={}", workspace, property.element, property, indexOrKey, value);
        val response = this.service().propertyAdd(builder.build());
        GrpcUtils.applyResponse(response, workspace);
    }

    /**
     * Builds the same request as propertySet and propertyAdd, so a removed reference is also
     * matched by element id. Only the RPC differs.
     */
    public void propertyRemove(final Workspace workspace, final Property property, Object indexOrKey, Object value) {
        if (value instanceof Element) {
            value = ((Element) value).id();
        }
        final PropertyRequest.Builder builder = PropertyRequest.newBuilder().setWorkspaceId(workspace.id())
                .setTypedElementId(property.element.id().value()).setName(property.name)
                .setIndexOrKey(GrpcUtils.serializeValue(indexOrKey)).setValue(GrpcUtils.serializeValue(value));
        logger.debug("{};  *propertyRemove;instance={},property={},indexOrKey={},value={}", workspace, property.element, property, indexOrKey, value);
        val response = this.service().propertyRemove(builder.build());
        GrpcUtils.applyResponse(response, workspace);
    }
}

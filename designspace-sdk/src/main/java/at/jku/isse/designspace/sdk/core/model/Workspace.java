/*
 * Keeps a client-side replica of one server workspace: elements and their properties are built
 * only from deltas passed to applyToWorkspace, indexed by id, and changed locally only through
 * those deltas. Creation, commit, update and parent changes go to the server through the gRPC
 * stubs held by DesignSpace. connect must run first, since it subscribes and then resolves the
 * root folder and base types by name, and update, commit and concludeTransaction assert it.
 * Listeners hear about a delta batch through fireWorkspaceUpdated.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.deltas.ElementDeleted;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.ConnectServiceGrpcStub;
import at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.GrpcUtils;
import at.jku.isse.designspace.sdk.core.model.utils.Assert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Workspace {
		
	public static final Logger logger = LoggerFactory.getLogger("ds4.sdk.workspace");

    public long UUID = System.nanoTime();
    /**
     * Every constructed workspace is registered here by id; a later workspace with the same id
     * replaces the earlier entry.
     */
    public static final HashMap<Long, Workspace> workspaces = new HashMap();

    // properties

    long id;
    public String name = null;
    public User user = null;
    public Tool tool = null;
    public Workspace parent = null;
    /**
     * Set by connect and cleared by disconnect; update, commit and concludeTransaction assert it.
     */
    public boolean isConnected = false;
    public boolean isAutoUpdate = false;
    public boolean isAutoCommit = false;

    // per-workspace instance types
    public InstanceType META_INSTANCE_TYPE;
    /**
     * These and the folder fields below stay null until findFoldersAndTypes fills them during
     * connect or setParent.
     */
    public InstanceType META_PROPERTY_TYPE;
    public InstanceType ELEMENT;
    public InstanceType INSTANCE_TYPE;
    public InstanceType FOLDER_TYPE;
    public InstanceType ENUMERATION_TYPE;
    public InstanceType INTEGER;
    public InstanceType REAL;
    public InstanceType STRING;
    public InstanceType BOOLEAN;
    public InstanceType DATE;

    // root folder

    public Folder ROOT_FOLDER;
    public Folder TYPES_FOLDER;
    public Folder PROJECTS_FOLDER;
    // Listeners

    private final Set<WorkspaceListener> listeners = new HashSet<WorkspaceListener>();

    // elements

    private HashSet instanceTypes = new HashSet();
    /**
     * Sole index of known elements, filled only by ElementCreated deltas in applyToWorkspace and
     * read by findElement.
     */
    private Map<Id, Element> elementById = new HashMap();

    /**
     * Keyed by delta id to skip repeats; it is replaced with an empty map after transactions,
     * updates, commits and auto-flag changes, so duplicate detection only spans deltas since the
     * last reset.
     */
    public HashMap<Long, Delta> deltasProcessed = new HashMap(); // all deltas thus far received and processed/applied


    // properties

    public boolean isPublicWorkspace() {
        return id == 1;
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public User user() {
        return user;
    }

    public Tool tool() {
        return tool;
    }

    public boolean isAutoUpdate() {
        return isAutoUpdate;
    }

    public boolean isAutoCommit() {
        return isAutoCommit;
    }

    public Workspace parent() {
        return parent;
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public String toString() {
    	
        return name + "{" + id() + "}<Workspace>";
    }

    // constructors


    public Workspace(long id, String name, Workspace parent, User user, Tool tool, boolean isAutoUpdate, boolean isAutoCommit) {
        GrpcUtils.logger.debug(";#{};new Workspace;", id);

        this.id = id;
        this.name = name;
        this.parent = parent;
        this.user = user;
        // Registers back with the user and the tool so each side can reach the other.
        if (this.user != null)
            this.user.addWorkspace(this);
        this.tool = tool;
        if (this.tool != null)
            this.tool.addWorkspace(this);
        this.isAutoUpdate = isAutoUpdate;
        this.isAutoCommit =  isAutoCommit;
        this.isConnected = false;
        // Registration happens at construction, before any connect.
        workspaces.put(this.id, this);
    }

    // connect/disconnect/transaction

    public Workspace connect() {
        // A second call returns without subscribing again.
        if (isConnected)
            return this;

        isConnected = true;
        // Subscribing comes before the lookups, because findElement only sees elements whose
        // creation deltas have already been applied.
        DesignSpace.workspaceServiceGrpcStub.subscribeToWorkspace(this);
        findFoldersAndTypes();

        return this;
    }

    private void findFoldersAndTypes() {
        // get folder structure
        List<ConnectServiceGrpcStub.FolderIdName> folders = DesignSpace.connectServiceGrpcStub.getFolderStructure(this, 0L);

        // The first entry of the folder list is taken as the root; the types and projects folders
        // and the base types are then found by name beneath it.
        ROOT_FOLDER = findElement(Id.of(folders.get(0).id));
        TYPES_FOLDER = ROOT_FOLDER.subfolder("types");
        PROJECTS_FOLDER = ROOT_FOLDER.subfolder("projects");
        META_INSTANCE_TYPE = TYPES_FOLDER.instanceTypeWithName("MetaInstanceType");
        META_PROPERTY_TYPE = TYPES_FOLDER.instanceTypeWithName("MetaPropertyInstanceType");
        ELEMENT = TYPES_FOLDER.instanceTypeWithName("Element");
        INSTANCE_TYPE = TYPES_FOLDER.instanceTypeWithName("Instance");
        FOLDER_TYPE = TYPES_FOLDER.instanceTypeWithName("Folder");
        ENUMERATION_TYPE = TYPES_FOLDER.instanceTypeWithName("Enumeration");
        STRING = TYPES_FOLDER.instanceTypeWithName("String");
        INTEGER = TYPES_FOLDER.instanceTypeWithName("Integer");
        REAL = TYPES_FOLDER.instanceTypeWithName("Real");
        BOOLEAN = TYPES_FOLDER.instanceTypeWithName("Boolean");
        DATE = TYPES_FOLDER.instanceTypeWithName("Date");
    }

    /**
     * Drops listeners, all cached elements and deltasProcessed, so reconnecting rebuilds the
     * workspace from the deltas the subscription sends again.
     */
    public void disconnect() {
        listeners.clear();
        isConnected = false;
        instanceTypes = new HashSet();
        elementById = new HashMap();
        deltasProcessed = new HashMap();
    }

    /**
     * Like update and commit, requires connect and clears the processed-delta map once the server
     * call returns.
     */
    public void concludeTransaction() {
        Assert.isTrue(isConnected, "Workspace " + id() + " was never connected to the DesignSpace but is used");
        DesignSpace.workspaceServiceGrpcStub.concludeWorkspaceTransaction(this);
        deltasProcessed = new HashMap();
    }

    public void update() {
        Assert.isTrue(isConnected, "Workspace " + id() + " was never connected to the DesignSpace but is used");
        DesignSpace.workspaceServiceGrpcStub.updateWorkspace(this);
        deltasProcessed = new HashMap();
    }

    public void commit() {
        Assert.isTrue(isConnected, "Workspace " + id() + " was never connected to the DesignSpace but is used");
        DesignSpace.workspaceServiceGrpcStub.commitWorkspace(this);
        deltasProcessed = new HashMap();
    }

    public void setParent(Workspace parentWorkspace, boolean autoUpdate, boolean autoCommit) {
        // Local caches are emptied before the server call, so elements must be recreated from
        // deltas before findFoldersAndTypes can resolve the root again.
        instanceTypes = new HashSet();
        elementById = new HashMap();
        deltasProcessed = new HashMap();
        DesignSpace.workspaceServiceGrpcStub.setWorkspaceParent(this, parentWorkspace, autoUpdate, autoCommit);
        parent = parentWorkspace;
        isAutoUpdate = autoUpdate;
        isAutoCommit = autoCommit;
        findFoldersAndTypes();
    }

    public void setIsAutoUpdate(boolean autoUpdate) {
        // The local flag changes before the server is told.
        isAutoUpdate = autoUpdate;
        DesignSpace.workspaceServiceGrpcStub.setIsAutoUpdateWorkspace(this, autoUpdate);
        deltasProcessed = new HashMap();
    }

    public void setIsAutoCommit(boolean autoCommit) {
        isAutoCommit= autoCommit;
        DesignSpace.workspaceServiceGrpcStub.setIsAutoCommitWorkspace(this, autoCommit);
        deltasProcessed = new HashMap();
    }

    public void setName(String name) {
        this.name = name;
        DesignSpace.workspaceServiceGrpcStub.setWorkspaceName(this, name);
    }

    // Create the requested instance type

    public InstanceType createInstanceType(String typeName) {
        // Defaults to the types folder and the plain Instance type as supertype, both resolved at
        // connect.
        return createInstanceType(typeName, TYPES_FOLDER, INSTANCE_TYPE);
    }

    public InstanceType createInstanceType(String typeName, Folder folder) {
        return createInstanceType(typeName, folder, INSTANCE_TYPE);
    }

    public InstanceType createInstanceType(String typeName, Folder folder, InstanceType ... superInstanceTypes) {
        Assert.notNull(typeName, "name must not be null");
        Assert.notNull(superInstanceTypes, "superInstanceTypes must not be null");
        Arrays.asList(superInstanceTypes).forEach(st -> Assert.notNull(st, "superInstanceType must not be null"));

        // A null folder falls back to the types folder; the returned type object comes from the
        // stub.
        return DesignSpace.workspaceServiceGrpcStub.createInstanceType(this, typeName, folder == null ? TYPES_FOLDER : folder, superInstanceTypes);
    }

    public EnumerationType createEnumerationType(String enumName, Folder folder, String ... literals) {
        Assert.notNull(enumName, "name must not be null");

        return DesignSpace.workspaceServiceGrpcStub.createEnumerationType(this, enumName, folder == null ? TYPES_FOLDER : folder, literals);
    }

    // Instance type access

    public Set<InstanceType> instanceTypes() {
        // Returns the internal set itself, which disconnect and setParent replace rather than
        // clear.
        return instanceTypes;
    }

    public InstanceType getInstanceType(Id instanceTypeId) {
        return findElement(instanceTypeId);
    }

    // Create instances

    public Instance createInstance(String name, InstanceType instanceType, Folder folder) {
        // Creation and folder placement are two separate requests.
        Instance newInstance = createInstance(name, instanceType);
        folder.addInstance(newInstance);
        return newInstance;
    }

    public Instance createInstance(String name, InstanceType instanceType) {
        Assert.notNull(name, "name must not be null");
        Assert.notNull(instanceType, "Type must not be null");
        return DesignSpace.workspaceServiceGrpcStub.createInstance(this, name, instanceType);
    }

    // Get instance by id

    public Instance getInstance(Id instanceId) {
        return findElement(instanceId);
    }

    ///// its /////

    public <T extends Element>T its(T element) {
        // Returns the element itself when it already belongs here, otherwise this workspace's
        // element with the same id, or null if none is known.
        if (element.workspace == this) // save a lookup
            return element;
        else
            return findElement(element.id());
    }

    ///// Methods for debugging /////

    public void debug_setId(long id) {
        this.id = id;
    }

    // Design Space access

    @SuppressWarnings("unchecked")
    public <T extends Element>T findElement(Id elementId) {
        // Unchecked cast: a caller expecting the wrong element subtype gets a ClassCastException
        // where the result is assigned, not here.
        return (T)elementById.get(elementId);
    }

    public String debug_deltasAppliedToWorkspace = "";

    /**
     * Synchronized so a whole batch is applied in list order without another batch interleaving
     * through this method.
     */
    public synchronized void applyAllToWorkspace(List<Delta> deltas) {

        debug_deltasAppliedToWorkspace = "deltas=" + deltas.size();
        for (int i=0; i<deltas.size(); i++) {
            Delta delta = deltas.get(i);
            applyToWorkspace(delta);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyToWorkspace(Delta delta) {
        // do not process the same delta twice
        if (deltasProcessed.get(delta.id) != null)
            return;
        // The id is recorded before the delta is applied, so a delta whose application throws is
        // still skipped if sent again.
        deltasProcessed.put(delta.id, delta);

        if (delta instanceof ElementCreated) {
            ElementCreated created = (ElementCreated)delta;

            // sanity checks
            Element element = elementById.get(delta.elementId);
            // A second creation for a known id logs the call stack and the existing element, then
            // fails the assertion.
            if (element != null) {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                for (int i = 1; i < elements.length; i++) {
					StackTraceElement s = elements[i];
					logger.debug("\tat " + s.getClassName() + "." + s.getMethodName() +  "(" + s.getFileName() + ":" + s.getLineNumber() + ")");
				}
                logger.debug("element: " + element);
                Assert.isTrue(!elementById.containsKey(delta.elementId),
                        "Workspace already knows about element created " + element);
            }

            // construct and store element based on delta info
            element = DesignSpace.constructElement(this, created);

            // store element in element indices
            elementById.put(created.elementId, element);

            // Instance types are also tracked separately for instanceTypes() and the debug lookup
            // by name.
            if (element instanceof InstanceType)
                instanceTypes.add((InstanceType)element);

        } else if (delta instanceof ElementUpdated) {
            @SuppressWarnings("rawtypes")
			Element element = findElement(delta.elementId);
            Property affectedProperty = null;
            String affectedPropertyName = ((ElementUpdated)delta).name();

            // PropertyCreated is itself an ElementUpdated, so property creation and later property
            // changes both take this outer branch.
            if (delta instanceof PropertyCreated) {
                // create new properties based on its cardinality
                Cardinality c = ((PropertyCreated)delta).cardinality();

                // Mandatory and optional cardinalities share one property class; OPTIONAL_SET, for
                // example, yields a SetProperty starting with an empty HashSet.
                switch (c) {
                    case MANDATORY_SINGLE:
                    case OPTIONAL_SINGLE:
                        affectedProperty = new SingleProperty(element, (PropertyCreated)delta);
                        break;
                    case MANDATORY_SET:
                    case OPTIONAL_SET:
                        affectedProperty = new SetProperty(element, (PropertyCreated)delta);
                        break;
                    case MANDATORY_LIST:
                    case OPTIONAL_LIST:
                        affectedProperty = new ListProperty(element, (PropertyCreated)delta);
                        break;
                    case MANDATORY_MAP:
                    case OPTIONAL_MAP:
                        affectedProperty = new MapProperty(element, (PropertyCreated)delta);
                        break;
                    default:
                        throw new IllegalArgumentException("Unrecognized property kind " + delta);
                }
                // A property created again under the same name replaces the earlier object in the
                // element's map.
                element.properties.put(affectedPropertyName, affectedProperty);
            } else {
                // reconstruct existing properties
                affectedProperty = element.properties.get(affectedPropertyName);
                // Requires an earlier PropertyCreated for this name; without it the lookup returns
                // null and this call throws NullPointerException.
                affectedProperty.reconstruct((ElementUpdated)delta);
            }

        } else if (delta instanceof ElementDeleted) {
            Element element = findElement(delta.elementId);
            // Deletion is handed to the element, which stays in elementById.
            element.reconstruct(delta);

        } else {
            throw new IllegalArgumentException("Unrecognized delta " + delta);
        }
    }

    // Debug/testing methods

    public Set<InstanceType> debugInstanceTypes() {
        return instanceTypes();
    }

    public Set<Instance> debugInstances() {
        Set<Instance> instances = new HashSet();
        // Scans all known elements into a new set, unlike instanceTypes(), which returns the live
        // internal set.
        for (Element element : elementById.values()) {
            if (element instanceof Instance)
                instances.add((Instance)element);
        }
        return instances;
    }

    public Instance debugInstanceFindByName(String name) {
        Set<Instance> instances = new HashSet();
        for (Element element : elementById.values()) {
            // If several instances share the name, hash map iteration order decides which one is
            // returned.
            if (element instanceof Instance && ((Instance)element).name().equals(name))
                return (Instance)element;
        }
        return null;
    }

    public InstanceType debugInstanceTypeFindByName(String name) {
        HashSet<InstanceType> instanceTypes = new HashSet();
        for (Element element : instanceTypes()) {
            if (element instanceof InstanceType && ((InstanceType)element).name().equals(name))
                return (InstanceType)element;
        }
        return null;
    }

    // Listeners

    public WorkspaceListener addListener(WorkspaceListener listener) {
    	
        // Listeners live in a HashSet, so adding the same one twice keeps one copy and
        // notification order is unspecified.
        listeners.add(listener);
        return listener;
    }
    
   

    public boolean removeListener(WorkspaceListener listener) {
        return listeners.remove(listener);
    }

    public void fireWorkspaceUpdated(List<Delta> deltas) {
        logger.debug("{};fireWorkspaceUpdatedEvent;deltas={}", this, deltas.size());

        // For each listener, elementChanged runs per delta in list order, then workspaceUpdated
        // once; an exception stops that listener's remaining calls but not other listeners. The
        // element passed is null when its id is not known here.
        for(WorkspaceListener l : listeners) {
        	try {
	    		for (Delta delta : deltas) {       	
	        		l.elementChanged(findElement(delta.elementId), delta);
	        	}
	    		l.workspaceUpdated(this, deltas);
        	} catch (Exception e) {
        		logger.error("Exception during Event consumption", e);    	
        	}
        } 
        
        
    }

}

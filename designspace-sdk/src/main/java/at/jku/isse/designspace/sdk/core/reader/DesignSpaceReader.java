/*
 * Builds types, property types and instances in a design-space workspace from a line-based text
 * format, given as a file or a string. Each non-blank line is split at its first colon into a
 * declaration and an optional tail; the first word of the declaration picks a handler. The
 * handlers share mutable state: the current workspace, its type and instance folders, and the most
 * recently declared instance type. Because of that, a propertyType line must follow the
 * instanceType it belongs to, and a referenced type or instance must appear before any line that
 * uses it. All changes are committed by a single concludeTransaction call at the end of parsing.
 */
package at.jku.isse.designspace.sdk.core.reader;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Folder;
import at.jku.isse.designspace.sdk.core.model.Instance;
import at.jku.isse.designspace.sdk.core.model.InstanceType;
import at.jku.isse.designspace.sdk.core.model.PropertyType;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class DesignSpaceReader {

	private Workspace workspace;
	private Folder instanceFolder;
	private Folder typesFolder;
	private final User user;
	
	/**
	 * Set by each instanceType line; every following propertyType line adds its property to this
	 * type.
	 */
	private InstanceType lastDefinedType;

	public DesignSpaceReader(Workspace workspace, User user, Folder typesFolder, Folder instanceFolder) {
		this.workspace = workspace;
		this.user = user;
		this.instanceFolder = instanceFolder;
		this.typesFolder = typesFolder;
	}

	/**
	 * Parses the file immediately, so the workspace is changed and its transaction concluded
	 * before the constructor returns.
	 */
	public DesignSpaceReader(Workspace workspace, User user, Folder typesFolder, Folder instanceFolder, File inputFile) throws FileNotFoundException {
		this.workspace = workspace;
		this.user = user;
		this.instanceFolder = instanceFolder;
		this.typesFolder = typesFolder;
		this.readFromFile(inputFile);
	}

	/**
	 * All lines are collected and the reader is closed before parsing starts. A missing file fails
	 * in the FileReader constructor as FileNotFoundException; a later read error is rethrown
	 * unchecked.
	 */
	public void readFromFile(File file) throws FileNotFoundException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		List<String> lines;
		try (reader) {
			lines = reader.lines().collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Parsing happens outside the try block, so a parse error is never wrapped as an I/O
		// error.
		this.read(lines);
	}

	public void readFromString(String s) {
		this.read(Arrays.asList(s.split("\n")));
	}

	private void read(List<String> lines) {
		for (String line : lines) {
			// Blank and whitespace-only lines are skipped before any splitting.
			if (line.equals("") || line.matches("\\s+"))
				continue;
			String[] parts = line.split(":");
			// split drops trailing empty strings, so a line made only of colons yields no parts.
			if (parts.length == 0) {
				continue;
			}
			String declaration = parts[0];
			declaration = declaration.trim().replaceAll("^\\( \\)*", "");
			// A quoted name ends up at index 1. For example, instanceType "Person" gives keywords
			// ["instanceType"] and name Person, while instanceType Person gives keywords
			// ["instanceType", "Person"].
			String[] splitName = declaration.split("\"");
			String[] keywords = splitName[0].split(" ");
			switch (keywords[0].trim().replaceAll("^\\( \\)*", "")) {
				case "workspace":
					handleWorkspace(keywords, splitName);
					break;
				case "instanceType":
					handleInstanceType(keywords, splitName);
					break;
				case "propertyType":
					handlePropertyDefinition(keywords, splitName, parts);
					break;
				case "instance":
					Instance instance = handleInstance(keywords, splitName);
					if (parts.length > 1) {
						handlePropertyValueAssignments(parts[1], instance);
					}
					break;
			}
		}
		// Reached only if every line parsed; an exception on any line skips this commit.
		workspace.concludeTransaction();

	}

	/**
	 * indicesTested[0] is the position of the name among the space-separated words, and
	 * indicesTested[1] is its position among the quote-split pieces; the word form wins. An empty
	 * defaultName makes the name mandatory.
	 */
	private String getEntityName(String[] keywords, String[] splitName, String defaultName, int[] indicesTested) {
		if (keywords.length > indicesTested[0]) {
			return keywords[indicesTested[0]].trim().replaceAll("^\\( \\)*", "");
		} else if (splitName.length > indicesTested[1]) {
			return splitName[indicesTested[1]].trim().replaceAll("^\\( \\)*", "");
		} else {
			if (defaultName.length() != 0) {
				return defaultName;
			} else {
				throw new IllegalStateException("Name not found in the file");
			}
		}
	}

	private void handleWorkspace(String[] keywords, String[] splitName) {
		// A bare workspace line falls back to the name "Public". An existing workspace with that
		// exact name is reused and connected; otherwise a new one is created.
		String workspaceName = getEntityName(keywords, splitName, "Public", new int[] { 1, 1 });
		Optional<Workspace> foundWorkspace = DesignSpace.allWorkspaces().stream().filter(existing -> existing.name().equals(workspaceName)).findAny();
		if (foundWorkspace.isPresent()) {
			workspace = foundWorkspace.get();
			DesignSpace.connectToWorkspace(workspace);
		} else {
			workspace = DesignSpace.createWorkspace(workspaceName, user, null, true, false);
		}
		// The folders are passed through the newly chosen workspace so that later creations use
		// the objects it returns for them.
		typesFolder = workspace.its(typesFolder);
		if (instanceFolder != null) {
			instanceFolder = workspace.its(instanceFolder);
		}
	}

	private void handleInstanceType(String[] keywords, String[] splitName) {
		String typeName = getEntityName(keywords, splitName, "", new int[] { 1, 1 });
		lastDefinedType = workspace.createInstanceType(typeName, typesFolder);
	}

	private void handlePropertyDefinition(String[] keywords, String[] splitName, String[] parts) {
		String propertyName = getEntityName(keywords, splitName, "", new int[] { 1, 1 });
		if (parts.length == 1) {
			throw new IllegalStateException("Property type insufficiently defined");
		}
		// For collection properties the element type is the third word and the second word is
		// ignored; for example, friends: list of Person yields a MANDATORY_LIST of Person. A lone
		// word such as integer yields MANDATORY_SINGLE. The collection keywords are matched
		// without regard to case.
		String[] characteristics = parts[1].trim().replaceAll("^\\( \\)*", "").split(" ");
		if (characteristics[0].toUpperCase().trim().equals("LIST")) {
			lastDefinedType.createPropertyType(propertyName, Cardinality.MANDATORY_LIST, getType(characteristics[2]));
		} else if (characteristics[0].toUpperCase().trim().equals("SET")) {
			lastDefinedType.createPropertyType(propertyName, Cardinality.MANDATORY_SET, getType(characteristics[2]));
		} else if (characteristics[0].toUpperCase().trim().equals("MAP")) {
			lastDefinedType.createPropertyType(propertyName, Cardinality.MANDATORY_MAP, getType(characteristics[2]));
		} else {
			lastDefinedType.createPropertyType(propertyName, Cardinality.MANDATORY_SINGLE, getType(characteristics[0]));
		}
	}

	private Instance handleInstance(String[] keywords, String[] splitName) {
		// The type is always the second word. The name index is 2 here, so instance Person "Alice"
		// gives type Person and, with no third word, takes the name Alice from the quotes.
		InstanceType instanceType =  getType(keywords[1].trim().replaceAll("^\\( \\)*", ""));
		String instanceName = getEntityName(keywords, splitName, "", new int[] { 2, 1 });
		Instance instance = null;
		if (instanceFolder != null) {
			instance = workspace.createInstance(instanceName, instanceType, instanceFolder);
		} else {
			instance = workspace.createInstance(instanceName, instanceType);
		}
		return instance;
	}

	private void handlePropertyValueAssignments(String propertyAssignments, Instance instance) {

		// Assignments are separated by semicolons and written as name = value or name = {a, b}.
		// Each element inside braces is handled separately, which adds one entry per element to a
		// set or list.
		String[] propertyValues = propertyAssignments.split(";");
		for (String propertyAssignment : propertyValues) {
			if (!propertyAssignment.trim().replaceAll("^\\( \\)*", "").equals("")) {
				String[] assignment = propertyAssignment.split("=");
				String propertyAssignedName = assignment[0].trim().replaceAll("^\\( \\)*", "").replaceAll("^\\( \\)*", "");
				if (assignment[1].trim().replaceAll("^\\( \\)*", "").startsWith("{")) {
					String[] values = assignment[1].trim().replaceAll("^\\( \\)*", "").split("\\{")[1].split("}")[0].split(",");
					for (String propertyValue : values) {
						handlePropertyValue(instance, propertyAssignedName, propertyValue);
					}
				} else {
					String propertyValue = assignment[1].trim().replaceAll("^\\( \\)*", "");
					handlePropertyValue(instance, propertyAssignedName, propertyValue);
				}
			}
		}
	}

	private void handlePropertyValue(Instance instance, String propertyAssignedName, String propertyValue) {
		PropertyType propertyType = instance.instanceType().propertyType(propertyAssignedName);
		if (propertyType == null) {
			throw new IllegalStateException("The instance has no property with the name " + propertyAssignedName);
		}
		InstanceType referencedInstanceType = propertyType.referencedInstanceType();
		// A quoted value is reduced to the text between its first pair of quotes, so "Alice"
		// becomes Alice.
		if (propertyValue.trim().replaceAll("^\\( \\)*", "").startsWith("\"")) {
			propertyValue = propertyValue.trim().replaceAll("^\\( \\)*", "").split("\"")[1];
		}
		Object value = null;
		if (propertyType.isPrimitive()) {
			// Primitive values are parsed according to the referenced type's name. An unrecognised
			// type name yields null, and the property is then left unchanged.
			value = getPrimitiveValue(referencedInstanceType.name(), propertyValue);
		} else {
			// References are resolved by exact name among the referenced type's existing
			// instances, so the target must already have been created.
			value = getReferenceValue(referencedInstanceType, propertyValue);
		}
		if (value != null) {
			if (propertyType.cardinality() == Cardinality.MANDATORY_SINGLE) {
				instance.property(propertyAssignedName).set(value);
			} else if (propertyType.cardinality() == Cardinality.MANDATORY_SET) {
				instance.propertyAsSet(propertyAssignedName).add(value);
			} else if (propertyType.cardinality() == Cardinality.MANDATORY_LIST) {
				instance.propertyAsList(propertyAssignedName).add(value);
			} else if (propertyType.cardinality() == Cardinality.MANDATORY_MAP) {
				// Map-valued properties can be declared but not assigned; assigning one fails
				// here.
				throw new IllegalStateException("do not know how to handle maps");
			}
		}

	}

	//utility methods
	private InstanceType getType(String keyword) {
		// Matching ignores case; both long and integer map to INTEGER, and double maps to REAL.
		// Any other word is treated as a user type and looked up by its exact, case-sensitive
		// name.
		switch (keyword.toLowerCase().trim().replaceAll("^\\( \\)*", "")) {
			case "boolean":
				return workspace.BOOLEAN;
			case "long":
			case "integer":
				return workspace.INTEGER;
			case "string":
				return workspace.STRING;
			case "double":
				return workspace.REAL;
			case "date":
				return workspace.DATE;
			default:
				String propertyTypeName = keyword.trim().replaceAll("^\\( \\)*", "");
				Optional<InstanceType> foundInstanceType = workspace.instanceTypes().stream().filter(instanceType -> instanceType.name().equals(propertyTypeName)).findAny();
				if (foundInstanceType.isPresent()) {
					return foundInstanceType.get();
				} else {
					throw new IllegalStateException("Reference type " + keyword + " not found");
				}
		}
	}

	private Object getReferenceValue(InstanceType instanceType, String name) {
		Optional<Instance> foundInstance = instanceType.instances().stream().filter(instance -> instance.name().equals(name)).findAny();
		if (foundInstance.isPresent()) {
			return foundInstance.get();
		} else {
			throw new IllegalStateException("Instance " + name + " of type " + instanceType.name() + " not found");
		}
	}

	/**
	 * Both real and double parse as Double, because REAL is the type that double maps to. A
	 * malformed number throws NumberFormatException, which stops the read.
	 */
	private Object getPrimitiveValue(String className, String value) {
		switch (className.toLowerCase().trim().replaceAll("^\\( \\)*", "")) {
			case "boolean":
				return Boolean.parseBoolean(value);
			case "double":
				return Double.parseDouble(value);
			case "integer":
				return Integer.parseInt(value);
			case "string":
				return value;
			case "real":
				return Double.parseDouble(value);
			case "date":
				return new Date(Date.parse(value));
			default:
				return null;
		}
	}

}

/*
 * Stores script variables in three named namespaces, "local", "system" and "epv", each keyed by a
 * name without its prefix. Keys are addressed as "prefix.name", and get, set and remove first find
 * the namespace from a case-insensitive prefix, where "tw_system." is an alias for system. Finding
 * a local or epv namespace also checks that the name is declared by the current process, unless
 * the check is disabled or there is no current process. set converts each value to a supported
 * form and, for declared locals, checks it against the variable's declared class. XML output
 * covers only local and system, and deserialization refuses stream versions 0 and 1.
 */
package com.alvilin.server.core;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.utility.ExceptionLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.mozilla.javascript.Undefined;

@Persisted
public class SymbolTable implements SymbolTableNamespace<Object>, Cloneable  {
	
	private static final Logger log = Logger.getLogger(SymbolTable.class);

	/**
	 * Lists the namespaces that toXML writes; "epv" is absent, so EPV values never appear in the
	 * XML dump.
	 */
	private static String[] ALL_NAMESPACES = new String[]{
		"local",
		"system"
	};

	/** The current serialVersionUID for this class */
	private static final long serialVersionUID = -3067587026118750838L;

	public static final int SYNC_NONE = 1;
	public static final int SYNC_INCREMENT = 2;
	public static final int SYNC_APPEND = 3;
	
	/**
	 * Serialized with the table; false by default, so typed locals keep structures and ANY arrays
	 * as assigned unless the setter enables casting.
	 */
	private boolean allowStructureToComplexTypeConversion;
	
	/**
	 * Transient, so a deserialized table has it false and the declaration checks run again.
	 */
	private transient boolean disableVariableDeclarationCheck;

	/**
	 * All three namespaces are created up front, so namespaces.get never returns null for "local",
	 * "system" or "epv".
	 */
	@SuppressWarnings("unchecked")
	public SymbolTable() {
		this.namespaces = new HashMap<String, SymbolTableNamespace<Serializable>>();
		this.namespaces.put("local", new SymbolTableNamespaceImpl());
		this.namespaces.put("system", new SymbolTableNamespaceImpl());
		this.namespaces.put("epv", new SymbolTableNamespaceImpl());
		this.allowStructureToComplexTypeConversion = false;
	}
	
	/**
	 * Enables or disables the check that local and epv variables are declared in the current process.
	 * @param enable The value to set.
	 */
	public void enableVariableDeclarationCheck(boolean enable){
		// The flag is stored inverted so its default value, false, leaves checking on.
		this.disableVariableDeclarationCheck = !enable;
	}
	
	public SymbolTableNamespace<Serializable> getLocalNamespace() {
		return namespaces.get("local");
	}
	
	public SymbolTableNamespace<Serializable> getSystemNamespace() {
		return namespaces.get("system");
	}
	
	public SymbolTableNamespace<Serializable> getEpvNamespace() {
		return namespaces.get("epv"); 
	}

	/**
	 * Replaces only the map entry; any other table produced by clone() shares this map and sees
	 * the new namespace too.
	 */
	public void setLocalNamespace(SymbolTableNamespace<Serializable> newNamespace) {
		this.namespaces.put("local", newNamespace);
	}

	/** 
	 * {@inheritDoc}
	 */
	public void remove(String key) {
		// Resolving the namespace runs the declaration check, so removing an undeclared local or
		// epv variable can throw.
		String nsName = getNamespaceOfKey(key);
		String keyInNamespace = getKeyInNamespace(key, nsName);
		remove(nsName, keyInNamespace);
	}
	
	/**
	 * Bypasses prefix parsing and declaration checks; an unknown nsName yields a null namespace
	 * and a NullPointerException.
	 */
	public void remove(String nsName, String key) {
		(namespaces.get(nsName)).remove(key);
	}

	public void setForcedCurrentProcess(TWProcess forcedCurrentProcess) {
	    this.forcedCurrentProcess = forcedCurrentProcess;
	}
    /**
     * Transient: after deserialization it is null and the process comes from the execution context
     * again.
     */
    private transient TWProcess forcedCurrentProcess;
	    
	/**
	 * A forced process takes priority; otherwise the process comes from the thread's
	 * ExecutionContext. Null is returned when there is no context or it has no jobs, and callers
	 * then skip checks and type data.
	 */
	private TWProcess getCurrentProcess() {
	    
	    if (forcedCurrentProcess != null) {
	        return forcedCurrentProcess;
	    }
	    
	    TWProcess currentProcess = null;
		
		try {
			// Checked AlraNoExceptions from the registry are rethrown as runtime exceptions,
			// because get and set declare none.
			ExecutionContext ec = ExecutionContextRegistry.getExecutionContext();

			if (ec == null) {
				log.warn("areLocalVariablesSupported(), No ExecutionContext found");
				
				return null;
			}

			if (ec.hasJobs()) {
				currentProcess = ec.getCurrentProcess();
			}
		} catch (AlraNoException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
		
		return currentProcess;
	}
	
	/**
	 * Names match case-insensitively: a key "local.Amount" passes if the process declares "amount"
	 * as a variable or a parameter.
	 */
	private void assertLocalVariableExists(String keyInNamespace) {
		if (disableVariableDeclarationCheck)
			return;
		
		TWProcess process = getCurrentProcess();
				
		if (process == null) {
			return;
		}
		
		for (TWProcessVariable current: process.getProcessVariables()) {
			if (keyInNamespace.equalsIgnoreCase(current.getName())) {
				return;
			}
		}
		
		
		for (TWProcessParameter current: process.getProcessParameters()) {
			if (keyInNamespace.equalsIgnoreCase(current.getName())) {
				return;
			}
		}
		
		// The process name is read again through getCurrentProcess, which returns the same process
		// found above.
		UndeclaredVariableRuntimeException e = new UndeclaredVariableRuntimeException("local", keyInNamespace);
		e.setLocation(getCurrentProcess().getName(), null, null);
		throw e;
	}
	
	/**
	 * Matches the name against each EPV linked to the current process, loaded through the
	 * process's versioning context and compared after upper-casing both names.
	 */
	private void assertEpvVariableExists(String keyInNamespace) {
		if (disableVariableDeclarationCheck)
			return;
		
		TWProcess process = getCurrentProcess();
				
		if (process == null) {
			return;
		}
		
		VersioningContext verContext = getProcessVersioningContext();
		
		for (EpvProcessLink current: process.getEpvProcessLinks()) {
			 try {
				Epv epv = EpvFactory.getInstance().findByPrimaryKey(verContext, current.getEpvId());
				
				if (keyInNamespace.toUpperCase().equals(epv.getName().toUpperCase())) {
					return;
				}
			} catch (AlraNoException e) {
				// A link whose EPV cannot be loaded is skipped and the search goes on with the
				// next link; only a name with no match throws.
				ExceptionLogger.ignoreException(e);
			}
		}
		
		throw new UndeclaredVariableRuntimeException("epv", keyInNamespace);
	}

	public SymbolTableNamespace<Serializable> getNamespace(String nsName) {
		return namespaces.get(nsName);
	}

	/**
	 * Checked in the order local, system, tw_system, epv, all case-insensitively; "Local.x" and
	 * "LOCAL.x" both resolve to "local". A key with none of these prefixes throws
	 * missing_namespace.
	 */
	private String getNamespaceOfKey(String key) {
		if (key.toUpperCase().startsWith("local.".toUpperCase())) {
			String keyInNamespace = key.substring("local.".length(), key.length());
			assertLocalVariableExists(keyInNamespace);
			return "local";
		}
		
		if (key.toUpperCase().startsWith("system.".toUpperCase())) {
			return "system";
		}
		
		// Returns "system", but the prefix length differs from "system.", so getKeyInNamespace
		// handles this alias separately.
		if (key.toUpperCase().startsWith("tw_system.".toUpperCase())) {
			return "system";
		}
		
		if (key.toUpperCase().startsWith("epv.".toUpperCase())) {
			String keyInNamespace = key.substring("epv.".length(), key.length());
			assertEpvVariableExists(keyInNamespace);
			return "epv";
		}
		
		throw new AlraNoRuntimeException("server.core.SymbolTable.missing_namespace", new String[]{ key });
	}

	/**
	 * Joins the parts with '.' and goes through the full-key path, so the namespace name must be a
	 * known prefix and the declaration checks still apply.
	 */
	public Object get(String nsName, String variableName) {
		return get(nsName + "." + variableName);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public Object get(String key) {
		// Example: "epv.Rate" checks that an EPV named Rate is linked, resolves to "epv" and reads
		// the key "Rate".
		String nsName = getNamespaceOfKey(key);
		SymbolTableNamespace<Serializable> namespace = namespaces.get(nsName);
		String keyInNamespace = getKeyInNamespace(key, nsName);
	
		return namespace.get(keyInNamespace);
	}
	
	/**
	 * Sets a flag that determines how to cast a TWObject assigned to a typed local variable.
	 * If true, a structure or array of ANY is cast to the declared type of the variable.
	 * When it is set to false, the object is left as is with no changes.
	 */
	public void setAllowStructureToComplexTypeConversion(boolean allowStructureToComplexTypeConversion) {
		this.allowStructureToComplexTypeConversion = allowStructureToComplexTypeConversion;
	}

	public void set(String namespace, String variableName, Object variableValue) {
		set(namespace + "." + variableName, variableValue);
	}

	/** 
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public void set(String key, Object object) {
		// Rhino's Undefined is stored as null so no script-engine type reaches a namespace.
		if (object instanceof Undefined) {
			object = null;
		}
		
		String nsName = getNamespaceOfKey(key);
		SymbolTableNamespace<Serializable> namespace = namespaces.get(nsName);
		String keyInNamespace = getKeyInNamespace(key, nsName);

		SymbolTableVariableData variableData = null;

		// Type data is looked up only for locals; with no current process it is null and the value
		// is stored untyped.
		if (nsName.equals("local")) {
			variableData = getLocalVariableData(keyInNamespace);
		}

		if (variableData != null) {
			TWClass expectedTWClass = null;
			try {
				// The declared class is loaded through the owning process's versioning context,
				// not the caller's.
				expectedTWClass = TWClassFactory.getInstance().findByPrimaryKey(variableData.getBaseVersioningContext(), variableData.getClassRef());
			} catch (AlraNoException e) {
				throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
			}

			// Converts the value toward the declared class and array flag before any cast or
			// validation.
			object = SymbolTableObjectHelperRegistry.toSTSupportedObject(object, expectedTWClass, variableData.isArrayOf());

			// Casting applies only when the flag is on and the converted value is a TWObject that
			// is a structure or an array of ANY; other values are validated unchanged.
			if (allowStructureToComplexTypeConversion && object instanceof TWObject) {
				TWObject twObject = (TWObject) object;
				if (twObject.isStructure() || twObject.isArrayOfANY()) {
					twObject.cast(expectedTWClass.getVersioningContext(), expectedTWClass.getId());
				}
			}

			// An invalid value throws here, before anything is written, so the stored variable
			// keeps its previous value.
			assertValidType(expectedTWClass, variableData.isArrayOf(), object);
		} else {
			// System values are stored without conversion; epv values and untyped locals are
			// converted with no expected class.
			if (!nsName.equals("system")) {
				object = SymbolTableObjectHelperRegistry.toSTSupportedObject(object, null, false);
			}
		}

		// Every value, in any namespace, must pass this check; the cast to Serializable assumes
		// that passing values are Serializable.
		SymbolTableObjectHelperRegistry.assertObjectIsSupported(object);

		namespace.set(keyInNamespace, (Serializable) object);
	}
	
	/**
	 * Strips the prefix by length, which works for any letter case. Example: "LOCAL.Total" with
	 * nsName "local" becomes substring(6) = "Total", and "tw_system.step" becomes "step".
	 */
	private String getKeyInNamespace(String fullKey, String nsName){
		String keyInNamespace;
		if (fullKey.toUpperCase().startsWith("tw_system.".toUpperCase())) {
			keyInNamespace = fullKey.substring("tw_system.".length(), fullKey.length());
		} else {
			keyInNamespace = fullKey.substring(nsName.length() + ".".length(), fullKey.length());
		}
		return keyInNamespace;
	}
	
	private static class SymbolTableVariableData {

		private boolean isArrayOf;
		private VersioningContext baseVersioningContext;
		private Reference<POType.TWClass> classRef;
		
		SymbolTableVariableData(boolean isArrayOf, VersioningContext baseVersioningContext, Reference<POType.TWClass> classRef) {
			super();
			this.isArrayOf = isArrayOf;
			this.baseVersioningContext = baseVersioningContext;
			this.classRef = classRef;
		}
		
		public VersioningContext getBaseVersioningContext() {
			return baseVersioningContext;
		}

		public Reference<POType.TWClass> getClassRef() {
			return classRef;
		}

		public boolean isArrayOf() {
			return isArrayOf;
		}

	}

	/**
	 * Finds the declared class and array flag of a local name, case-insensitively. A parameter
	 * with the same name as a variable wins, because the parameter loop runs second and
	 * overwrites.
	 */
	private SymbolTableVariableData getLocalVariableData(String variableName) {
		TWProcess process = getCurrentProcess();

		if (process == null) {
			return null;
		}
		
		boolean isArray = false;
		Reference<POType.TWClass> twClassRef = null;
		
		for (TWProcessVariable current: process.getProcessVariables()) {
			if (variableName.equalsIgnoreCase(current.getName())) {
				twClassRef = current.getClassId();
				isArray = current.getIsArrayOf();
			}
		}
		
		for (TWProcessParameter current: process.getProcessParameters()) {
			if (variableName.equalsIgnoreCase(current.getName())) {
				twClassRef = current.getClassId();
				isArray = current.getIsArrayOf();
			}
		}
		
		// Reached when declaration checking is disabled and the name is not declared; set then
		// fails with this plain RuntimeException.
		if (twClassRef == null) {
			throw new RuntimeException("Undeclared local variable " + variableName + " found.");
		}

		return new SymbolTableVariableData(isArray, process.getVersioningContext(), twClassRef);
	}

	private VersioningContext getProcessVersioningContext() {
		TWProcess process = getCurrentProcess();

		if (process == null) {
			return null;
		}
		
		return process.getVersioningContext();
	}

	/**
	 * Selects the array or the single-value check from the declared flag and rethrows failures as
	 * runtime exceptions.
	 */
	private void assertValidType(TWClass twClass, boolean isArrayOf, Object value) {
		try {
			if (isArrayOf) {
				twClass.assertValidArrayValue(value);
			} else {
				twClass.assertValidValue(value);
			}
		} catch (AlraNoException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	public String toString() {
		return "SymbolTable(...)";
	}

	/* -------------------------------------------------------------------------------
	 * ( XML Serialization )
	 * ------------------------------------------------------------------------------- */
	
	public org.jdom.Element toXML() {
		// Adds one namespace element per entry of ALL_NAMESPACES, in that order: local, then
		// system.
		org.jdom.Element result = new org.jdom.Element("symbolTable");
		
		for (int i = 0; i < ALL_NAMESPACES.length; i++) {
			String nsName = ALL_NAMESPACES[i];
			result.addContent(this.toXML(nsName));
		}
		
		return result;
	}
	
	
	public org.jdom.Element toXML(String nsName) {
		SymbolTableNamespace<Serializable> namespace = namespaces.get(nsName);
		org.jdom.Element result = new org.jdom.Element("namespace");
		result.setAttribute("name", nsName);
		
		// Each value becomes a variable element with its name, a type attribute only when the
		// registry reports a class name, and the registry's debug content.
		for (String key: namespace.getKeys()) {
			Object value = namespace.get(key);
			org.jdom.Element variable = new org.jdom.Element("variable");
			result.addContent(variable);
			variable.setAttribute("name", key);
									
			String actualType = SymbolTableObjectHelperRegistry.getTWClassName((Serializable)value);

			if (actualType != null) {
				variable.setAttribute("type", actualType);
			}

			variable.addContent(SymbolTableObjectHelperRegistry.getDebugInfo((Serializable)value));
		}
		
		return result;
	}

	/** 
	 * Note: the namespaces inside the object are not cloned, the references will be shared with the original object
	 */
	public Object clone() {
        // super.clone copies fields shallowly, so the namespaces map itself, not only its
        // contents, is shared between the copy and the original.
        SymbolTable newSymbolTable = null;
		try {
            newSymbolTable = (SymbolTable)super.clone();
			
			//FYI, the namespaces inside the new object will share the references of the objects with the original object
		} catch (CloneNotSupportedException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
		
		return newSymbolTable;
	}
	
	/*-----------------------------------------------( Serialization )----------------------------------------------------------*/

	private int version = 2;
	
	/**
	 * Field initializers do not run during deserialization, so version holds the stream's value; a
	 * stream without the field leaves it 0 and is rejected.
	 */
	private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {

		stream.defaultReadObject();

		// Symbol tables of versions 0/1 are no longer supported
		if (version == 0) {
			throw new IllegalStateException("SymbolTable version=0 is not supported");
		} else if (version == 1) {
			throw new IllegalStateException("SymbolTable version=1 is not supported");
		}
	}

	/**
	 * Maps a namespace name to its store; created in the constructor and serialized with the
	 * table.
	 */
	private Map<String, SymbolTableNamespace<Serializable>> namespaces;

    /**
     * {@inheritDoc}
     */
    public Set<String> getKeys() {
        // The top-level table has no single key set; keys are read per namespace through
        // getNamespace(name).getKeys().
        throw new AlraNoRuntimeException("Unsupported in top-level symbol table");
    }
}

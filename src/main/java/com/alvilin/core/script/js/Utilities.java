/*
 * Moves values between Java and the embedded Rhino JavaScript runtime, and answers lookups that
 * scripts need. It finds the data type behind a tw.local or tw.epv variable path, finds processes,
 * services and participant groups by name, and builds the tree of conditional activities in a
 * process diagram. Values enter scripts through getValueFromType, which wraps XML, lists and maps
 * and turns numeric strings into numbers, and leave through extractScriptableContents, which
 * unwraps script objects. Name lookups search the thread's current versioning context first and
 * fall back to the thread's root context. The display-name pass groups roles or participant groups
 * by name, project and workspace, then appends just enough context to tell same-named entries
 * apart.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.JSSyntaxSupport;
import com.alvilin.core.Registry;
import com.alvilin.core.TWConstants;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLNodeList;
import com.alvilin.core.script.js.objects.MapScriptable;
import com.alvilin.core.script.js.objects.ParticipantGroupScriptable;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.SymbolTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Utilities {

	private static final Logger log = Logger.getLogger(Utilities.class);

    /**
     * Prefixes recognized by classForVariable. Each ends with a dot, so what remains after
     * stripping is the variable path.
     */
    private static final String LOCAL_NAMESPACE_PREFIX = "tw.local.";
    private static final String EPV_NAMESPACE_PREFIX = "tw.epv.";

    /**
     * Looked up once from the registry when the class loads.
     * getParticipantGroupScriptableByNameInToolkit uses it to list the project dependencies of a
     * versioning context.
     */
    private static final ContextDependenciesLookup contextDependenciesLookup =
            (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
    /**
     * Name of the data type looked up, in the given versioning context, for each
     * conditional-activity entry and list built below.
     */
    private static final String CONDITIONAL_ACTIVITY_TYPE = "ConditionalActivity";
    /**
     * Name of the data type used for the string array of selected conditional activities.
     */
    private static final String STRING_TYPE = "String";

	/**
	 * Unwraps a script-side wrapper into the Java value it holds: a TWObject, the backing HashMap,
	 * a JDOM Document or Element, an XMLNodeList built fresh around the node list's list, or the
	 * Calendar of a date. Anything else, including null, strings and numbers, comes back
	 * unchanged, so callers can pass any script value through it. The instanceof checks run in
	 * order and the first match wins.
	 */
	public static Object extractScriptableContents(Object obj) {
		if (obj instanceof TWObjectScriptable) {
			return(((TWObjectScriptable)obj).getTWObject());
		}
		else if (obj instanceof MapScriptable) {
			MapScriptable mapScriptable = (MapScriptable)obj;
			 return mapScriptable.getHashMap();
		}
		else if (obj instanceof TWDDocument) {
			TWDDocument doc = (TWDDocument)obj;

			return doc.getDocument();
		}
		else if (obj instanceof TWDElement) {
			TWDElement elt = (TWDElement)obj;

			return elt.getElement();
		}
		else if (obj instanceof TWDNodeList) {
			TWDNodeList nodeList = (TWDNodeList)obj;
			return new XMLNodeList(nodeList.getList());
		}
		else if(obj instanceof TWDateSCR){
		    return ((TWDateSCR)obj).getCalendar();
		}

		return obj;
	}
	

	/**
	 * Resolves the path to a data type id with allowArrays false, so the path must end on a simple
	 * type; a complex result raises TypeIsNotSupported. Any resolution failure surfaces as
	 * AlraNoException.
	 */
	public static ID<POType.TWClass> resolveClassId(TWProcess process, BigDecimal variableNamespace, String variableName)
            throws AlraNoException {
	    return resolveClass(process, variableNamespace, variableName, false).getId();
	}

    /**
     * Returns TWClass object for a tw.local or tw.epv qualified variable.
     * Arrays and complex types are allowed
     * @param fullyQualifiedVariableName tw.local or tw.epv qualified variable (or property)
     * @return TWClass object of the variable type (or property type), or null if the name is not tw.local or tw.epv qualified
     * @throws AlraNoException if some error occurred
     */
	public static TWClass classForVariable(String fullyQualifiedVariableName) throws AlraNoException {
        if (log.isDebugEnabled()) {
            log.debug("classForVariable(" + fullyQualifiedVariableName + ")");
        }

        BigDecimal namespace;
        String variableName;

        // The prefix picks the namespace id and is stripped, so "tw.local.customer.name" continues
        // as "customer.name" in the local namespace. Names with neither prefix yield null without
        // any lookup.
        if (fullyQualifiedVariableName.startsWith(LOCAL_NAMESPACE_PREFIX)) {
            namespace = TWConstants.LOCAL_NAMESPACE_ID;
            variableName = fullyQualifiedVariableName.substring(LOCAL_NAMESPACE_PREFIX.length());
        } else if (fullyQualifiedVariableName.startsWith(EPV_NAMESPACE_PREFIX)) {
            namespace = TWConstants.EPV_NAMESPACE_ID;
            variableName = fullyQualifiedVariableName.substring(EPV_NAMESPACE_PREFIX.length());
        } else {
            return null;
        }

	    // The process comes from the thread's execution context, so this must run while a process
	    // is executing. Passing allowArrays true lets the path end on a complex type.
	    return resolveClass(ExecutionContextRegistry.getExecutionContext().getCurrentProcess(),
                namespace, variableName, true);
	}

    /**
     * Walks a variable path to the data type at its end. The first element names a process
     * parameter or variable, or, for the epv namespace, an exposed value followed by one of its
     * variables. Each further plain element names a property of the current complex type, and that
     * property's type becomes the new current type. For a path parsed as [order, lines, index,
     * qty], order gives its type, lines must be a list property followed by the index, and qty's
     * type is returned.
     */
    private static TWClass  resolveClass(TWProcess process, BigDecimal variableNamespace,
                                         String variableName, boolean allowArrays) throws AlraNoException {
        try {
            // A null or empty element list means the name could not be parsed at all.
            List path = JSSyntaxSupport.resolveExpressionPath(variableName);

            if(path == null || path.size() == 0) {
                throw new AlraNoException(Messages.getMessage("component.cap.worker.CannotResolveExpressionPath",
                        LocaleUtils.getCurrentUserLocale(), new Object[] {variableName}));
            }

            Iterator pathIterator = path.iterator();
            // The list is known to be non-empty here, so this first next() succeeds.
            JSSyntaxSupport.PathElement first = (JSSyntaxSupport.PathElement) pathIterator.next();
            // type 0: plain (non-array) path element
            if (first.getType() != 0) {
                throw new AlraNoException(Messages.getMessage("component.cap.worker.InvalidVariable",
                        LocaleUtils.getCurrentUserLocale(), new Object[] {variableName}));
            }

            boolean isArray;

            // Only the local and the exposed process value namespace ids are accepted; any other id
            // raises a RuntimeException, which the catch below turns into a AlraNoException.
            if (!TWConstants.LOCAL_NAMESPACE_ID.equals(variableNamespace)
                    && !TWConstants.EPV_NAMESPACE_ID.equals(variableNamespace)) {
                throw new RuntimeException("Unknown namespace id " + variableNamespace);
            }

            // An exposed process value is named first and its variable next (tw.epv.<value>.<variable>).
            Object obj = TWConstants.EPV_NAMESPACE_ID.equals(variableNamespace)
                    ? getEpvVariable(process, first.getName(), ((JSSyntaxSupport.PathElement) pathIterator.next()).getName())
                    : getLocalVariableClassId(process, first.getName());
            Reference<POType.TWClass> classRef;
            // Parameters and plain variables carry both a class reference and a list flag, while
            // an exposed value's variable carries only a type reference.
            if (obj instanceof TWProcessParameter) {
                classRef = ((TWProcessParameter) obj).getClassId();
                isArray = ((TWProcessParameter) obj).getIsArrayOf();
            } else if (obj instanceof EpvVar) {
                // the variable of an exposed process value is never a list
                classRef = ((EpvVar) obj).getVariableTypeRef();
                isArray = false;
            } else {
                classRef = ((TWProcessVariable) obj).getClassId();
                isArray = ((TWProcessVariable) obj).getIsArrayOf();
            }

            // The starting type is loaded in the process's own versioning context. Later property
            // types are loaded in the context of the type that declares them, so a walk can reach
            // types held in other contexts.
            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(process.getVersioningContext(), classRef);

            // A list variable must be followed by an index. A path that stops at the list itself
            // raises ArraysAreNotSupported, and any non-index element there raises ExpectedArray.
            if (isArray) {
                assertNextElementIsArray(pathIterator, variableName);
            }


            while (pathIterator.hasNext()) {

                // Keeps the type that owns the property, so both the error messages and the
                // versioning context used to load the property's type come from it.
                TWClass declaringTwClass = twClass;
                JSSyntaxSupport.PathElement pathElement = (JSSyntaxSupport.PathElement) pathIterator.next();

                // Only complex types have properties, so navigating further into a simple type
                // such as a string fails here.
                if (!declaringTwClass.isComplexType()) {
                    throw new AlraNoException(Messages.getMessage("component.cap.worker.ExpectedComplexType",
                            LocaleUtils.getCurrentUserLocale(), new Object[] {declaringTwClass.getName()}));
                }

                TWClassProperty property = declaringTwClass.getDefinition().getPropertyByName(pathElement.getName());

                if (property == null) {
                    throw new AlraNoException(Messages.getMessage("component.cap.worker.UndefinedProperty",
                            LocaleUtils.getCurrentUserLocale(), new Object[] {declaringTwClass.getName(), pathElement.getName()}));
                }

                if (property.isArrayProperty()) {
                    assertNextElementIsArray(pathIterator, variableName);
                }

                twClass = TWClassFactory.getInstance().findByPrimaryKey(declaringTwClass.getVersioningContext(), property.getClassRef());
            }

            // With allowArrays true, any final type is returned, complex ones included.
            if(!allowArrays && !twClass.isSimpleType()) { // only simple types (values) are supported
                throw new AlraNoException(Messages.getMessage("component.cap.worker.TypeIsNotSupported",
                        LocaleUtils.getCurrentUserLocale(), new Object[] {twClass.getName(), variableName}));
            }

            return twClass;

        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Searches the process parameters first and the process variables second, by exact,
     * case-sensitive name, so a parameter hides a variable of the same name. Returns the matching
     * parameter or variable object itself, from which resolveClass reads the class reference and
     * list flag. No match raises LocalVariableNotFound.
     */
    private static Object getLocalVariableClassId(TWProcess process, String name) throws Exception {
        Iterator iterator = process.getProcessParameters().iterator();
        while (iterator.hasNext()) {
            TWProcessParameter parameter = (TWProcessParameter) iterator.next();
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }

        iterator = process.getProcessVariables().iterator();
        while (iterator.hasNext()) {
            TWProcessVariable variable = (TWProcessVariable) iterator.next();
            if (variable.getName().equals(name)) {
                return variable;
            }
        }

        throw new AlraNoException(Messages.getMessage("component.cap.worker.LocalVariableNotFound",
                LocaleUtils.getCurrentUserLocale(), new Object[] {name}));
    }

    /**
     * The variable of that name in the exposed process value of that name, found in the
     * process's versioning context, or null when the value has no such variable.
     */
    private static EpvVar getEpvVariable(TWProcess process, String epvName, String name) throws Exception {
        VersioningContext context = process.getVersioningContext();
        Epv epv = EpvFactory.getInstance().findByPrimaryKey(context, ReferenceHelper.getEpvByName(context, epvName));
        // The first variable whose name matches exactly is returned.
        for (EpvVar epvVar : epv.getEpvVars()) {
            if (epvVar.getVarName().equals(name)) {
                return epvVar;
            }
        }
        return null;
    }

    /**
     * Consumes exactly one path element and checks that it is an index. On success the iterator
     * stands just past the index, ready for the next property name. The expression is used only in
     * the error messages.
     */
    private static void assertNextElementIsArray(Iterator pathIterator, String expressionOnError) throws AlraNoException {
        if (!pathIterator.hasNext()) {
            throw new AlraNoException(Messages.getMessage("component.cap.worker.ArraysAreNotSupported",
                    LocaleUtils.getCurrentUserLocale(), new Object[] {expressionOnError}));
        }
        
        JSSyntaxSupport.PathElement pathElement = (JSSyntaxSupport.PathElement) pathIterator.next();

        // type 1: array index path element
        if (pathElement.getType() != 1) {
            throw new AlraNoException(Messages.getMessage("component.cap.worker.ExpectedArray",
                    LocaleUtils.getCurrentUserLocale(), new Object[] {expressionOnError}));
        }
    }



	/**
	 When reading a variable from Java to JS
	 
	 into JS					|fromJS
	--------------------------+-----------------
	XML Document 			->  TWDDocument
	XML Element 			-> 	TWDElement
	Java ArrayList			->	ArrayScriptable
	HashMap					->	HashMapScriptable

	Java Scriptable 		-> 	itself
	numeric Strings			->	Long or Double
	
	otherwise the original value is returned
	 */
	static Object getValueFromType(Object val, Scriptable from) {
        // Null passes through unchanged before any instanceof test.
        if(val == null) {
            return val;
        }

		//-------------------Scriptable------------------------------------------
		Scriptable s = null; 

		// Each wrapper is created through JSHelper.newClass in the given scope, and only then is
		// the Java value set on it.
		if (val instanceof Document) {
			s = JSHelper.newClass(TWDDocument.class, from);
			((TWDDocument)s).setDocument((Document)val);
			return(s);
		}
		else if (val instanceof Element) {
			s = JSHelper.newClass(TWDElement.class, from);
			((TWDElement)s).setElement((Element)val);
			return(s);
		}
		//-------------------Java Arrays------------------------------------------
		else if(val instanceof ArrayList) {
			// The list and map wrappers receive the Java object itself in their _a field, so
			// script changes reach the same ArrayList or HashMap.
			s = JSHelper.newClass(ArrayScriptable.class, from);
			((ArrayScriptable)s)._a = (ArrayList)val;
			return (s);
		}
		else if(val instanceof HashMap) {
			s = JSHelper.newClass(HashMapScriptable.class, from);
			((HashMapScriptable)s)._a = (HashMap)val;
			return (s);
		}
		//-------------------it's already Javascript-----------------------------
		else if(val instanceof Scriptable) {
			((Scriptable)val).setParentScope(from);
			((Scriptable)val).setPrototype(
					ScriptableObject.getClassPrototype(from, ((Scriptable)val).getClassName()));
			// The existing script object is returned after being moved into the caller's scope.
			// Its parent becomes from, and its prototype is replaced by the one that scope holds
			// for its class name.
			return(val);
		}
		//-------------------Java numbers-----------------------------------------		
		switch(isNumber(val)) {
		case 1:  //int or long
    		// A string that isNumber accepts can still fail to parse, such as "-" alone or digits
    		// beyond the long range. The failure is logged and the original string is kept.
    		try {
    			return (new Long((String)val));
    		}
    		catch (Exception e) {
    			log.warn(val + " could be a number but caused an error (" + e + ")");
    			return val;
    		}
		case 2: { //float
    			// In the same way, "." alone passes isNumber as 2 but fails to parse, leaving the
    			// string in place.
    			try {
    				return (new Double((String)val));
    			}
    			catch (Exception e) {
    				log.warn(val + " could be a number but caused an error (" + e + ")");
    				return val;
    			}
    		}
		default:
			return val;
		}
	}
	
	/**
	 * 0 No
	 * 1 Integer or long
	 * 2 Double or float
	 * @param s
	 * @return 0, 1 or 2
	 */
	static int isNumber(Object s) {
		// v starts at 1 and is raised to 2 by the first decimal point. A second point, any
		// non-digit other than a leading minus, or an empty string gives 0.
		int v = 1;
		if (s != null && s instanceof String) {
    		char[] ss = ((String)s).toCharArray();
    		// A leading zero disqualifies any string longer than one character, so "0" gives 1 but
    		// "007" and "0.5" give 0 and stay strings.
    		if (ss.length == 0 || (ss[0] == '0' && ss.length != 1)) { //no zero prefix
				return(0);
			}
    		for (int i = 0; i < ss.length; i++) {
                // A minus is accepted only at index 0. "-5" gives 1, while "5-" reaches the digit
                // check and gives 0.
                if( i == 0 && ss[i] == '-' ){
                    // minus sign is Ok
                }
				else if (ss[i] == '.') {
					if (v == 2) {
						return(0);
					}
					else {
						v = 2;
					}
				}
				else if (ss[i] < '0' || ss[i] > '9') {
					return(0);
				}
			}
    		return(v);
    	}
    	else {
    		return(0);
    	}
	}
	
	/**
	 * Copies the keys of one symbol-table namespace into a new script array. It then sets the
	 * array's parent scope and its Array prototype from scope, so script code can call array
	 * methods on it. The array holds only the keys, not their values.
	 */
	public static NativeArray getAllVarsAsJSArray(SymbolTable symbolTable, String namespace, Scriptable scope) {
		NativeArray array = new NativeArray(symbolTable.getNamespace(namespace).getKeys().toArray());
		array.setParentScope(scope);
		array.setPrototype(ScriptableObject.getClassPrototype(scope, array.getClassName()));
		return array;
	}
	
	
	/**
	 * Copies elements 0 through length minus one, in order, into a new untyped list, passing null
	 * as the start object to get.
	 */
	public static List toList(NativeArray array) {
		List result = new ArrayList();
		for (int i = 0; i < array.getLength(); i++) {
			result.add(array.get(i, null));
		}
		return result;
	}
	
	/**
	 * Validate the input string against regular expressions
	 * @param input input string
	 * @param requireAll if true, validate the input against all regular expressions;
	 * otherwise return as soon as one of them matches
	 * @param regularExpression regular expression patterns
	 * @throws RuntimeException if requireAll is true and the input does not match one of the
	 * regular expressions, or if it is false and the input matches none of them
	 */
	public static void validateString(String input, boolean requireAll, String ... regularExpression) {
	    // String.matches requires the whole input to match a pattern. With requireAll the first
	    // mismatch throws; without it the first match returns, and when no pattern matches the
	    // method throws. An empty pattern list always returns.
	    for (String regEx : regularExpression) {
	        // For requireAll false with patterns "[0-9]+" and "[a-z]+": input "abc" fails the
	        // first, matches the second and returns. Input "ab1" matches neither and throws after
	        // the loop.
	        if (input.matches(regEx)) {
	            if (requireAll) {
	                continue;
	            } else {
	                return;
	            }
	        } else if (requireAll) {
	            throw Context.reportRuntimeError("Invalidate input " + input);
	        }
	    }
	    if (!requireAll && regularExpression.length > 0) {
	        throw Context.reportRuntimeError("Invalidate input " + input);
	    }
	}
	
	 /**
	 * Generic class to wrap a JS Array with an Iterator interface
	 */
	public static class NativeArrayIterator<T> implements Iterator {
	    
	    private NativeArray array;
	    
	    /**
	     * Index of the next element to return. It starts at 0 and only moves forward, so each
	     * iterator makes a single pass over the array.
	     */
	    private int cursor = 0;
	    
	    public NativeArrayIterator(NativeArray array) {
	        this.array = array;
	    }

	    @Override
	    public boolean hasNext() {
	        // The length is read on every call, so elements appended to the array during iteration
	        // are still reached.
	        return cursor != array.getLength();
	    }

	    /**
	     * @throws NoSuchElementException if the iteration has no next element
	     */
        @Override
        public T next() {
            try {
                // The element is read before the cursor moves, so a failed read leaves the cursor
                // where it was. An IndexOutOfBoundsException becomes the NoSuchElementException
                // that the Iterator contract expects.
                T o = (T) array.get(cursor, null);
                cursor++;
                return o;
            } catch(IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }

        /**
         * @throws UnsupportedOperationException
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove is unsupported by this iterator");
        }
	}

    /**
     * Looks a process diagram up by name, in the given versioning context or, when none is given,
     * in the thread's current one. If the name is not found and that context is not the thread's
     * root context, the search is repeated once in the root context. The helper is loaded from
     * whichever context found the name; null means neither had it.
     */
    public static BPDTransferDataHelper findProcessByName(String processName, VersioningContext versioningContext) throws AlraNoException {
        VersioningContext context = versioningContext != null
                ? versioningContext
                : JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();

        Reference<POType.BPD> bpdRef = ReferenceHelper.getBPDByName(context, processName);
        if (bpdRef == null
                && !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext())) {
            context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
            bpdRef = ReferenceHelper.getBPDByName(context, processName);
        }
        if ( bpdRef == null )
            return null;
        
        return BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, bpdRef);
    }

    /**
     * Same two-step search as findProcessByName, for services. The scriptable is built from the
     * loaded service together with the context and reference that found it.
     */
    public static TWServiceScriptable findServiceByName(String serviceName, VersioningContext versioningContext) throws AlraNoException {
        VersioningContext context = versioningContext != null
                ? versioningContext
                : JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();

        Reference<POType.TWProcess> serviceRef = ReferenceHelper.getServiceByName(context, serviceName);
        if (serviceRef == null
                && !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext())) {
            context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
            serviceRef = ReferenceHelper.getServiceByName(context, serviceName);
        }
        if ( serviceRef == null )
            return null;

        return new TWServiceScriptable(
                TWProcessFactory.getInstance().findByPrimaryKey(context, serviceRef),
                context, serviceRef);
    }

    /**
     * Same fallback lookup as findProcessByName, but it always starts from the thread's current
     * context. Returns the loaded participant, or null.
     */
    public static Participant findParticipantByName(String pgName) throws AlraNoException {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
        Reference<POType.Participant> pgRef = ReferenceHelper.getParticipantByName(context, pgName);
        if (pgRef == null
                && !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext())) {
            context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
            pgRef = ReferenceHelper.getParticipantByName(context, pgName);
        }
        if ( pgRef == null )
            return null;
        
        return ParticipantFactory.getInstance().findByPrimaryKey(context, pgRef);
    }

    /**
     * Like findParticipantByName, but the caller may supply the starting context. The result is a
     * scriptable built from the matching context and reference, not the loaded participant.
     */
    public static ParticipantGroupScriptable getParticipantGroupByName(String pgName,
            VersioningContext vc) throws AlraNoException {
        VersioningContext context = vc != null ? vc : JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
        Reference<POType.Participant> pgRef = ReferenceHelper.getParticipantByName(context, pgName);
        if (pgRef == null
                && !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext())) {
            context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
            pgRef = ReferenceHelper.getParticipantByName(context, pgName);
        }
        if ( pgRef == null )
            return null;
        
        return new ParticipantGroupScriptable(context, pgRef);
    }

    
    /**
     * Searches the dependencies of the thread's current context, loading each dependency's
     * snapshot and project in turn, for a project whose short name equals tkShortName ignoring
     * case. The first such dependency decides: the group is looked up by name in that snapshot's
     * context, and if it is missing there, null is returned without checking later dependencies.
     * Null is also returned when no dependency matches.
     */
    public static ParticipantGroupScriptable getParticipantGroupScriptableByNameInToolkit(
            String pgName, String tkShortName) throws AlraNoException {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();

        List<ProjectDependency> dependencies = (List) contextDependenciesLookup.lookup(context);
        
        for(ProjectDependency dependency : dependencies) {
            Snapshot s = SnapshotFactory.getInstance().findByPrimaryKey(dependency.getTargetSnapshotId());
            Project p = ProjectFactory.getInstance().findByPrimaryKey(s.getProjectId());
            
            if(tkShortName.equalsIgnoreCase(p.getShortName())) {
                VersioningContext tContext = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());

                Reference<POType.Participant> pgRef = ReferenceHelper.getParticipantByName(tContext, pgName);
                if (pgRef == null ) {
                    return null;
                } else {
                    return new ParticipantGroupScriptable(context, pgRef);
                }
            }
        }

        return null;
    }
    
    /**
     * Get the Numeric ID from the given string and return an ID object
     * @param <T> POType
     * @param type an instance of the type for which you want the ID
     * @param input  the string from which the ID can be derived
     * @return ID object
     */
    public static <T extends POType.WithNumericID<T>> ID<T> getNumericIDFromString(T type, String input) {
        // An input that begins with the type's id and a dot is read as an external id string;
        // anything else is parsed as a plain number. For example, "12" becomes Double 12.0 and
        // then BigDecimal 12.0 through BigDecimal.valueOf. A non-numeric string throws
        // NumberFormatException from Double.valueOf.
        ID<T> id = null;
        if (input.startsWith(type.getId() + ".")) {
            id = ID.fromExternalString(input);
        } else {
            id = ID.get(type, BigDecimal.valueOf(Double.valueOf(input)));
        }
        return id;
    }
    
    /**
     * Wraps each role in a RoleAdapter and runs the display-name pass over them. The names are
     * changed in place on the given role objects.
     */
    public static void updateUserGroups(Collection<RoleScriptable> groups) throws AlraNoException {
        updateDisplayNames(CollectionsFactory.transformCollection(groups, 
                new UnaryFunction<RoleScriptable, RoleAdapter, AlraNoException>() {
                    public RoleAdapter execute(RoleScriptable role) throws AlraNoException { return new RoleAdapter(role); }
                }));
    }
    
    /**
     * Same pass for participant groups, through PGAdapter, which takes the tip flag and
     * snapshot-name fallback from each group's associated role.
     */
    public static void updateParticipantGroups(Collection<ParticipantGroupScriptable> pgs) throws AlraNoException {
        updateDisplayNames(CollectionsFactory.transformCollection(pgs, 
                new UnaryFunction<ParticipantGroupScriptable, PGAdapter, AlraNoException>() {
                    public PGAdapter execute(ParticipantGroupScriptable pg) throws AlraNoException { return new PGAdapter(pg); }
                }));
    }

    
    /**
     * Groups the adapters by display name, then project, then workspace; null project or workspace
     * names are grouped under an empty key. The project is added when a display name occurs in
     * more than one project, the workspace when it occurs in several workspaces of that project,
     * and the snapshot when that workspace holds more than one. For two roles "Managers" in one
     * project and workspace, from snapshots S1 and S2 where S2 is the tip, only the snapshot flag
     * is set. They become "Managers (S1)" and "Managers (S2, Tip)".
     */
    private static <T extends DisplayableObjectAdapter> void updateDisplayNames(List<T> adapters) throws AlraNoException {
        // map display name -> project name -> workspace name -> adapters
        Map<String, Map<String, Map<String, List<DisplayableObjectAdapter>>>> countsMap = CollectionsFactory.newHashMap();
        
        Map<String, Map<String, List<DisplayableObjectAdapter>>> roleToProjectsMap;
        Map<String, List<DisplayableObjectAdapter>> projectToWorkspacesMap;

        // Every display name is read and grouped before any renaming starts, so a suffix added to
        // one entry cannot split a group of equal names.
        for(DisplayableObjectAdapter adapter : adapters) {
            String projectName = adapter.getProjectName();
            String workspaceName = adapter.getWorkspaceName();
            String key = adapter.getDisplayName();
            
            roleToProjectsMap = countsMap.get(key);
            if(roleToProjectsMap == null) {
                roleToProjectsMap = CollectionsFactory.newHashMap();
                countsMap.put(key, roleToProjectsMap);
            }
            
            key = projectName == null ? "" : projectName;
            projectToWorkspacesMap = roleToProjectsMap.get(key);
            if(projectToWorkspacesMap == null) {
                projectToWorkspacesMap = CollectionsFactory.newHashMap();
                roleToProjectsMap.put(key, projectToWorkspacesMap);
            }
            
            key = workspaceName == null ? "" : workspaceName;
            List<DisplayableObjectAdapter> roleList = projectToWorkspacesMap.get(key);
            if(roleList == null) {
                roleList = CollectionsFactory.newArrayList();
                projectToWorkspacesMap.put(key, roleList);
            }
            roleList.add(adapter);
        }
        
        
        Map<String, List<DisplayableObjectAdapter>> roleToProjectMap = CollectionsFactory.newHashMap();
        
        // The flags are computed per level. When one display name spans two projects, the project
        // is added to every entry with that name, even entries that are alone in their workspace.
        for(Map<String, Map<String, List<DisplayableObjectAdapter>>> _roleToProjectMap : countsMap.values()) {
            for(Map<String, List<DisplayableObjectAdapter>> _projectToWorkspaceMap : _roleToProjectMap.values()) {
                for(List<DisplayableObjectAdapter> roleList : _projectToWorkspaceMap.values()) {
                    updateDisplayNames(roleList, 
                            _roleToProjectMap.size() > 1, 
                            _projectToWorkspaceMap.size() > 1,
                            roleList.size() > 1);
                }
            }
        }
    }
    

    /**
     * Builds a suffix from the flagged parts, in the order project, workspace, snapshot, and then
     * "Tip" for tip entries, joined by ", ". The suffix is appended in parentheses to the display
     * name. Blank or missing parts appear as placeholder text such as "unknown project". For
     * example, a flagged project "Sales" on a tip entry gives "Managers (Sales, Tip)".
     */
    private static void updateDisplayNames(
            Collection<DisplayableObjectAdapter> adapters, 
            boolean addProjectName,
            boolean addWorkspaceName,
            boolean addSnapshotName) throws AlraNoException {
        
        for(DisplayableObjectAdapter adapter : adapters) {
            String projectName = adapter.getProjectName();
            String workspaceName = adapter.getWorkspaceName();
            String snapshotName = adapter.getSnapshotName();
            if(projectName == null || projectName.trim().length() == 0) {
                projectName = "unknown project";
            }
            if(workspaceName == null || workspaceName.trim().length() == 0) {
                workspaceName = "unknown workspace";
            }
            if(snapshotName == null || snapshotName.trim().length() == 0) {
                snapshotName = "unknown snapshot";
            }
            
            String displayName = addProjectName ? projectName : "";
            if(addWorkspaceName) {
                if(displayName.length() > 0) {
                    displayName += ", ";
                }
                displayName += workspaceName;
            }
            if(addSnapshotName) {
                if(displayName.length() > 0) {
                    displayName += ", ";
                }
                displayName += snapshotName;
            }
            
            // The tip marker is added whenever the entry is the tip, even when no duplicate needed
            // a suffix, so a lone tip role "Managers" becomes "Managers (Tip)".
            if(adapter.isTip()) {
                if(displayName.length() > 0) {
                    displayName += ", ";
                }
                displayName += "Tip";
            }
            
            // Without a suffix, the name read from getDisplayName is written back unchanged.
            if(displayName.length() > 0) {
                adapter.setDisplayName(adapter.getDisplayName() + " (" +  displayName + ")");
            } else {
                adapter.setDisplayName(adapter.getDisplayName());
            }
        }
    }

    /**
     * Common view over roles and participant groups, used by the display-name pass to read and
     * rename entries. Each call may throw AlraNoException from the underlying scriptable.
     */
    private interface DisplayableObjectAdapter<T> {
        public void setDisplayName(String displayName) throws AlraNoException;
        public String getDisplayName() throws AlraNoException;
        public String getWorkspaceName() throws AlraNoException;
        public String getProjectName() throws AlraNoException;
        public String getSnapshotName() throws AlraNoException;
        public boolean isTip() throws AlraNoException;
    }
 
    private static class RoleAdapter implements DisplayableObjectAdapter<RoleScriptable>{
        
        private RoleScriptable role;
        
        public RoleAdapter(RoleScriptable role) {
            this.role = role;
        }
        
        public String getDisplayName() throws AlraNoException {
            return role.jsGet_realDisplayName();
        }

        public void setDisplayName(String displayName) throws AlraNoException {
            role.setDisplayName(displayName);
        }
        
        public String getSnapshotName() throws AlraNoException {
            String name = role.jsGet_snapshotName();
            // A blank snapshot name falls back to the role's numeric id, so the suffix shows that
            // id.
            if(name == null || name.trim().length() == 0) {
                name = ID.getBigDecimal(role.getId()).toString();
            }
            return name;
        }
        
        public String getProjectName() throws AlraNoException {
            return role.jsGet_projectName();
        }
        
        public String getWorkspaceName() throws AlraNoException {
            return role.jsGet_workspaceName();
        }
        
        public boolean isTip() throws AlraNoException {
            return role.jsGet_isTipGroup();
        }
    }
    
    private static class PGAdapter implements DisplayableObjectAdapter<ParticipantGroupScriptable>{
        
        private ParticipantGroupScriptable pg;
        /**
         * The group's associated role is fetched once in the constructor and reused for the tip
         * flag and the snapshot-name fallback.
         */
        private RoleScriptable role;
        
        public PGAdapter(ParticipantGroupScriptable pg) throws AlraNoException {
            this.pg = pg;
            role = pg.jsGet_associatedRole();
        }
        
        public String getDisplayName() throws AlraNoException {
            return pg.jsGet_realDisplayName();
        }

        public void setDisplayName(String displayName) throws AlraNoException {
            pg.setDisplayName(displayName);
        }
        
        public String getSnapshotName() throws AlraNoException {
            String name = pg.jsGet_snapshotName();
            // As for roles, a blank snapshot name is replaced by a numeric id, here the associated
            // role's.
            if(name == null || name.trim().length() == 0) {
                name = ID.getBigDecimal(role.getId()).toString();
            }
            return name;
        }
        
        public String getProjectName() throws AlraNoException {
            return pg.jsGet_projectName();
        }
        
        public String getWorkspaceName() throws AlraNoException {
            return pg.jsGet_workspaceName();
        }
        
        public boolean isTip() throws AlraNoException {
            return role.jsGet_isTipGroup();
        }
    }
    
    
    /**
     * Creates an empty list typed to the ConditionalActivity data type and fills it from the
     * diagram, following sub-process activities into their attached processes.
     */
    public static TWObject getConditionalActivities(Reference<POType.BPD> diagramRefId, VersioningContext versioningContext) throws AlraNoException {
        TWObject objs = createConditionalActivityList(versioningContext);
        doGetConditionalActivities(objs, diagramRefId, versioningContext);
        return objs;
    }
    
    /**
     * Returns null when the execution context has no selection. Otherwise it copies the selected
     * names, in list order, into an array typed to the String data type, which is resolved in the
     * root versioning context. The array is wrapped in a TWObjectScriptable created in the given
     * scope.
     */
    public static TWObjectScriptable getSelectedConditionalActivities(BPDExecutionContext bpdExecutionContext, Scriptable scope)
            throws AlraNoException {
        TWObjectScriptable selectedConditionalActivities = null;
        if (bpdExecutionContext.getSelectedConditionalActivities() != null) {
            final VersioningContext versioningContext = bpdExecutionContext.getRootVersioningContext();
            selectedConditionalActivities =
                JSHelper.newClass(TWObjectScriptable.class, scope);

            Reference<POType.TWClass> typeRef = ReferenceHelper
                    .findByName(versioningContext, POType.TWClass, STRING_TYPE);

            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, typeRef);

            final TWObject data = TWObject.newTypedArray(twClass);
            final List<String> caSelected = bpdExecutionContext.getSelectedConditionalActivities();
            if (caSelected != null) {
                Iterator<String> it = caSelected.iterator();
                while (it.hasNext()) {
                    data.addArrayData(it.next());
                }
            }

            selectedConditionalActivities.setTWObject(data);
        }
        return selectedConditionalActivities;
    }
    
    /**
     * Converts a selection of conditional activities into a list of strings. A string is split at
     * commas by StringTokenizer, which drops empty pieces and keeps spaces, so "a,,b" gives [a, b]
     * and "a, b" gives [a, " b"]. Elements of script arrays and TWObject arrays are each cast to
     * String. Any other input, including null and non-array TWObjects, yields null, and an empty
     * string yields an empty list.
     */
    public static List<String> nativeCA2List( Object caList) {
        ArrayList<String> list = new ArrayList<String>();
        if ( caList instanceof String ) {
            StringTokenizer tok = new StringTokenizer(caList.toString(), ",");
            while (tok.hasMoreTokens()) {
                list.add((String) tok.nextElement());
            }
        } else if (caList instanceof NativeArray) {
            NativeArray array = (NativeArray)caList;
            for (int i = 0; i < array.getLength(); i++) {
                // An element that is not a string makes this cast throw ClassCastException.
                String data = (String)array.get(i,array);
                list.add( data);
            }
        } else if ( !(caList instanceof TWObject) || !((TWObject)caList).isArray() )
            return null;
        else {
            List values = ((TWObject)caList).getUnmodifiableArray();
            for (Iterator it = values.iterator(); it.hasNext();) {
                String data = (String) it.next();
                list.add( data);
            }
        }
        return list;
    }
    
    /**
     * Builds an entry for each activity in the diagram, holding its name, BPMN object id and
     * conditional flag; flow objects that are not activities are skipped. Conditional activities
     * are always added. An activity that runs a sub-process gets a children list, filled by
     * recursing into the attached process. A non-conditional sub-process activity is added only
     * when that list is not empty, so a plain task is left out while a sub-process containing a
     * conditional task appears as its container.
     */
    private static void doGetConditionalActivities(TWObject objs, Reference<POType.BPD> diagramRefId,
                VersioningContext versioningContext) throws AlraNoException {
        boolean isAdded = false;
        BPDBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(versioningContext, diagramRefId);
        List allFlowObjects = diagram.getAllFlowObjects();
        for (int i = 0; i < allFlowObjects.size(); i++) {
            // Reset for each flow object, so the later check skips only entries already added as
            // conditional.
            isAdded = false;
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)allFlowObjects.get(i);
            BPDFlowComponentModel model = flowObject.getComponent();
            if (model instanceof BPDActivity) {
                BPDActivity activity = (BPDActivity)model;
                TWObject caObject = createConditionalActivity(versioningContext);
                caObject.setPropertyValue("name", flowObject.getName());
                caObject.setPropertyValue("id", flowObject.getBpmnId().getObjectId());
                // The flag defaults to false and is overwritten with true for conditional
                // activities.
                caObject.setPropertyValue("isConditional", new Boolean("false"));
                if (activity.getIsConditional()) {
                    caObject.setPropertyValue("isConditional", new Boolean("true"));
                    objs.addArrayData(caObject);
                    isAdded = true;
                }
                BPDActivityImplementation activityImplementation = activity.getImplementation();
                if (activityImplementation instanceof BPDSubBpdActivity) {
                    BPDSubBpdActivity subBpd = (BPDSubBpdActivity)activityImplementation;
                    Reference<POType.BPD> subBpdRef = subBpd.getAttachedProcessId();
                    TWObject children = createConditionalActivityList(versioningContext);
                    caObject.setPropertyValue("children", children);
                    doGetConditionalActivities(children, subBpdRef, versioningContext);
                    // A conditional sub-process was already added above, so this check keeps it
                    // from being added twice.
                    if (!children.isEmptyArray() && !isAdded) {
                        objs.addArrayData(caObject);
                    }
                }
            }
        }
    }
    
    /**
     * Looks up the ConditionalActivity type by name in the given context on every call and returns
     * a new single object of that type. Lookup failures become AlraNoException.
     */
    private static TWObject createConditionalActivity(VersioningContext versioningContext) throws AlraNoException {
        try {
            Reference<POType.TWClass> typeRef = ReferenceHelper.findByName(versioningContext,
                    POType.TWClass, CONDITIONAL_ACTIVITY_TYPE);

            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, typeRef);
            return TWObject.newObject(twClass);
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Same type lookup, but returns an empty array typed to that type, used to hold entries.
     */
    private static TWObject createConditionalActivityList(VersioningContext versioningContext) throws AlraNoException {
        try {
            Reference<POType.TWClass> typeRef = ReferenceHelper.findByName(versioningContext, 
                    POType.TWClass, CONDITIONAL_ACTIVITY_TYPE);

            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, typeRef);
            return TWObject.newTypedArray(twClass);
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

}

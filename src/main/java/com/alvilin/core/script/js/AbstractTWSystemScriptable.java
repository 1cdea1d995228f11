/*
 * Exposes server operations to workflow JavaScript through the Rhino engine, using Rhino's
 * jsFunction_ prefix for script functions and jsGet_ prefix for read-only properties. Most members
 * read the thread's JSExecutionContext for the current versioning context or process instance id,
 * call a factory or delegate, and wrap the result in a scriptable that JSHelper.initJSObject ties
 * to this object. The variable-type queries all resolve the variable through
 * Utilities.classForVariable and turn AlraNoException into a Rhino runtime error, so scripts see a
 * script error. Starting a process and running a service both save the thread's ExecutionContext
 * before the engine call and put it back afterwards. Subclasses supply the symbol map used for
 * unknown properties and the functions that act on a running process.
 */
package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.DynamicGroupsDelegate;
import com.alvilin.client.delegate.DynamicGroupsDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegate;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegateFactory;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectFactory;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.core.script.js.objects.MapScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.core.validation.Validator;
import com.alvilin.data.Document;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.springframework.transaction.annotation.Propagation;

/**
 * Subclasses must provide getSymbolMap plus the abstract script functions such as cancelStep,
 * reassignTask and createFromPointySql.
 */
public abstract class AbstractTWSystemScriptable extends TWScriptableObject
{
	private static final Logger logger = Logger.getLogger(AbstractTWSystemScriptable.class);

	@Override
	public void registerNamespaces()
	{
		// Binds each namespace name to the scriptable class that backs it.
		registerNamespace("org", OrgScriptable.class);
		registerNamespace("serializer", SerializerScriptable.class);
		registerNamespace("model", ModelNamespaceScriptable.class);
		registerNamespace("install", TWInstallScriptable.class);
	}

	/**
	 * May return null, in which case getPropertyValue yields null for every dynamic property.
	 */
	protected abstract JavascriptSymbolMapInterface getSymbolMap();

	@Override
	protected Object getPropertyValue(String name, Scriptable start)
	{
		// Lookup of properties not defined here goes to the subclass symbol map, with start passed
		// through unchanged.
		Object result = null;
		if (getSymbolMap() != null)
		{
			result = getSymbolMap().get(name, start);
		}
		return result;
	}

	/**
	 * Disallow creation of programmer-defined TWSystem instances in the workflow script engine.
	 */
	public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
	{
		// Always throws, so a script's new expression on this type fails with a localized message;
		// the empty array supplies no extra message arguments.
		throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
				"core.script.js.new_instance_disallowed", "TWSystem", new Object[]{}));
	}

	/**
	 * Uses Rhino's variable-argument form so scripts can pass any number of query parameters after
	 * the first three arguments.
	 */
	public static Scriptable jsFunction_createFromSql(Context cx, Scriptable thisObj, Object[] args, Function funObj)
	{
		try
		{
			JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
			// The variable type name is resolved against the versioning context of the running
			// script.
			VersioningContext context = execContext.getCurrentVersioningContext();

			ArrayList<Object> params = new ArrayList<Object>();

			// This check runs before the casts, so too few arguments give this message rather than
			// an index error; non-string values in the first three positions fail the casts with
			// ClassCastException.
			if (args.length < 3)
			{
				throw new RuntimeException("createFromSQL requires at least 3 arguments (variableType, jndiName, sqlQuery, data .. )");
			}

			String variableTypeName = (String) args[0];
			String jndiName = (String) args[1];
			String sqlQuery = (String) args[2];
			if (args.length > 3)
			{
				// Arguments from index 3 onward become query parameters in order; for
				// createFromSql("T", "jdbc/ds", "select ... where a=? and b=?", 1, 2) params is
				// [1, 2], and with exactly three arguments params stays empty.
				for (int i = 3; i < args.length; i++)
				{
					params.add(args[i]);
				}
			}

			TWObject data = TWObjectFactory.createFromSql(context, variableTypeName, jndiName, sqlQuery, params);
			TWObjectScriptable scr = new TWObjectScriptable();
			scr.setTWObject(data);
			return scr;
		}
		catch (AlraNoException e)
		{
			// The Rhino error carries the original message, and initCause keeps the
			// AlraNoException reachable as its cause.
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/*
	 * This method gets called when user tries to use TWSystem.version
	 */
	public String jsGet_version()
	{
		return BuildIdentifier.getVersion();
	}

	/**
	 * Return the name of the variable type associated with the fully qualified variable name.
	 * 
	 * @param fullyQualifiedVariableName
	 * @return
	 */
	public static String jsFunction_variableTypeForVariable(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				return "";
			}
			return clazz.getName();
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * Same flow as createFromSql, but the object is built from the DOM element that the TWDElement
	 * wraps; a null xml argument throws NullPointerException at getElement.
	 */
	public Scriptable jsFunction_createFromXmlElement(String variableTypeName, TWDElement xml)
	{
		try
		{
			JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
			VersioningContext context = execContext.getCurrentVersioningContext();

			TWObject data = TWObjectFactory.createFromXmlElement(context, variableTypeName, xml.getElement());
			TWObjectScriptable scr = new TWObjectScriptable();
			scr.setTWObject(data);
			return scr;
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * The abstract functions below are implemented by subclasses; this class only fixes their
	 * script-visible signatures.
	 */
	public abstract NativeArray jsFunction_allVars();

	public abstract void jsFunction_cancelStep(int stepNumber) throws AlraNoException;

	public abstract void jsFunction_reassignTask(String taskID, Object candidates, boolean considerCurrentUser);

	public abstract void jsFunction_rescheduleTimer(String elementName, Object delay) throws AlraNoException;

	public abstract void jsFunction_touchVariable(String fullyQualifiedVarName);

	public abstract Scriptable jsFunction_createFromPointySql(String var, String sql, String datasource,
			Object collectionPath);

	/**
	 * An unknown variable gives false rather than an error; only a failed lookup raises a script
	 * error.
	 */
	public boolean jsFunction_isBaseTypeDate(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				return false;
			}
			return clazz.isBaseTypeDate();
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	public boolean jsFunction_isBaseTypeTime(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				return false;
			}
			return clazz.isBaseTypeTime();
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * Counts both Integer and Decimal base types as numbers, so a Decimal variable returns true.
	 */
	public boolean jsFunction_isBaseTypeNumber(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				return false;
			}
			return clazz.isBaseTypeInteger() || clazz.isBaseTypeDecimal();
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * Complex types and unknown variables give ""; for a simple type the checks run in this order
	 * and the first match wins, and a simple type matching none of them also gives "".
	 */
	public String jsFunction_getBaseType(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null || !clazz.isSimpleType())
			{
				return "";
			}

			if (clazz.isBaseTypeBoolean()) return "Boolean";
			if (clazz.isBaseTypeString()) return "String";
			if (clazz.isBaseTypeInteger()) return "Integer";
			if (clazz.isBaseTypeDecimal()) return "Decimal";
			if (clazz.isBaseTypeDate()) return "Date";
			if (clazz.isBaseTypeTime()) return "Time";
			if (clazz.isBaseTypeSelection()) return "Selection";
			return "";
		}
		catch (AlraNoException e)
		{
			throw Context.reportRuntimeError(e.getMessage());
		}
	}

	/**
	 * Returns a string that can be passed into java.text.SimpleDateFormat.
	 * 
	 * @param fullyQualifiedVariableName
	 * @return
	 */
	public String jsFunction_dateFormatForVariable(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			// Any variable that is not a Date or Time type gives "" before the validator is
			// consulted.
			if (clazz == null || (!clazz.isBaseTypeDate() && !clazz.isBaseTypeTime()))
			{
				return "";
			}

			Validator validator = clazz.getValidator();
			// The format string comes from the validator's configuration data for the variable's
			// class.
			return validator.toConfigData().getFormat();
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	public String jsFunction_escapeHtml(String str)
	{
		// Apache Commons Lang escaping, so "<b>" becomes "&lt;b&gt;".
		return StringEscapeUtils.escapeHtml(str);
	}

	public String jsFunction_escapeHtmlInternal(String str)
	{
		// The server's escape-user-input setting is read on every call and passed through; the
		// third argument is fixed at false.
		boolean isUserInputEscaped = TWConfiguration.getInstance().getServer().isEscapeUserInput();
		return StringEscapeUtilities.escapeHtml(str, isUserInputEscaped, false);
	}

	/**
	 * Returns the configure validation message for this variable
	 * 
	 * @param fullyQualifiedVariableName
	 * @return
	 */
	public String jsFunction_validationMessageFor(String fullyQualifiedVariableName)
	{
		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				return "";
			}

			// The message comes from the validator configured on the variable's class.
			String msg = clazz.getValidator().getErrorMessage();
			// Null, empty or whitespace-only messages, such as "  ", are replaced with the fixed
			// default text.
			if (msg == null || msg.trim().length() == 0)
			{
				return "Value is not valid";
			}
			return msg;
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}
	}

	/**
	 * Returns the javascript used to validate this variable's value
	 * 
	 * @param fullyQualifiedVariableName
	 * @return
	 */
	public String jsFunction_validationScriptFor(String fullyQualifiedVariableName)
	{
		// The debug guard avoids building the concatenated string when debug logging is off.
		if (logger.isDebugEnabled()) logger.debug("jsFunction_validationScriptFor(" + fullyQualifiedVariableName + ")");

		String script = "";

		try
		{
			TWClass clazz = Utilities.classForVariable(fullyQualifiedVariableName);
			if (clazz == null)
			{
				script = "";
			}
			else
			{
				// The validator's JavaScript is returned as text via toString; an unknown variable
				// leaves the empty script.
				script = clazz.getValidator().getValidateJavaScript().toString();
			}
		}
		catch (AlraNoException e)
		{
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}

		if (logger.isDebugEnabled())
			logger.debug("jsFunction_validationScriptFor(" + fullyQualifiedVariableName + ") script " + script);
		return script;
	}

	public abstract boolean jsFunction_isUserInRole(String roleName);

	public abstract Object jsFunction_toString();

	public TWProcessInstanceScriptable jsGet_currentProcessInstance() throws AlraNoException
	{
		// Returns null when the thread context carries no BPD instance id, meaning the script is
		// not running inside a process instance.
		JSExecutionContext execCtxt = JSExecutionContext.ThreadExecutionContext.getContext();
		BPDInstanceId bpdInstanceId = execCtxt.getBPDInstanceId();
		TWProcessInstanceScriptable result = null;
		if (bpdInstanceId != null)
		{
			// The runtime instance id is converted into a persistence ID so the instance can be
			// loaded by primary key.
			ID<POType.BPDInstance> instanceId = ID.get(POType.BPDInstance, bpdInstanceId.getData());
			BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(instanceId);
			result = new TWProcessInstanceScriptable(instance);
			JSHelper.initJSObject(result, this);
		}
		return result;
	};

	public String jsGet_currentProcessInstanceID() throws AlraNoException
	{
		BPDInstanceId bpdInstanceId = JSExecutionContext.ThreadExecutionContext.getContext().getBPDInstanceId();
		// Gives the instance id's data as a string, or null outside a process instance.
		return bpdInstanceId != null ? bpdInstanceId.getData().toString() : null;
	}

	public TWProcessScriptable jsGet_currentProcess() throws AlraNoException
	{
		JSExecutionContext execCtxt = JSExecutionContext.ThreadExecutionContext.getContext();
		BPDInstanceId bpdInstanceId = execCtxt.getBPDInstanceId();
		TWProcessScriptable result = null;
		if (bpdInstanceId != null)
		{
			ID<POType.BPDInstance> instanceId = ID.get(POType.BPDInstance, bpdInstanceId.getData());
			BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(instanceId);

			// A runtime versioning context is built from the instance's snapshot id and tip, so
			// the process definition is read in the version that the instance records.
			VersioningContext versioningContext = VersioningContext.forRuntime(bpdInstance.getSnapshotId(),
					bpdInstance.getTip());

			BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(versioningContext,
					bpdInstance.getBpdRef());

			// The process scriptable gets the BPD reference from the instance and the guid, name
			// and description from the loaded definition data.
			result = new TWProcessScriptable(bpdInstance.getBpdRef(), bpd.getGuid(), bpd.getName(),
					bpd.getDescription(), versioningContext);
			JSHelper.initJSObject(result, this);
		}
		return result;
	}

	public TWProcessInstanceScriptable jsFunction_findProcessInstanceByID(String processInstanceId)
			throws AlraNoException
	{
		// The string is turned into a numeric ID by Utilities.getNumericIDFromString before the
		// lookup.
		ID<POType.BPDInstance> instanceId = Utilities.getNumericIDFromString(POType.BPDInstance, processInstanceId);
		BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(instanceId);
		TWProcessInstanceScriptable result = new TWProcessInstanceScriptable(instance);
		JSHelper.initJSObject(result, this);
		return result;
	};

	public TWTaskScriptable jsFunction_findTaskByID(String taskId) throws AlraNoException
	{
		// The task is loaded through TaskUtil with the id parsed the same way as process instance
		// ids.
		Task task = TaskUtil.getTask(Utilities.getNumericIDFromString(POType.Task, taskId));
		TWTaskScriptable result = new TWTaskScriptable(task);
		JSHelper.initJSObject(result, this);
		return result;
	}

	/**
	 * The id must parse as a decimal long. Text such as "abc" or "" raises a AlraNoException
	 * that wraps the NumberFormatException.
	 */
	public TWDocumentScriptable jsFunction_findDocumentByID(String documentId) throws AlraNoException
	{
		long docLongId = 0;

		try
		{
			docLongId = Long.parseLong(documentId);
		}
		catch (NumberFormatException e)
		{
			ThunderdomeMarker.todo("THU-1894");
			throw new AlraNoException("Bad long value as document Id", e);
		}

		// A new document delegate is obtained on each call.
		BPDInstanceDocumentAPIDelegate documentDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance()
				.newInstance();

		Document doc = documentDelegate.getDocumentById(docLongId);
		TWDocumentScriptable result = new TWDocumentScriptable(doc);
		JSHelper.initJSObject(result, this);
		return result;
	};

	public TWHelpRequestScriptable jsFunction_findHelpRequestByID(String requestId) throws AlraNoException
	{
		Task task = TaskUtil.getTask(Utilities.getNumericIDFromString(POType.Task, requestId));
		// Only a task whose status string equals one of these three codes counts as a help
		// request; any other status, including null, is rejected.
		if (!"62".equals(task.getStatus())
				&& !"65".equals(task.getStatus())
				&& !"66".equals(task.getStatus()))
		{
			throw new AlraNoException("Task with provided ID is not a help request");
		}
		// The help request is wrapped by task id rather than by the loaded Task object.
		TWHelpRequestScriptable result = new TWHelpRequestScriptable(task.getId());
		JSHelper.initJSObject(result, this);
		return result;
	};

	/**
	 * args[0] is the BPD name and the optional args[1] is a MapScriptable of inputs; with no
	 * arguments at all the else branch throws.
	 */
	public static TWProcessInstanceScriptable jsFunction_startProcessByName(Context cx, Scriptable object,
			Object[] args, Function funObj) throws AlraNoException
	{
		logger.info("startProcessByName");
		String bpdName = null;
		Map<String, Object> inputParams = null;
		if (args.length > 0)
		{
			bpdName = (String) args[0];
			// A null second argument leaves inputParams null, so the process starts with a null
			// input map.
			if (args.length > 1 && args[1] != null)
			{
				inputParams = ((MapScriptable) args[1]).map;
			}

			// see if it is in the current versioning context. If not, try to find in main versioning context
			VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();

			Reference<POType.BPD> bpdRef = ReferenceHelper.getBPDByName(context, bpdName);
			// The second lookup runs only when the current context differs from the root context,
			// so the same context is never searched twice.
			if (bpdRef == null
					&& !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext()))
			{
				context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
				bpdRef = ReferenceHelper.getBPDByName(context, bpdName);
			}
			if (bpdRef == null)
			{
				throw new AlraNoException("Unknown BPD with name=" + bpdName);
			}

			Map<String, Object> inputParamMap = null;
			if (inputParams != null)
			{
				inputParamMap = new HashMap<String, Object>();
				for (String key : inputParams.keySet())
				{
					// Each key gets a "local." prefix and its value is converted from script form
					// to Java; for example {amount: 5} becomes "local.amount" mapped to the
					// converted 5.
					inputParamMap.put("local." + key, JSMapperHelperRegistry.fromJSScriptable(inputParams.get(key)));
				}
			}

			UserPreference preference = new UserPreference();
			preference.setAssumeName(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserName(null));

			// The registry's execution context is captured here and put back in the finally block
			// even if startBPD throws.
			ExecutionContext oldExecContext = ExecutionContextRegistry.getExecutionContext();

			BPDInstanceId instanceId;
			try
			{
				instanceId = BPDEngineServicesDelegateFactory.getInstance().newInstance()
						.startBPD(context, bpdRef, inputParamMap);
			}
			finally
			{
				ExecutionContextRegistry.setExecutionContext(oldExecContext);
			}
			logger.debug("Started instance: " + instanceId);

			// The engine's instance id is converted to a persistence ID and the instance is
			// reloaded to back the returned scriptable.
			ID<POType.BPDInstance> id = ID.get(POType.BPDInstance, instanceId.getData());

			BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(id);

			// The result is created through JSHelper.newClass with the calling object as scope,
			// then given the loaded instance.
			TWProcessInstanceScriptable result = JSHelper.newClass(
					TWProcessInstanceScriptable.class, object);
			result.setBpdInstance(bpdInstance);
			return result;
		}
		else
		{
			throw new RuntimeException("startProcessByName requires at least 1 argument (bpdName)");
		}

	}

	public static Scriptable jsFunction_executeServiceByName(Context cx, Scriptable object, Object[] args,
			Function funObj) throws AlraNoException
	{
		logger.info("Executing Service by Name");
		String serviceName = null;
		MapScriptable inputParams = null;
		Map<String, Object> inputs = null;
		if (args.length > 0)
		{
			serviceName = (String) args[0];
			// Caution: args[1] may be undefined instead of being just null.
			if (args.length > 1 && args[1] != null && !(args[1] instanceof Undefined))
			{
				inputParams = (MapScriptable) args[1];
			}

			if (inputParams != null)
			{
				// The whole map is converted from script form first, and a result that is not a
				// Java Map is rejected.
				Object javaObject = JSMapperHelperRegistry.fromJSScriptable(inputParams);
				inputs = null;

				if (!(javaObject instanceof Map<?, ?>))
				{
					throw new AlraNoException("inputParams must be a MapScriptable");
				}
				else
				{
					inputs = (Map) javaObject;
				}
			}

			// see if it is in the current versioning context. If not, try to find in main versioning context
			VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();

			// Same two-step lookup as startProcessByName: current versioning context first, then
			// the root context only if it is different.
			Reference<POType.TWProcess> serviceRef = ReferenceHelper.getServiceByName(context, serviceName);
			if (serviceRef == null
					&& !context.equals(JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext()))
			{
				context = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
				serviceRef = ReferenceHelper.getServiceByName(context, serviceName);
			}
			if (serviceRef == null)
			{
				throw new AlraNoException("Unknown Service with name=" + serviceName);
			}

			TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(context, serviceRef);
			// A missing service is rejected, as are services of the AJAX and HUMAN types.
			if (service == null
					|| (service.getProcessType() == TWProcess.ServiceType.AJAX.getType() || service.getProcessType() == TWProcess.ServiceType.HUMAN
							.getType()))
			{
				throw new AlraNoException("Execution of human services is not allowed in executeServiceByName");
			}
			EJBWorkflowManagerResult results = null;
			EJBWorkflowManagerDelegate workflowManager = EJBWorkflowManagerDelegateFactory.getInstance().newInstance();

			try
			{
				HashMap<String, Object> inputParamMap = new HashMap<String, Object>();
				// Keys get the "local." prefix and each value is converted from script form; with
				// no inputs the map passed on stays empty.
				if (inputParams != null)
				{
					for (String key : inputs.keySet())
					{
						inputParamMap.put("local." + key, JSMapperHelperRegistry.fromJSScriptable(inputs.get(key)));
					}
				}

				UserPreference preference = new UserPreference();
				preference.setAssumeName(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserName(null));

				ExecutionContext oldExecContext = ExecutionContextRegistry.getExecutionContext();
				// The inner finally restores the thread's execution context, and the outer finally
				// always calls cleanup on the workflow manager, even when runProcess throws.
				try
				{
					BasedReference<POType.TWProcess> basedServiceRef = BasedReference.get(context, serviceRef);
					results = workflowManager.runProcess(context, basedServiceRef, inputParamMap, preference, false);
					logger.debug("Got results: " + results);
				}
				finally
				{
					ExecutionContextRegistry.setExecutionContext(oldExecContext);
				}
			}
			finally
			{
				workflowManager.cleanup();
			}
			// The service's output data is converted back to a script object with the calling
			// object as scope.
			return (Scriptable) JSMapperHelperRegistry.toJSScriptable((Serializable) results.getData(), object);
		}
		else
		{
			throw new RuntimeException("executeServiceByName requires at least 1 argument (serviceName)");
		}

	}

	public Scriptable jsGet_defaultTimeSchedule() throws Exception
	{
		VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
		// The thread-level versioning context is set before any TWObject is built in this getter.
		alrano.TWObjectFactory.setThreadVersioningContext(context);
		// Loads the default time schedule and converts it into a TWObject for scripts.
		TimeSchedule defaultTimeSchedule = MultiCalendarUtils.getDefaultTimeSchedule();
		TWObject result = MultiCalendarUtils.convertTimeScheduleToTWObject(context, defaultTimeSchedule);
		return toTWObjectScriptable(result);
	}

	public Scriptable jsGet_defaultHolidaySchedule() throws Exception
	{
		VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
		alrano.TWObjectFactory.setThreadVersioningContext(context);
		// Loads the default holiday schedule and converts it into a TWObject for scripts.
		HolidaySchedule defaultHolidaySchedule = MultiCalendarUtils.getDefaultHolidaySchedule();
		TWObject result = MultiCalendarUtils.convertHolidayScheduleToTWObject(context, defaultHolidaySchedule);
		return toTWObjectScriptable(result);
	}

	public String jsGet_defaultTimeZone() throws Exception
	{
		// The default timezone is returned as a plain string.
		return MultiCalendarUtils.getDefaultTimezone();
	}

	public Scriptable jsGet_timeSchedules() throws Exception
	{
		VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
		alrano.TWObjectFactory.setThreadVersioningContext(context);
		List<TimeSchedule> timeSchedules = TimeScheduleFactory.getInstance().findAll();

		// Creates an empty TWTimeSchedule list; the double cast goes through Object to reach
		// TWObject, and when no schedules are found the script gets an empty list.
		TWObject result = (TWObject) (Object) alrano.TWObjectFactory.createList("TWTimeSchedule");
		for (TimeSchedule timeSchedule : timeSchedules)
		{
			result.addArrayData(MultiCalendarUtils.convertTimeScheduleToTWObject(context, timeSchedule));
		}

		return toTWObjectScriptable(result);
	}

	public boolean jsFunction_addTimeSchedule(TWObjectScriptable scriptable) throws AlraNoException
	{

		// The script object is converted to a TimeSchedule before validation, and a null or empty
		// name is rejected with an exception rather than false.
		TWObject twTimeSchedule = scriptable.getTWObject();
		TimeSchedule timeSchedule = MultiCalendarUtils.convertTWObjectToTimeSchedule(twTimeSchedule);

		if (timeSchedule.getName() == null || "".equals(timeSchedule.getName()))
		{
			throw new AlraNoException("TWTimeSchedule object must have a valid name property.");
		}

		// save a TimeSchedule
		final TimeSchedule finalTimeSchedule = timeSchedule;
		ID<POType.TimeSchedule> id;
		try
		{
		// The save runs in a new Spring transaction (REQUIRES_NEW), so it commits or rolls back
		// apart from any transaction the caller is in.
		id = (ID) ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW,
				new AlraNoCallable<ID<POType.TimeSchedule>, AlraNoException>()
				{
					public ID<POType.TimeSchedule> call() throws AlraNoException
					{
						try
						{
							TimeScheduleFactory.getInstance().save(finalTimeSchedule);
							// The schedule is saved before its periods, and the links below are
							// made only after both saves so that their ids exist.
							TimePeriodFactory.getInstance().save(finalTimeSchedule.getTimePeriodList());
						}
						catch (AlraNoException e)
						{
							// A failed save of the schedule or its periods is logged and rethrown,
							// so the new transaction rolls back. The script then gets false
							// instead of an exception.
							logger.error("Exception in addTimeSchedule " + e, e);
							throw e;
						}

						// Each saved period is then linked to the schedule through the runtime
						// services delegate, one call per period.
						for (TimePeriod timePeriod : finalTimeSchedule.getTimePeriodList())
						{
							RuntimeServicesDelegateFactory.getInstance().newInstance()
									.addTimePeriodToTimeSchedule(finalTimeSchedule.getId(), timePeriod.getId());
						}

						return finalTimeSchedule.getId();
					}
				});
		}
		catch (AlraNoException e)
		{
			return false;
		}

		// On success the generated id is written back onto the script object in external string
		// form, so the caller's object carries its new id.
		if (id == null)
		{
			return false;
		}
		else
		{
			twTimeSchedule.setPropertyValue("id", ID.toExternalString(id));
			return true;
		}

	}

	private TWObjectScriptable toTWObjectScriptable(TWObject twObject)
	{
		// The conversion uses this object as scope, and the cast relies on a TWObject converting
		// to a TWObjectScriptable.
		return (TWObjectScriptable) JSMapperHelperRegistry.toJSScriptable(twObject, this);
	}

	public TWObjectScriptable jsFunction_findTimeScheduleByName(String name) throws AlraNoException
	{

		// Returns null to the script when no schedule has that name.
		TimeSchedule timeSchedule = TimeScheduleFactory.getInstance().findByName(name);
		if (timeSchedule == null)
		{
			return null;
		}
		else
		{
			VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext()
					.getCurrentVersioningContext();
			TWObjectScriptable result = toTWObjectScriptable(MultiCalendarUtils.convertTimeScheduleToTWObject(context,
					timeSchedule));
			JSHelper.initJSObject(result, this);
			return result;
		}

	}

	public boolean jsFunction_removeTimeSchedule(String id) throws AlraNoException
	{

		// The id is in external string form; a schedule that cannot be found gives false instead
		// of an exception.
		TimeSchedule timeSchedule = TimeScheduleFactory.getInstance().findQuietlyByPrimaryKey(ID.fromExternalString(id));
		if (timeSchedule == null)
		{
			return false;
		}
		// For each period the link to the schedule is removed before the period itself, and the
		// schedule is removed only after all its periods.
		for (TimePeriod timePeriod : timeSchedule.getTimePeriodList(true))
		{
			RuntimeServicesDelegateFactory.getInstance().newInstance()
					.removeTimePeriod(timeSchedule.getId(), timePeriod.getId());
			TimePeriodFactory.getInstance().remove(timePeriod);
		}
		TimeScheduleFactory.getInstance().remove(timeSchedule);
		return true;

	}

	public Scriptable jsGet_holidaySchedules() throws Exception
	{
		VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
		alrano.TWObjectFactory.setThreadVersioningContext(context);
		List<HolidaySchedule> holidaySchedules = HolidayScheduleFactory.getInstance().findAll();

		// Same list building as timeSchedules, using the TWHolidaySchedule list type.
		TWObject result = (TWObject) (Object) alrano.TWObjectFactory.createList("TWHolidaySchedule");
		for (HolidaySchedule holidaySchedule : holidaySchedules)
		{
			result.addArrayData(MultiCalendarUtils.convertHolidayScheduleToTWObject(context, holidaySchedule));
		}

		return toTWObjectScriptable(result);
	}

	public boolean jsFunction_addHolidaySchedule(TWObjectScriptable scriptable) throws AlraNoException
	{

		TWObject twHolidaySchedule = scriptable.getTWObject();
		HolidaySchedule holidaySchedule = MultiCalendarUtils.convertTWObjectToHolidaySchedule(twHolidaySchedule);

		if (holidaySchedule.getName() == null || "".equals(holidaySchedule.getName()))
		{
			throw new AlraNoException("TWHolidaySchedule object must have a valid name property.");
		}
		// A failed save is logged and reported as false; unlike addTimeSchedule, this save does
		// not open a new transaction here.
		try
		{
			HolidayScheduleFactory.getInstance().save(holidaySchedule);
		}
		catch (AlraNoException e)
		{
			logger.error("Exception in addHolidaySchedule " + e, e);
			return false;
		}
		// The generated id is copied back onto the script object in external form.
		twHolidaySchedule.setPropertyValue("id", ID.toExternalString(holidaySchedule.getId()));
		return true;
	}

	public TWObjectScriptable jsFunction_findHolidayScheduleByName(String name) throws AlraNoException
	{

		// Returns null to the script when no holiday schedule has that name.
		HolidaySchedule holidaySchedule = HolidayScheduleFactory.getInstance().findByName(name);
		if (holidaySchedule == null)
		{
			return null;
		}
		else
		{
			VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext()
					.getCurrentVersioningContext();
			TWObjectScriptable result = toTWObjectScriptable(MultiCalendarUtils.convertHolidayScheduleToTWObject(
					context, holidaySchedule));
			JSHelper.initJSObject(result, this);
			return result;
		}

	}

	public boolean jsFunction_removeHolidaySchedule(String id) throws AlraNoException
	{
		HolidaySchedule holidaySchedule = HolidayScheduleFactory.getInstance().findQuietlyByPrimaryKey(
				ID.fromExternalString(id));
		if (holidaySchedule == null)
		{
			return false;
		}

		// Only the holiday schedule itself is removed; there are no dependent records to unlink
		// first, unlike removeTimeSchedule.
		HolidayScheduleFactory.getInstance().remove(holidaySchedule);
		return true;

	}

	/**
	 * This function will trigger a refresh of all of the dynamic groups in the system.
	 */
	public void jsFunction_refreshDynamicGroups() throws AlraNoException
	{
		DynamicGroupsDelegate dynamicGroupsDelegate = DynamicGroupsDelegateFactory.getInstance().newInstance();

		// Every user group is visited, but only those with a dynamic group definition are
		// refreshed.
		List<UserGroup> groups = UserGroupFactory.getInstance().findAll();
		Iterator i = groups.iterator();
		while (i.hasNext())
		{
			UserGroup userGroup = (UserGroup) i.next();
			DynamicGroup dynamicGroup = dynamicGroupsDelegate.retrieveDynamicGroup(userGroup);
			if (null != dynamicGroup)
			{
				dynamicGroupsDelegate.refreshGroupMembership(dynamicGroup);
			}
		}
	}

	public static String jsFunction_convertIDToDB(String externalId) throws AlraNoException
	{
		// Turns the external id form into its database value and returns it as a string.
		ID id = ID.fromExternalString(externalId);
		return ID.getDBValue(id).toString();
	}


	/**
	 * The work schedule object must carry timeZone, timeSchedule and holidaySchedule properties;
	 * units must match a Units constant name exactly, so "Hour" passes id "3" while "hour" makes
	 * valueOf throw IllegalArgumentException.
	 */
	public TWDateSCR jsFunction_calculateBusinessDate(TWDateSCR originalDate, int delta, String units, TWObjectScriptable workScheduleScriptable) throws AlraNoException, ParseException
	{
		TWObject workSchedule = workScheduleScriptable.getTWObject();

		String timeZone = (String)workSchedule.getPropertyValue("timeZone");

		TimeSchedule timeSchedule; 
		timeSchedule = MultiCalendarUtils.convertTWObjectToTimeSchedule((TWObject)workSchedule.getPropertyValue("timeSchedule"));
		HolidaySchedule holidaySchedule = MultiCalendarUtils.convertTWObjectToHolidaySchedule((TWObject)workSchedule.getPropertyValue("holidaySchedule"));

		Calendar dueDate = MultiCalendarUtils.doCalculate(timeSchedule, holidaySchedule, timeZone, originalDate.getCalendar(), Units.valueOf(units).id, delta);
		// The due date is returned in a new TWDateSCR created in this object's scope.
		TWDateSCR result = JSHelper.newClass(TWDateSCR.class, this);
		result.setCalendar(dueDate);

		return result;
	}

	/**
	 * This method is a function on the TWSystem object that returns the temporary
	 * directory.
	 * 
	 * @return the configured temporary directory.
	 */
	public String jsGet_temporary_directory()
	{
		return TWConfiguration.getInstance().getCommon().getTemporaryDirectory();
	}

	/**
	 * Constant names are the units strings that scripts may pass, and each id is the value handed
	 * to MultiCalendarUtils.doCalculate.
	 */
	private enum Units {
		Minute ("4", "Minute"),
		Hour   ("3", "Hour"),
		Day    ("2", "Day"),
		Month  ("1", "Month");
		private String id;
		Units(String id, String name) {
			this.id = id;
		}
	}
}

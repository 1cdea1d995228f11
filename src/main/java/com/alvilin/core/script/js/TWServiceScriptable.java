/*
 * Exposes a workflow service to Rhino scripts as a "TWService" object with read-only id, name and
 * type properties and an execute function that runs the service through the workflow manager
 * delegate and maps its result back to a JavaScript object. Scripts cannot create instances with
 * new, so the Java side must supply the process and its reference through the constructor or
 * setProcess before any property or execute is used. execute builds one input map in a fixed
 * order: the script's argument map under "local." keys, then the enclosing report's filters when
 * useFilterParameters is set, then the inputParameters field, with each later step overwriting
 * earlier keys. finishInit attaches a read-only Types object listing the service type names to the
 * constructor.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegate;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegateFactory;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.core.script.js.objects.MapScriptable;
import com.alvilin.core.script.js.objects.ReportScriptable;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * JavaScript representation of a service object
 */
public class TWServiceScriptable extends AbstractTypeAwareScriptableObject {
  private static final Category log = Logger.getLogger(TWServiceScriptable.class.getName());
  
  private static final long serialVersionUID = 1639267653808173705L;

  /**
   * Backs the id, name and type getters, which all throw a script runtime error while it is null.
   */
  private TWProcess process;
  /**
   * Merged last in execute with its keys unchanged, so an entry here overrides a script input or
   * filter under the same key, and it is not given the "local." prefix.
   */
  private Map<String, Serializable> inputParameters;
  /**
   * When true, execute tries to copy the enclosing report's filters into a "filters" input
   * parameter.
   */
  private boolean useFilterParameters;

  private static final String SERVICE_OUTPUT_PARAMETER_RESULTS = "results";
  private static final String SERVICE_PARAMETER_FILTERS = "filters";
  private static final String SERVICE_PARAMETER_TYPE_MAP = "Map";
  private static final String SERVICE_PARAMETER_TYPE_RECORD = "Record";
  /**
   * Resolves serviceRef and the parameter classes; execute also reads its snapshot id, so it must
   * be non-null when execute runs.
   */
  private VersioningContext versioningContext;
  private Reference<POType.TWProcess> serviceRef;

  /**
   * Takes the runner's current versioning context; process and serviceRef stay null until
   * setProcess is called.
   */
  public TWServiceScriptable() {
    this.versioningContext = JavaScriptRunner.getCurrentVersioningContext();
  }

  public TWServiceScriptable(TWProcess process, VersioningContext vc, Reference<POType.TWProcess> serviceRef) {
    this.process = process;
    // A null vc falls back to the thread's current versioning context.
    this.versioningContext = (vc != null) ? vc : JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
    this.serviceRef = serviceRef;
  }

  public void setVersioningContext(VersioningContext versioningContext) {
    this.versioningContext = versioningContext;
  }

  public String getClassName() {
    return "TWService";
  }

  public TWProcess getProcess() {
    return process;
  } 

  /**
   * Passes null input parameters, so this also clears any map set earlier by setInputParameters.
   */
  public void setProcess(TWProcess process, Reference<POType.TWProcess> serviceRef) {
    setProcess(process, serviceRef, null);
  } 

  public Map<String, Serializable> getInputParameters() {
    return inputParameters;
  }

  public void setInputParameters(Map<String, Serializable> inputParameters) {
    this.inputParameters = inputParameters;
  }
  
  public void setProcess(TWProcess process, Reference<POType.TWProcess> serviceRef, Map<String, Serializable> inputParameters) {
    this.process = process;
    this.serviceRef = serviceRef;
    this.inputParameters = inputParameters;
  }

   public boolean getUseFilterParameters() {
     return useFilterParameters;
   } 

   public void setUseFilterParameters(boolean useFilterParameters) {
     this.useFilterParameters = useFilterParameters;
   } 

  /**
   * Always throws, which keeps scripts from creating a TWService with new.
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
        "core.script.js.new_instance_disallowed", "TWService", new Object[0]));
  }

  /**
   * After this, a script reading TWService.Types.Human gets the string "Human".
   */
  public static void finishInit(Scriptable scope, FunctionObject constructor, Scriptable prototype) {
    ServiceTypesScriptable types = new ServiceTypesScriptable();
    JSHelper.initJSObject(types, scope);
    constructor.defineProperty("Types", types, ScriptableObject.READONLY);
  }

  public String jsGet_id() {
    if(process == null)
      throw Context.reportRuntimeError(
          Messages.getMessage("bpd.runtime.engine.js.TWService.uninitialized",
              LocaleUtils.getCurrentUserLocale(), new Object[0]));
    return ID.toExternalString(process.getId());
  }

  public String jsGet_name() {
    if(process == null)
      throw Context.reportRuntimeError(
          Messages.getMessage("bpd.runtime.engine.js.TWService.uninitialized",
              LocaleUtils.getCurrentUserLocale(), new Object[0]));
    return process.getName();
  }

  public String jsGet_type() {
    if(process == null)
      throw Context.reportRuntimeError(
          Messages.getMessage("bpd.runtime.engine.js.TWService.uninitialized",
              LocaleUtils.getCurrentUserLocale(), new Object[0]));
    // Yields null when the process type is not one of the six ids mapped in
    // ServiceTypesScriptable.
    return ServiceTypesScriptable.nameFromStatus(process.getProcessType());
  }

  public Scriptable jsFunction_execute(Object args)
      throws AlraNoException {
    MapScriptable inputParams = null;
    HashMap<String, Serializable> inputs = CollectionsFactory.newHashMap();
    // A null or undefined argument means the service runs without script inputs; any other value
    // is cast to MapScriptable.
    if(args != null && !(args instanceof Undefined)) {
      inputParams = (MapScriptable) args;
    }
    if (inputParams != null) {
      // Note: inputParams is a MapScriptable
      Object javaObject = JSMapperHelperRegistry.fromJSScriptable(inputParams);
      // Thrown before the try block, so this error reaches the caller instead of being logged and
      // reported below.
      if (!(javaObject instanceof Map)) {
        throw new AlraNoException("inputParams must be a MapScriptable");
      }
      @SuppressWarnings("unchecked")
      Map<String, Serializable> inputParamsMap = (Map<String, Serializable>) javaObject;
      inputs.putAll(inputParamsMap);
    }

    try {
      UserPreference preference = new UserPreference();
      EJBWorkflowManagerDelegateFactory wmf = EJBWorkflowManagerDelegateFactory
          .getInstance();
      EJBWorkflowManagerDelegate wm = wmf.newInstance();
      EJBWorkflowManagerResult result;
      try {
        // The versioning context for running the service is snapshot based.
        BasedReference<POType.TWProcess> serviceBasedRef = BasedReference.get(versioningContext, serviceRef);
        // The service always runs against a snapshot context built from the current context's
        // snapshot id, not against the current context itself.
        VersioningContext runtimeContext = VersioningContext.forSnapshot(versioningContext.getSnapshotId());
        if (inputParams != null
            && !inputParams.getClassName().equalsIgnoreCase("undefined")) {
          // inputParams (inputs) includes the scriptable objects and they need to be "unwrapped"
          for (String key : new HashSet<String>(inputs.keySet())) {
            Object value = inputs.get(key);
            inputs.put("local." + key, JSMapperHelperRegistry
                .fromJSScriptable(value));
            //remove the original scriptable object since this object contains reference to scriptable and its prototype
            inputs.remove(key);
          }
        }
        //add current report's filters into service's filters input parameter. If the service input is filters, add the structure of filters into the parameter map
        if (getUseFilterParameters() && getProcess().getProcessParameters() != null) {
          for (TWProcessParameter parameter : getProcess().getProcessParameters()) {

            // Only an input parameter named exactly "filters" qualifies.
            if (parameter.isInputParameter() && parameter.getName().equals(SERVICE_PARAMETER_FILTERS)) {
              //find out the service parameter's repository type
              TWClass cls = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, parameter.getClassRef());
              //if the service's input is filters and the type of it is map or record, set the report's filters into the map
              //of input parameters
              if (cls.isSystemClass() && (cls.getName().equals(SERVICE_PARAMETER_TYPE_MAP)
                  || cls.getName().equals(SERVICE_PARAMETER_TYPE_RECORD))) {
                //find out an instance of ReportScriptable by walking up the current scope
                Scriptable parent = this.getParentScope();
                // Walks up the parent scopes until it reaches a ReportScriptable or runs out of
                // scopes.
                while (parent != null && !(parent instanceof ReportScriptable)) {
                  parent = parent.getParentScope();
                }
                if (parent == null) {
                  Context.reportError("The service must be executed within Report when useFilterParameters sets to true.");
                }
                else {
                  ReportScriptable report = (ReportScriptable) parent;
                  //2 types of filters: userFilterParameters and userFilters
                  HashMap<String, String> userFilterParameters = CollectionsFactory.newHashMap(report.getUserFilterParametersMap());
                  HashMap<String, String> userFilters = CollectionsFactory.newHashMap(report.getUserFilterMap());
                  //copy userFilterParameters into filters
                  HashMap<String, String> filters = CollectionsFactory.newHashMap(userFilterParameters);
                  // A key present in both maps takes the user filter's value, e.g. parameters
                  // {region: "EU"} and filters {region: "US"} give "US".
                  filters.putAll(userFilters);
                  inputs.put("local.filters", filters);
                }
                // Stops after the first qualifying filters parameter, so later parameters are not
                // examined.
                break;
              }
            }
          }
        }
        if (getInputParameters() != null) {
          inputs.putAll(getInputParameters());
        }
        // The final false argument is passed straight to the workflow manager along with the
        // merged inputs and a new UserPreference.
        result = wm.runProcess(runtimeContext, serviceBasedRef, inputs, preference, false);
      } finally {
        // Runs whether or not runProcess throws, so the delegate is released on both paths.
        wm.cleanup();
      }

      Object data = result.getData(); 
      // The returned data is mapped back to its JavaScript form.
      return (Scriptable) JSMapperHelperRegistry.toJSScriptable((Serializable) data, this);     
    } catch (AlraNoException e) {
      log.error("The service cannot be executed due to " + e, e);
      Context.reportError("The service cannot be executed due to: " + e);
      return null;
    }
  }

  public static class ServiceTypesScriptable extends ScriptableObject {
    private static final long serialVersionUID = -6614038568789385634L;

    public static final String HUMAN = "Human";
    public static final String GENERALSYSTEM = "GeneralSystem";
    public static final String INTEGRATION = "Integration";
    public static final String RULE = "Rule";
    public static final String AJAX = "Ajax";
    public static final String INSTALLATION = "Installation";

    /**
     * Holds the names that get answers with themselves.
     */
    private static final Set<String> types = new HashSet<String>();
    /**
     * Maps each TWProcess service type id to its script name; the BACKGROUND id maps to
     * "GeneralSystem".
     */
    private static final Map<String, String> typesToIds = new HashMap<String, String>();
    
    static {
      types.addAll(Arrays.asList(new String[] { 
          HUMAN,
          GENERALSYSTEM,
          INTEGRATION,
          RULE,
          AJAX,
          INSTALLATION
      }));
      
      // map the service type ids to their names
      typesToIds.put(TWProcess.ServiceType.HUMAN.getType(), HUMAN);
      typesToIds.put(TWProcess.ServiceType.BACKGROUND.getType(), GENERALSYSTEM);
      typesToIds.put(TWProcess.ServiceType.INTEGRATION.getType(), INTEGRATION);
      typesToIds.put(TWProcess.ServiceType.RULE.getType(), RULE);
      typesToIds.put(TWProcess.ServiceType.AJAX.getType(), AJAX);
      typesToIds.put(TWProcess.ServiceType.INSTALLATION.getType(), INSTALLATION);
    }
    
    /**
     * Looks up a type id and returns its name, or null for an id that is not mapped.
     */
    public static String nameFromStatus(String status) {
      if (typesToIds.containsKey(status)){
        return typesToIds.get(status);
      }
      return null;
    }

    public String getClassName() {
      return "TWServiceTypes";
    }

    /**
     * A property named after one of the six types evaluates to its own name; any other name uses
     * the normal property lookup.
     */
    public Object get(String name, Scriptable start) {
      if (types.contains(name)) {
        return name;
      }

      return super.get(name, start);
    }
  }
}

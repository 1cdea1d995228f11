/*
 * Keeps the state of one workflow run so that it can be stopped, stored and resumed. It holds a
 * stack of ExecutionJob entries whose top is the current process item, a SymbolTable with the
 * variables, the root VersioningContext, the user's identity, and per-request data in transient
 * fields. The full constructor loads the starting process and runs a
 * ContinueWithProcessItemWMAction against this context to start execution. Before the run, init
 * makes this context current in ExecutionContextRegistry and fills in system, EPV, parameter and
 * variable values. Scripts run through a JavaScriptRunner that is created lazily and bound to the
 * symbol table. beforeExitEJBWorkflowManager disposes of that runner and drops cached breakpoints,
 * and restoreAfterDeserialization or setRootContext re-binds the symbol tables to the root
 * context.
 */
package com.alvilin.component.common.workflow;

import com.gartaro.annotation.serialization.DefaultValueSafe;
import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.action.ContinueWithProcessItemWMAction;
import com.alvilin.component.common.workflow.action.WMAction;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.ScriptRunnerInterface;
import com.alvilin.core.script.js.EmbededJScript;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.data.RuntimeError;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.server.core.Limits;
import com.alvilin.server.core.LimitsImpl;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.SymbolTable;
import com.alvilin.server.core.SymbolTableNamespace;
import com.alvilin.server.core.SymbolTableNamespaceImpl;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.server.ejb.workflow.ServiceInstanceDescriptor;
import com.alvilin.server.ejb.workflow.ServiceInstanceNodeDescriptor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Callable;

import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.mozilla.javascript.Script;

/**
 * Holds all the data needed by the EJBWorkflowManager to process multiple
 * steps before returning. Can be stored and retrieved following returns in
 * order to continue processing.
 */
@Persisted
public class ExecutionContext implements Serializable, JSExecutionContext {
    /**
     * Fixed stream identifier, so that stored contexts still deserialize under Java serialization;
     * changing it makes earlier stored instances fail with InvalidClassException.
     */
    static final long serialVersionUID = 4826252976183514985L;

    /**
     * Each debug call below is guarded by isDebugEnabled, so the message strings are only built
     * when debug logging is on.
     */
    private static final Category logCat =
        Logger.getLogger(ExecutionContext.class.getName());

    /* Root versioning context this execution context was created in. */
    VersioningContext rootContext;
    
    /**
     * The execution stack.  The work manager contains the usual
     * push down, pop up stack of method calls, used by the work manager's
     * process method.
     */
    Stack<ExecutionJob> executionStack;

    /**
     * The symbol table.
     */
    SymbolTable symbolTable;

    /**
     * The symbol table's local name space.
     */
    SymbolTableNamespace rootLocalNamespace;
    
    /**
     * Written and read only through setLastLoggedDateTime and getLastLoggedDateTime, together with
     * lastLoggedProcessItemId.
     */
    Timestamp lastLoggedDateTime;
    
    ID<POType.ProcessItem> lastLoggedProcessItemId;
    
    /**
     * Raw reference to the process the run began with, as returned by rawReference() in the
     * constructor. getCurrentProcessRefFromRoot falls back to it when the stack is empty, and
     * setRootContext uses it as the base when it rebuilds each job's reference.
     */
    Reference<POType.TWProcess> startingProcessRef;
    
    /**
     * Set only by the full constructor; contexts built from a bare SymbolTable keep null here.
     */
    Timestamp creationTime;
    
    /**
     * Identifier assigned from outside through setExecutionContextId; it is separate from the
     * lazily generated executionContextGUID.
     */
    String executionContextId;
    
    boolean debugInfoDisplayed;
    
    boolean isProcessHalted;
    
    /**
     * Reported by isNeverSaveExecutionContext and starts as false; this class only stores the flag
     * and does not read it itself.
     */
    boolean neverSaveExecutionContext = false;
    
    /**
     * Data handed over between processes; cleared once it has been read.
     */
    transient Object sharedData;
    
    /**
     * The return object that the client of the EJBWorkflowManager need to
     * look at, after a call to the EJBWorkflowManager.
     */
    transient EJBWorkflowManagerResult requestedWorkflowManagerResult;
    
    /**
     * The task object, if the EJBWorkflowManager reports that the process is halted.
     */
    transient Task task;
    
    /**
     * The user as BigDecimal.
     */
    BigDecimal userId;
    
    /**
     * The user's name.
     */
    String userName;
    
    /**
     * Cache for getUserLocale; setUserId resets it to null, so the next read looks the locale up
     * again for the new user.
     */
    private transient Locale userLocale;
    
    transient Throwable webUIException;
    
    /**
     * Zero means debugging is off; isInDebugMode tests for any non-zero value.
     */
    transient int debugMode;
    
    private transient DebugContext debugContext;
    
    transient UserPreference userPreference;
    
    /**
     * Builds a context with no root context, no starting process and an empty stack, so
     * getCurrentProcessRefFromRoot returns null until those are supplied.
     */
    public ExecutionContext() {
        this(new SymbolTable());
    }

    /**
     * rootLocalNamespace is taken from the table here; refreshSymbolTables later casts it to
     * SymbolTableNamespaceImpl, so the table must supply that implementation.
     */
    public ExecutionContext(SymbolTable symbolTable) {
        executionStack = new Stack<ExecutionJob>();
        this.symbolTable = symbolTable;
        rootLocalNamespace = symbolTable.getLocalNamespace();
        debugMode = 0;
        debugInfoDisplayed = false;
    }
    
    /**
     * Same as the four-argument constructor, with a fresh symbol table and no BPD token snapshot.
     */
    public ExecutionContext(VersioningContext rootContext, BasedReference<POType.TWProcess> processId) throws AlraNoException {
        this(rootContext, processId, new SymbolTable(), null);
    }
    
    /**
     * Same as the four-argument constructor, with a fresh symbol table and the given snapshot.
     */
    public ExecutionContext(VersioningContext rootContext, BasedReference<POType.TWProcess> processId, BPDTokenSnapshot bpdTokenSnapshot) throws AlraNoException  {
        this(rootContext, processId, new SymbolTable(), bpdTokenSnapshot);
    }

    /**
     * Checks the reference, records the root context and the starting process, and then runs the
     * first action against this partly built context. It throws AlraNoException if the reference
     * is null or if the process has no starting item or starting item id.
     */
    public ExecutionContext(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef, SymbolTable symbolTable,
                            BPDTokenSnapshot bpdTokenSnapshot) throws AlraNoException {
        // The null check comes before any field is set, so a failed call leaves no partial state
        // behind.
        if (processRef == null) {
            throw new AlraNoException(Messages.getMessage(
                "component.common.ExecutionContext.process_id_is_null", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
        // The snapshot is stored before the first action runs, so getBPDTokenSnapshot and
        // getBPDInstanceId already answer while performAction works on this context.
        this.bpdTokenSnapshot = bpdTokenSnapshot;
        executionStack = new Stack<ExecutionJob>();
        this.symbolTable = symbolTable;
        rootLocalNamespace = symbolTable.getLocalNamespace();
        this.rootContext = rootContext;
        
        // The reference is checked against the root context first; only its raw form is kept, so
        // the stored reference stays relative to the root.
        BasedReference.check(rootContext, processRef);
        startingProcessRef = processRef.rawReference();
        creationTime = UtilityAllCore.getCurrentTimestamp();
        
        // The process is looked up through the root context; a process whose starting item or
        // starting item id is missing cannot start and is rejected with a localized message.
        TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(rootContext, processRef);
        if (process.getStartProcessItem() == null ||process.getStartProcessItem().getProcessItemId() == null) {
            throw new AlraNoException(Messages.getMessage(
                "component.common.ExecutionContext.starting_process_item_is_null", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
        ID<POType.ProcessItem> startingProcessItemId = process.getStartProcessItem().getProcessItemId();

        WMAction firstAction = new ContinueWithProcessItemWMAction(
            1, processRef, startingProcessItemId);
        // The action receives this context before the flag fields below are assigned, so
        // isTrackingEnabled() still reads false while the action runs.
        firstAction.performAction(this);
        
        debugMode = 0;
        debugInfoDisplayed = false;
        isProcessHalted = false;
        isTrackingEnabled = process.getIsTrackingEnabled();
    }

    /**
     * Copied from the process at the end of the full constructor; the other constructors leave it
     * false.
     */
    private boolean isTrackingEnabled;
    
    public boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }
    
    /**
     * Dropping the cached breakpoints makes getBreakpoints query the user's breakpoints again once
     * the process resumes.
     */
    public void beforeResumeProcess() {
        breakpoints = null;
    }
    
    /**
     * Clears the breakpoint cache and disposes of the script runner, so the next script call
     * builds a fresh runner.
     */
    public void beforeExitEJBWorkflowManager() {
        breakpoints = null;
        clearScriptRunners();
    }
    
    /**
     * The same cleanup as the version without arguments, for the exit path that carries an
     * exception; the exception is not used.
     */
    public void beforeExitEJBWorkflowManager(Throwable e) {
        breakpoints = null;
        clearScriptRunners();
    }
    
    /**
     * The runner is disposed and then set to null, so a second call does nothing and
     * getScriptRunner later creates a new runner.
     */
    public void clearScriptRunners() {
        if (scriptRunner != null) {
            scriptRunner.dispose();
            scriptRunner = null;
        }
    }

    /**
     * Add a job to the stack of methods
     * 
     * @param execJob
     *            add a job
     */
    public void pushJob(ExecutionJob execJob) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("pushJob, execJob = " + execJob);
        }
        // The newest job becomes the top of the stack, which all the "current" accessors read.
        executionStack.push(execJob);
    }

    /**
     * Retrieves & REMOVES an {@link ExecutionJob} from the stack
     *
     * @return The job that has been removed from the stack
     */
    public ExecutionJob popJob() {
        if (logCat.isDebugEnabled()) {
            logCat.debug("popJob, jobs = " + executionStack.size());
        }
        // Stack.pop throws EmptyStackException when no jobs remain, so callers check hasJobs
        // first.
        return executionStack.pop();
    }

    /**
     * Retrieves but DOESN'T remove an {@link ExecutionJob} from the stack
     *
     * @return The job that's at the top of the stack
     */
    public ExecutionJob peekJob() {
        if (logCat.isDebugEnabled()) {
            logCat.debug("peekJob, jobs = " + executionStack.size());
        }
        // Like popJob, this throws EmptyStackException when the stack is empty.
        return executionStack.peek();
    }

    /**
     * Resolves the top job's process through the root context and returns the component name of
     * that job's process item. On an empty stack peekJob throws, which is why toXML calls this
     * only after hasJobs.
     */
    public String getComponentOnTopOfStack() throws WorkflowManagerException, AlraNoException {
        ExecutionJob job = peekJob();
        TWProcess process = findProcessByRef(job.getProcessRefFromRoot());
        TWProcessItem processItem = process.getItemById(job.getProcessItemId());
        return processItem.getTWComponentName();
    }
    
    public boolean hasJobs() {
        boolean result = !executionStack.isEmpty();
        if (logCat.isDebugEnabled()) {
            logCat.debug("hasJobs = " + result);
        }
        return result;
    }

    /**
     * Returns the process item id associated with the job on the top of the
     * execution stack.
     */
    public ID<POType.ProcessItem> getCurrentProcessItemId() {
        // Unlike getCurrentProcessRefFromRoot, there is no fallback here: an empty stack throws
        // EmptyStackException.
        return executionStack.peek().getProcessItemId();
    }

    /**
     * Returns the LOCAL (to the right root process context) process id associated with the job on the top of
     * the execution, or (if there are no more jobs on the stack) returns the starting process id.
     * 
     * @return the current process ref
     */
    public Reference<POType.TWProcess> getCurrentProcessRefFromRoot() {
        // When the stack is empty, the starting process stands in as the current process, so
        // versioning and dependency lookups still work before the first push and after the last
        // pop.
        if (hasJobs()) {
            return executionStack.peek().getProcessRefFromRoot();
        } else {
            return getStartingProcessRef();
        }
    }

    /**
     * Returns the versioning context of the current process.
     */
    public VersioningContext getCurrentVersioningContext() {
        return getCurrentProcessVersioningContext();
    }

    public DependencyPath getDependencyPathFromRoot() {
        return getCurrentProcessRefFromRoot().getDependencyPath();
    }

    /**
     * Returns the version context of the current process, resolved from the
     * root context.
     */
    public VersioningContext getCurrentProcessVersioningContext() {
        // Resolves the current reference's dependency path against the root context. For example,
        // with an empty stack it resolves the starting process's path.
        return Reference.resolve(getRootContext(), getCurrentProcessRefFromRoot().getDependencyPath());
    }
    
    /**
     * Returns the process timing for the current process (if the stack is non empty - if stack is empty returns
     * 'N')
     * 
     * @return the timing
     */
    public char getCurrentProcessTiming() {
        // 'N' is returned when no job is on the stack; otherwise the top job's timing is returned.
        if (executionStack.size() > 0) {
            return executionStack.peek().getProcessTiming();
        } else {
            return 'N';
        }
    }
    
    /**
     * Callers advance it with incrementStepCounter. As an int it wraps to a negative value after
     * Integer.MAX_VALUE increments.
     */
    private int stepCounter = 0;
    
    public int getStepCounter() {
        return stepCounter;
    }
    
    public void incrementStepCounter() {
        stepCounter++;
    }
    
    private boolean hasStepCounter = true;
    
    public boolean hasStepCounter() {
        return hasStepCounter;
    }
    
    /**
     * Created on first use by getScriptRunner and not kept through serialization;
     * clearScriptRunners disposes of it and sets it back to null.
     */
    transient ScriptRunnerInterface scriptRunner = null;
    
    /**
     * The cast holds because JavaScriptRunner is the only kind of runner getScriptRunner creates.
     */
    private JavaScriptRunner  getJSScriptRunner() {
        return (JavaScriptRunner) getScriptRunner();
    }
    
    public Object newScriptableObject(Class<?> c) {
        return getJSScriptRunner().newJSObject(c);
    }
    
    /**
     * The symbol table is set again on every call, so a runner that already exists always
     * evaluates against this context's table.
     */
    private ScriptRunnerInterface getScriptRunner() {
        if (scriptRunner == null) {
            scriptRunner = new JavaScriptRunner();
        }
        scriptRunner.setSymbolTable(symbolTable);
        return scriptRunner;
    }
    
    public void evalScript(final Object script, final String name) {
        evalScript(script, name, null);
    }
    
    /**
     * Runs the script for its side effects; any params are visible to the script only during this
     * call, as set up by doWithParams.
     */
    public void evalScript(final Object script, final String name, Map<String, Object> params) {
        final ScriptRunnerInterface jsRunner = getScriptRunner();
        doWithParams(jsRunner, params, new Callable<Void> () {
            public Void call() throws Exception {
                jsRunner.evalScript(script, name, ExecutionContext.this);
                return null;                
            }
        });
    }
    
    public boolean evalCondition(final Object script, final String name) {
        return evalCondition(script, name, null);
    }
    
    /**
     * The Boolean from the runner is unboxed here, so a null result would raise
     * NullPointerException.
     */
    public boolean evalCondition(final Object script, final String name, Map<String, Object> params) {
        final ScriptRunnerInterface jsRunner = getScriptRunner();
        return doWithParams(jsRunner, params, new Callable<Boolean> () {
            public Boolean call() throws Exception {
                return jsRunner.evalCondition(script, name, ExecutionContext.this);
            }
        }).booleanValue();
        
    }
    
    /**
     * Each call compiles a new JSScript; caching is left to the ScriptCache callers below.
     */
    public Script compileJSScript(String script, int optimizationLevel) {
        return new JSScript(script, optimizationLevel);
    }
    
    /**
     * asString is true on this path, so the result is cast straight to String.
     */
    public String evaluateJSScript(ScriptCache scriptCache, String scriptKey, String script) {
        return (String) evaluateJSScript(scriptCache, scriptKey, script, null, true);
    }
    
    public String evaluateJSScript(ScriptCache scriptCache, String scriptKey, String script, Map<String, Object> params) {
        return (String) evaluateJSScript(scriptCache, scriptKey, script, params, true);
    }    

    /**
     * asString is false, so the raw evaluation result is returned without conversion to a string.
     */
    public Object executeJSScript(ScriptCache scriptCache, String scriptKey, String script) {
        return evaluateJSScript(scriptCache, scriptKey, script, null, false);
    }

    public Object executeJSScript(ScriptCache scriptCache, String scriptKey, String script, Map<String, Object> params) {
        return evaluateJSScript(scriptCache, scriptKey, script, params, false);
    }

    /**
     * No cache is passed, so the script is compiled again on every call with the default
     * optimization level, and name serves as the script key.
     */
    public Object executeJSScript(String script, String name, Map<String, Object> params) {
        return evaluateJSScript(null, name, script, params, false);
    }

    public Object executeJSScript(String script, String name) {
        return executeJSScript(script, name, null);
    }

    /**
     * The core evaluation shared by the public overloads: it runs an already compiled Script
     * through the JavaScript runner, with params set only for this call.
     */
    private Object evaluateJSScript(final Script script, final String name, Map<String, Object> params, final boolean asString) {
        final JavaScriptRunner jsRunner = getJSScriptRunner();
        return doWithParams(jsRunner, params, new Callable<Object> () {
            public Object call() throws Exception {
                return jsRunner.evalExpression(script, name, asString, ExecutionContext.this);
            }
        });
    }

    /**
     * A null or empty script returns null before anything is compiled. Otherwise the cache is read
     * by scriptKey; on a miss the script is compiled with the cache's optimization level and
     * stored. For example, resolveVariablesDefaultValues passes the expression text as both key
     * and script, so identical default expressions share one compiled Script.
     */
    private Object evaluateJSScript(ScriptCache scriptCache, String scriptKey, String script, Map<String, Object> params, boolean asString) {
        if (script == null || script.length() == 0) return null;
        Script compiledScript = null;
        if (scriptCache != null) {
            compiledScript = scriptCache.get(scriptKey);
            if (compiledScript == null) {
                compiledScript = compileJSScript(script, scriptCache.getOptimizationLevel());
                scriptCache.put(scriptKey, compiledScript);
            }
        } else {
            compiledScript = compileJSScript(script, JavaScriptContext.getDefaultOptimizationLevel());
        }
        return evaluateJSScript(compiledScript, scriptKey, params, asString);
    }

    public String evalExpression(final Object script, final String name) {
        return evalExpression(script, name, null);
    }
    
    /**
     * Delegates to the runner's own string evaluation, with params present only during the call.
     */
    public String evalExpression(final Object script, final String name, Map<String, Object> params) {
        final ScriptRunnerInterface jsRunner = getScriptRunner();
        return doWithParams(jsRunner, params, new Callable<String> () {
            public String call() throws Exception {
                return jsRunner.evalExpression(script, name, ExecutionContext.this);
            }
        });
    }
    
    /**
     * Parameters are set on the runner only for this one call, and each key is deleted again once
     * the call returns normally, so later scripts on the same runner do not see them. Checked
     * exceptions from the call are rethrown wrapped as AlraNoRuntimeException.
     */
    private <T> T doWithParams(ScriptRunnerInterface runner, Map<String, Object> params, Callable<T> callable) {
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                runner.putProperty(param.getKey(), param.getValue());
            }
        }
        T result;
        try {
            result = callable.call();
        } catch (Exception e) {
            // Checked exceptions from the script call come out unchecked, so callers of evalScript
            // and the other script methods need no throws clause.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        if (params != null) {
            for (String param : params.keySet()) {
                runner.deleteProperty(param);
            }
        }
        return result;
    }
    
    /**
     * Asks for a string result, so the Object from the four-argument version is cast to String.
     */
    public String parseComponentValue(ScriptCache scriptCache, String text, String fieldname) {
        return (String) parseComponentValue(scriptCache, text, fieldname, true);
    }
    
    public Object parseComponentValue(ScriptCache scriptCache, String text, String fieldname, boolean returnResultAsString) {
        // Null or empty text is returned unchanged, without touching the cache or the runner.
        if (text == null || text.equals("")) {
            return text;
        } else {
            return parseComponentValue(scriptCache, text, fieldname, returnResultAsString, null);
        }
    }
    
    /**
     * The instrumentation period is closed in finally, so a timing is recorded even when
     * evaluation throws.
     */
    public Object parseComponentValue(ScriptCache scriptCache, String text, String fieldname, boolean returnResultAsString, Map<String, Object> contextParams) {
        int period = ProcessServerInstrumentations.icParseComponentValue.begin();
        try {
            return parseJSValue(scriptCache, text, fieldname, returnResultAsString, contextParams);
        } finally {
            ProcessServerInstrumentations.icParseComponentValue.end(period);
        }
    }
    
    public Object parseJSValue(ScriptCache scriptCache, String text, String fieldname, boolean returnResultAsString, Map<String, Object> contextParams) {
        // The cache is keyed by fieldname, not by text: a later call with the same fieldname runs
        // the script compiled for the first text it saw.
        Script d = scriptCache.get(fieldname);
        
        JavaScriptRunner javaScriptRunner = getJSScriptRunner();
        // Unlike doWithParams, these values are written into the "system" namespace of the
        // runner's symbol table and are not removed after the call.
        if (contextParams != null && !contextParams.isEmpty()) {
            SymbolTable symbolTable = javaScriptRunner.getSymbolTable();
            for (Iterator<Map.Entry<String, Object>> it = contextParams.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = it.next();
                symbolTable.set("system", entry.getKey(), entry.getValue());
            }
        }
        if (d != null) {
            // On a cache hit, the compiled script is evaluated and the result is converted from a
            // JavaScript scriptable to a Java value.
            Object jsObject = javaScriptRunner.evalExpression(d, fieldname, returnResultAsString, this);
            return JSMapperHelperRegistry.fromJSScriptable(jsObject);
        } else {
            // On a miss, text is compiled as an EmbededJScript and cached under fieldname. A
            // compile failure is logged together with the script text and rethrown unchecked, and
            // nothing is cached.
            try {
                d = new EmbededJScript(text, scriptCache.getOptimizationLevel());
                scriptCache.put(fieldname, d);
            } catch (Exception e) {
                logCat.error("Error compiling expression, " + e, e);
                logCat.error("Script: " + text);
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            Object jsObject = javaScriptRunner.evalExpression(d, fieldname, returnResultAsString, this);
            return JSMapperHelperRegistry.fromJSScriptable(jsObject);
        }
    }

    /**
     * Returns the value of the named symbol table entry.
     * @param name
     */
    public Object getParameter(String name) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("ExecutionContext.getParameter(), name = " + name);
        }
        // Looks the name up in the symbol table, so qualified names such as the "local." entries
        // written by resolveDefaultValues resolve through their namespace.
        return symbolTable.get(name);
    }

    public void setParameter(String name, Object value)
        throws AlraNoException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("ExecutionContext.setParameter(), name = " + name + ", value = " + value);
        }
        // Stores the value in the symbol table under the given name.
        symbolTable.set(name, value);
    }

    /**
     * Returns the current user transaction.
     * @throws AlraNoException
     */
    public UserTransaction getUserTransaction() throws AlraNoException {
        try {
            // Looked up through the default ServiceLocator; a NamingException from the lookup is
            // rethrown as AlraNoException.
            return ServiceLocator.getDefaultInstance().getUserTransaction();
        } catch (NamingException e) {
            throw AlraNoException.asAlraNoException(e);
        }

    }

    public EJBWorkflowManagerResult getRequstedWorkflowManagerResult() {
        return this.requestedWorkflowManagerResult;
    }

    /**
     * @param requestedWorkflowManagerResult
     */
    public void setRequstedWorkflowManagerResult(EJBWorkflowManagerResult requestedWorkflowManagerResult) {
        this.requestedWorkflowManagerResult = requestedWorkflowManagerResult;
    }

    /**
     * Returns the shared data and clears it.
     */
    public Object getSharedData() {
        // Read-once semantics: the value is cleared as it is returned, so a second call returns
        // null until setSharedData runs again.
        Object temp = sharedData;
        sharedData = null;
        return temp;
    }

    /**
     * @param sharedData
     */
    public void setSharedData(Object sharedData) {
        this.sharedData = sharedData;
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    /**
     * Returns a reference to the ExecutionStack.
     */
    public Stack<ExecutionJob> getStack() {
        // The live stack is returned, not a copy, so pushes and pops by the caller change this
        // context directly.
        return executionStack;
    }

    public boolean hasTask() {
        return (task != null);
    }

    public Task getTask() throws WorkflowManagerException {
        // Callers that cannot be sure a task exists should check hasTask first, because a missing
        // task throws WorkflowManagerException.
        if (task == null) {
            throw new WorkflowManagerException(Messages.getMessage(
                "component.common.ExecutionContext.task_is_null", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
        return task;
    }

    /**
     * @param task
     */
    public void setTask(Task task) {
        this.task = task;
    }

    public Timestamp getLastLoggedDateTime() {
        return lastLoggedDateTime;
    }

    /**
     * @param lastLoggedDateTime
     */
    public void setLastLoggedDateTime(Timestamp lastLoggedDateTime) {
        this.lastLoggedDateTime = lastLoggedDateTime;
    }

    public ID<POType.ProcessItem> getLastLoggedProcessItemId() {
        return lastLoggedProcessItemId;
    }

    /**
     * @param lastLoggedProcessItemId
     */
    public void setLastLoggedProcessItemId(ID<POType.ProcessItem> lastLoggedProcessItemId) {
        this.lastLoggedProcessItemId = lastLoggedProcessItemId;
    }

    public BigDecimal getUserId() {
        return userId;
    }
    
    /**
     * Synchronized so that concurrent first reads do only one lookup. The preferences come from
     * the security delegate for userId. On AlraNoException the error is logged, and the empty
     * locale string is still parsed and cached, so no retry happens until setUserId clears the
     * cache.
     */
    public synchronized Locale getUserLocale() {
        if (userLocale == null) {
            String locale = "";
            try {
                SecurityDelegate security =
                    SecurityDelegateFactory.getInstance().newInstance();
                UserLocalePreferences userLocalePrefs =
                    security.getUserLocalePreferences(
                            ID.get((POType.WithNumericID) POType.User, userId));
                 locale = userLocalePrefs.getLocale();
                 if (logCat.isDebugEnabled()) {
                     logCat.debug(">> locale for user is " + locale);
                 }
           } catch (AlraNoException e) {
               logCat.error("Exception in getUserLocale", e);
           }
           userLocale = UtilityAllCore.parseLocale(locale);
        }
        return userLocale;
    }
   
    public void setUserLocale(Locale locale) {
        userLocale = locale;
    }

    /**
     * Changing the user clears the cached locale, so getUserLocale does not return the previous
     * user's locale.
     */
    public void setUserId(BigDecimal userId) {
        this.userId = userId;
        userLocale = null;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public boolean isInDebugMode() {
        return debugMode != 0;
    }
    
    public int getDebugMode() {
        return debugMode;
    }
    
    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }
    
    public boolean isDebugInfoDisplayed() {
        return debugInfoDisplayed;
    }
    
    public void setDebugInfoDisplayed(boolean debugInfoDisplayed) {
        this.debugInfoDisplayed = debugInfoDisplayed;
    }
    
    public boolean isProcessHalted() {
        return isProcessHalted;
    }
    
    public void setProcessHalted(boolean isProcessHalted) {
        this.isProcessHalted = isProcessHalted;
    }
    
    public Throwable getWebUIException() {
        return webUIException;
    }
    
    public void setWebUIException(Throwable webUIException) {
        this.webUIException = webUIException;
    }
    
    /**
     * The lookup is always made from the root versioning context, whichever process is current.
     */
    public TWProcess findProcessByRef(Reference<POType.TWProcess> processRef) throws AlraNoException {
        return TWProcessFactory.getInstance().findByPrimaryKey(getRootContext(), processRef);
    }
    
    /**
     * getTwTrace treats a null result from this quiet lookup as a process that was not found.
     */
    public TWProcess findProcessQuietlyByRef(Reference<POType.TWProcess> processRef) throws AlraNoException {
        return TWProcessFactory.getInstance().findQuietlyByPrimaryKey(getRootContext(), processRef);
    }

    public TWProcess getCurrentProcess() throws WorkflowManagerException, AlraNoException {
        return findProcessByRef(getCurrentProcessRefFromRoot());
    }
    
    /**
     * Per-user breakpoint cache; beforeResumeProcess and both beforeExitEJBWorkflowManager methods
     * reset it to null.
     */
    transient Collection<Breakpoint> breakpoints;
    
    public Collection<Breakpoint> getBreakpoints() throws AlraNoException {
        // Fetched only on the first read after a reset, using userId.
        if (breakpoints == null) {
            breakpoints = BreakpointFactory.getInstance().findByUserId(
                ID.get((POType.WithNumericID) POType.User, userId));
        }
        return breakpoints;
    }

    /**
     * Will only be available during execution. Not stored with execution context.
     */
    transient EJBWorkflowManagerInterface ejbWorkflowManagerInterface;

    public EJBWorkflowManagerInterface getEJBWorkflowManagerInterface() {
        return ejbWorkflowManagerInterface;
    }
    
    public void setEJBWorkflowManagerInterface(EJBWorkflowManagerInterface ejbWorkflowManagerInterface) {
        this.ejbWorkflowManagerInterface = ejbWorkflowManagerInterface;
    }

    public String toString() {
        // Lists the jobs from the bottom of the stack to the top, because Stack iterates in
        // insertion order; the symbol table and shared data follow.
        StringBuffer buf = new StringBuffer();
        buf.append("ExecutionStack(");
        Iterator<ExecutionJob> stackIterator = executionStack.iterator();
        boolean isFirst = true;
        while (stackIterator.hasNext()) {
            if (isFirst) {
                isFirst = false;
            } else {
                buf.append(", ");
            }
            buf.append(stackIterator.next());
        }
        buf.append(")");
        buf.append(", SymbolTable(" + symbolTable + ")");
        buf.append(", sharedData = " + sharedData);
        return buf.toString();
    }

    /**
     * Returns the xml representation of this object.
     */
    public Element toXML() {
        Element result = new Element("execution-context");

        //add the name of the first element of the stack
        if (hasJobs()) {
            String componentOnTopOfTheStack;
            try {
                // Checked exceptions from resolving the top component are rethrown unchecked,
                // because toXML declares none.
                componentOnTopOfTheStack = getComponentOnTopOfStack();
            } catch (Exception e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            result.setAttribute("component-on-top-of-stack", componentOnTopOfTheStack);
        }

        Iterator<ExecutionJob> stackIterator = executionStack.iterator();
        Element execStack = new Element("execution-stack");
        result.addContent(execStack);
        List<Element> stackElements = new LinkedList<Element>();
        while (stackIterator.hasNext()) {
            ExecutionJob execJob = stackIterator.next();
            // Inserting each job's element at index 0 reverses the iteration order. For example,
            // with A at the bottom and C on top, the children become C, B, A, so the top of the
            // stack comes first.
            stackElements.add(0, execJob.toXML());
        }
        execStack.setChildren(stackElements);
        if (symbolTable != null) {
            result.addContent(symbolTable.toXML());
        }
        return result;
    }

    public Limits getLimits() {
        return LimitsImpl.getInstance();
    }

    /**
     * Set and read through its accessors; this class does not consult it when it resolves
     * defaults.
     */
    private boolean resolveInitialDefaultValues = false;

    /**
     * @return Returns the resolveInitialDefaultValues.
     */
    public boolean isResolveInitialDefaultValues() {
        return resolveInitialDefaultValues;
    }
    /**
     * @param resolveInitialDefaultValues The resolveInitialDefaultValues to set.
     */
    public void setResolveInitialDefaultValues(boolean resolveInitialDefaultValues) {
        this.resolveInitialDefaultValues = resolveInitialDefaultValues;
    }
    
    public Reference<POType.TWProcess> getStartingProcessRef() {
        return startingProcessRef;
    }
    
    public Timestamp getCreationTime() {
        return creationTime;
    }
    
    public String getExecutionContextId() {
        return executionContextId;
    }
    
    /**
     * @param executionContextId
     */
    public void setExecutionContextId(String executionContextId) {
        this.executionContextId = executionContextId;
    }
    
    public UserPreference getUserPreference() {
        return userPreference;
    }
    
    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }
    
    private static final BigDecimal JAVA_SCRIPT_RUNNER_ID = BigDecimal.valueOf(2);
    /**
     * Set only by the constructors that take a process reference; null for the others.
     */
    private BPDTokenSnapshot bpdTokenSnapshot;

    public BPDTokenSnapshot getBPDTokenSnapshot() {
        return bpdTokenSnapshot;
    }

    /**
     * Fills the "local." symbols of the starting process: input parameters first, then output
     * parameters that do not share a name with an input, then variables that have defaults. If
     * several mappings share a parameter id, the last one wins. For example, a parameter "x" that
     * is both input and output is resolved only as input, while an output-only "y" gets local.y =
     * null.
     */
    public void resolveDefaultValues(Map<String, Object> additionalVariables, Collection<ParameterMapping> parameterMappings) throws AlraNoException {
        HashMap<ID<POType.ProcessParameter>, ParameterMapping> parameterIdToParameterMapping = new HashMap<ID<POType.ProcessParameter>, ParameterMapping>();
        if (parameterMappings != null) {
            for (Iterator<ParameterMapping> iterator = parameterMappings.iterator(); iterator.hasNext();) {
                ParameterMapping current = iterator.next();
                parameterIdToParameterMapping.put(current.getParameterId(), current);
            }
        }
        TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(
            getRootContext(), getStartingProcessRef());
        Set<String> parameterNamesSet = new HashSet<String>();
        for (Iterator<TWProcessParameter> it = process.getProcessParameters().iterator(); it.hasNext(); ) {
            TWProcessParameter processParameter = it.next();
            if (processParameter.isInputParameter()) {
                resolveDefaultInputParameterValue(process, processParameter, parameterIdToParameterMapping, additionalVariables);
                parameterNamesSet.add(processParameter.getName());
            }
        }
        //now resolve default values for output parameters if such values were not computed yet
        for (Iterator<TWProcessParameter> it = process.getProcessParameters().iterator(); it.hasNext(); ) {
            TWProcessParameter processParameter = it.next();
            if (!processParameter.isInputParameter()) {
                // Set.add returns false for a name already taken by an input parameter, which is
                // how same-named outputs are skipped.
                if (parameterNamesSet.add(processParameter.getName())) {
                    //if output parameter was not input one with same name
                    resolveDefaultOutputParameterValue(process, processParameter);
                }
            }
        }
        resolveVariablesDefaultValues(process);
    }
    
    /**
     * Priority order: a mapping that does not use its default, then an entry "local.<name>" in
     * additionalVariables, then the parameter's default expression, then null. For example, with
     * no mapping and additionalVariables holding "local.x" mapped to null, local.x becomes null
     * even if x has a default.
     */
    public void resolveDefaultInputParameterValue(TWProcess process, TWProcessParameter processParameter, Map<ID<POType.ProcessParameter>, ParameterMapping> parameterIdToParameterMapping, Map<String, Object> additionalVariables) throws AlraNoException {
        String defaultValue = processParameter.getDefaultValue();
        ParameterMapping parameterMapping = null;
        if (parameterIdToParameterMapping != null) {
            parameterMapping = parameterIdToParameterMapping.get(processParameter.getId());
        }
        Object valueFromAdditionalVariables = null;
        boolean isValueSpecifiedInAdditionalVariables = false;
        if (additionalVariables != null) {
            valueFromAdditionalVariables = additionalVariables.get(
                    "local." + processParameter.getName());
            // containsKey is checked separately from get, so a key that is present with a null
            // value still counts as supplied.
            isValueSpecifiedInAdditionalVariables = additionalVariables.containsKey(
                    "local." + processParameter.getName());
        }
        Object calculatedValue = null;
        if (parameterMapping != null && !parameterMapping.getUseDefault()) {
            String parameterMappingValue = parameterMapping.getValue();
            // The mapping's expression text is both the cache key and the script, so equal
            // expressions are compiled once per process cache.
            calculatedValue = JSMapperHelperRegistry.fromJSScriptable(executeJSScript(
                    process.getParameterAndVariableExpressionsCache(), parameterMappingValue, parameterMappingValue));
        } else if (isValueSpecifiedInAdditionalVariables) {
            calculatedValue = valueFromAdditionalVariables;
        } else if (processParameter.getHasDefault()) {
            calculatedValue = JSMapperHelperRegistry.fromJSScriptable(executeJSScript(
                    process.getParameterAndVariableExpressionsCache(), defaultValue, defaultValue));
        }
        // Always written, even when the result is null, so every input parameter exists in the
        // local namespace afterwards.
        setParameter("local." + processParameter.getName(), calculatedValue);
    }

    private void resolveDefaultOutputParameterValue(TWProcess process, TWProcessParameter processParameter) throws AlraNoException {
        Object calculatedValue = null; //output parameters always start as null
        setParameter("local." + processParameter.getName(), calculatedValue);
    }
    
    /**
     * Variables without a default are left untouched; only those with getHasDefault() are
     * evaluated and stored under "local.<name>".
     */
    public void resolveVariablesDefaultValues(TWProcess process) throws AlraNoException {
        Iterator<TWProcessVariable> processVariableterator = process.getProcessVariables().iterator();
        while (processVariableterator.hasNext()) {
            TWProcessVariable processVariable = processVariableterator.next();
            if (processVariable.getHasDefault()) {
                String defaultValue = processVariable.getDefaultValue();
                Object calculatedValue = JSMapperHelperRegistry.fromJSScriptable(executeJSScript(
                        process.getParameterAndVariableExpressionsCache(), defaultValue, defaultValue));
                setParameter("local." + processVariable.getName(), calculatedValue);
            }
        }
    }

    /**
     * Assigns, if not already set, the current date and time to the local EPV
     * variable "assigndate".
     * @param current
     * @throws AlraNoException
     */
    public void assignEpvVariables(Calendar current) throws AlraNoException {
        SymbolTable symbolTable = getSymbolTable();
        // The declaration check is turned off so that the undeclared epv.assigndate can be
        // written, and it is turned back on in finally even if set throws.
        symbolTable.enableVariableDeclarationCheck(false);
        try {
            //set the variable only when it was not set yet (may be set to null)
            if (symbolTable.get("epv.assigndate") == null) {
                symbolTable.set("epv.assigndate", current);
            }
        } finally {
            symbolTable.enableVariableDeclarationCheck(true);
        }
    }

    /**
     * Must run before execution starts. It temporarily makes this context the registry's current
     * one, so scripts evaluated during default resolution find it, and it restores the previous
     * one in finally. additionalVariables must not be null, because its keys are iterated
     * directly.
     */
    public void init(Map<String, Object> additionalVariables, Collection<ParameterMapping> parameterMappings) throws AlraNoException {
        ExecutionContext oldExecutionContext = ExecutionContextRegistry.getExecutionContext();
        ExecutionContextRegistry.setExecutionContext(this);
        try {
            for (Iterator<String> iterator = additionalVariables.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                // Only the "tw_system." entries are copied here; the "local." entries are consumed
                // later by resolveDefaultInputParameterValue.
                if (key.startsWith("tw_system.")) {
                    Object value = additionalVariables.get(key);
                    setParameter(key, value);
                }
            }
            Calendar curDateTime = UtilityAllCore.getCurrentCalendar();
            assignEpvVariables(curDateTime);
            resolveDefaultValues(additionalVariables, parameterMappings);
        } finally {
            ExecutionContextRegistry.setExecutionContext(oldExecutionContext);
        }
    }
    
    public DebugContext getDebugContext()
    {
        return debugContext;
    }
    
    /**
     * 
     * @param debugContext
     */
    public void setDebugContext(DebugContext debugContext)
    {
        this.debugContext = debugContext;
    }
    
    /**
     * Return a description of the current execution context stack.
     * 
     * @return The described execution context stack, as a
     *         <code>ServiceInstanceDescriptor</code>
     */
    public ServiceInstanceDescriptor describe() throws AlraNoException {
        //execution context
        ServiceInstanceDescriptor result = new ServiceInstanceDescriptor();
        // Builds a tree with two children under the root: one node for each local variable name,
        // then one node for each stack job.
        ServiceInstanceNodeDescriptor nodeExecContext = result.getRootNode();
        //local variables
        Locale curUserLocale = LocaleUtils.getCurrentUserLocale();
        ServiceInstanceNodeDescriptor nodeLocalVars = nodeExecContext.createChild(
                Messages.getMessage("server.ejb.workflow.ServiceInstanceDescriptor.localNamespaceLabel", 
                        curUserLocale, new Object[0]),
                4, null);
        // The local namespace and its key set are both checked for null, so an empty namespace
        // still gives an empty local-variables node.
        if ((symbolTable.getLocalNamespace() != null) && (symbolTable.getLocalNamespace().getKeys() != null) ) {
            for (Iterator<String> iterator = symbolTable.getLocalNamespace().getKeys().iterator(); iterator.hasNext();) {
                String name = iterator.next();
                nodeLocalVars.createChild(name, 
                        6, null);
            }
        }           
        //execution stack
        ServiceInstanceNodeDescriptor nodeExecStack = nodeExecContext.createChild(
                Messages.getMessage("server.ejb.workflow.ServiceInstanceDescriptor.executionStackLabel", 
                        curUserLocale, new Object[0]),
                2, null);
        // Each job's process and item are resolved to build a localized label of the form
        // "component label (item name)". Because each node goes in at index 0, the order ends up
        // reversed, as in toXML.
        for (Iterator<ExecutionJob> execStackIterator = executionStack.iterator(); execStackIterator.hasNext(); ) {
            ExecutionJob currentJob = execStackIterator.next();
            TWProcess jobProcess = currentJob.getProcess(this);
            TWProcessItem jobItem = jobProcess.getItemById(
                    currentJob.getProcessItemId());
            String itemTypeLabel = Messages.getMessage(
                    "server.ejb.workflow.ServiceInstanceDescriptor.component."
                        + jobItem.getTWComponentName(), 
            curUserLocale, new Object[0]);
            // inserted as first child, so the top of the stack comes first
            ServiceInstanceNodeDescriptor nodeExecStackNode = nodeExecStack.createChild(
                    0,
                    itemTypeLabel + " (" + jobItem.getName() + ")",                    
                    3, null);
            // The process reference and item id are stored on the node as well, so the tree entry
            // can be traced back to its job.
            nodeExecStackNode.setProcessRef(currentJob.getProcessRefFromRoot());
            nodeExecStackNode.setProcessItemId(currentJob.getProcessItemId());            
        }
        return result;        
    }
    
    private String executionContextGUID;
    
    /**
     * Generated on the first request. The field is not transient, so under Java serialization the
     * same value comes back after a store and restore.
     */
    public String getExecutionContextGUID() {
        if (executionContextGUID == null) {
            executionContextGUID = GUID.generateGUID();
        }
        return executionContextGUID;
    }

    public boolean isNeverSaveExecutionContext() {
        return neverSaveExecutionContext;
    }

    public void setNeverSaveExecutionContext(boolean neverSaveExecutionContext) {
        this.neverSaveExecutionContext = neverSaveExecutionContext;
    }

    /**
     * Builds one trace line per job, from the bottom of the stack to the top, which is the reverse
     * of toXML. A process that cannot be found gives a line named "Unknown" with a null context
     * and id.
     */
    public List<RuntimeError.TwTraceLine> getTwTrace() throws AlraNoException {
        Stack<ExecutionJob> stack = getStack();

        List<RuntimeError.TwTraceLine> trace = new LinkedList<RuntimeError.TwTraceLine>();
        for (ExecutionJob item : stack) {
            VersioningContext context = null;
            ID<POType.TWProcess> id = null;
            String name = "Unknown"; 
            TWProcess process = TWProcessFactory.getInstance().findQuietlyByPrimaryKey(
                getRootContext(), item.getProcessRefFromRoot());
            if (process != null) {
                context = process.getVersioningContext();
                id = process.getId();
                name = process.getName();
            }
            trace.add(new RuntimeError.TwTraceLine(context, id, name));
        }
        return trace;
    }

    public VersioningContext getRootVersioningContext() {
        return getRootContext();
    }
    
    public VersioningContext getRootContext() {
        return rootContext;
    }
    
    /**
     * Does nothing when the new root equals the current one; a null argument throws
     * NullPointerException from equals. The starting reference is replaced only when a new one is
     * given. Each job's reference is then rebuilt on top of the one below it, and the symbol
     * tables are re-bound.
     */
    public void setRootContext(VersioningContext rootContext, Reference<POType.TWProcess> newStartingProcessRef) throws AlraNoException {
        if (!rootContext.equals(this.rootContext)) {
            this.rootContext = rootContext;
            if (newStartingProcessRef != null) {
                this.startingProcessRef = newStartingProcessRef;
            }
            if (this.startingProcessRef != null) {
                Reference<POType.TWProcess> processRefFromRoot = this.startingProcessRef;
                for (ExecutionJob job : executionStack) {
                    // The chain starts from the starting reference for the bottom job; each job
                    // receives what fixProcessRefFromRoot returned for the job below it.
                    processRefFromRoot = job.fixProcessRefFromRoot(processRefFromRoot);
                }
            }
            refreshSymbolTables();
        }
    }
    
    public void restoreAfterDeserialization() throws AlraNoException {
        // Re-binds the namespaces to the stored root context and dependency path, which the stored
        // state does not carry bound.
        refreshSymbolTables();
    }

    protected void refreshSymbolTables() throws AlraNoException {
        Reference<POType.TWProcess> processRefFromRoot = getStartingProcessRef();
        VersioningContext rootContext = getRootContext();
        // Skipped when either the starting reference or the root context is missing, as with
        // contexts built from a bare SymbolTable. The root namespace is updated first, then each
        // job's table in stack order.
        if ((processRefFromRoot != null) && (rootContext != null)) {
            ((SymbolTableNamespaceImpl) rootLocalNamespace).updateRootVersioningContext(rootContext, processRefFromRoot.getDependencyPath());
            for (ExecutionJob job : executionStack) {
                job.refreshSymbolTable();
            }
        }
    }

    public Project getRootProject() throws AlraNoException {
        // The project is found through the snapshot that the root versioning context points to.
        ID<POType.Snapshot> snapshotId = getRootContext().getSnapshotId();
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        ID<POType.Project> projectId = snapshot.getProjectId();
        return ProjectFactory.getInstance().findByPrimaryKey(projectId);
    }

    public BPDInstanceId getBPDInstanceId() {
        // Null when the context was built without a BPD token snapshot.
        if (bpdTokenSnapshot != null) {
            return bpdTokenSnapshot.getBpdInstanceId();
        }
        return null;
    }

    @DefaultValueSafe
    private String treeGuid = null;

    public String getTreeGuid() {
        return treeGuid;
    }

    public void setTreeGuid(String treeGuid) {
        this.treeGuid = treeGuid;
    }
}

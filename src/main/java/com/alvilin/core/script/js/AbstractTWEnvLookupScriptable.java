package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Resolves environment variable names for scripts. A property name is prefixed with the subclass's
 * base name and looked up through the environment delegate, inside a named toolkit when
 * isToolkit() is true. A found variable becomes an intermediate scriptable, a model scriptable or
 * its current value, and an unknown name falls back to getInternal. lookup() and has() share
 * lookupVariable, so both resolve against the root versioning context.
 */
public abstract class AbstractTWEnvLookupScriptable extends AbstractToolkitLookupScriptable {

    private static final Logger logger = Logger.getLogger(AbstractTWEnvLookupScriptable.class);

    protected boolean model = false;

    /**
     * With base "app" and name "timeout" this gives "app.timeout"; a null or empty base leaves the
     * name unchanged.
     */
    protected String expandDotPathToName(String name) {
        String base = getBaseName();
        if (base == null || base.equals("")) {
            return name;
        }
        StringBuffer result = new StringBuffer(base);
        result.append(".");
        result.append(name);
        return result.toString();
    }

    public Object lookup(String name, Scriptable start) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: lookup(), name = " + name);
        }
        String varName = expandDotPathToName(name);
        Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = null;
        try {
            pair = lookupVariable(varName);
        } catch (AlraNoException e) {
            // Lookup failures become a script runtime error that keeps the original exception as
            // its cause.
            RuntimeException e1 = Context.reportRuntimeError("Unrecognized environment variable '" + varName + "' " + e);
            e1.initCause(e);
            throw e1;
        }
        // No variable under the expanded name, so resolution continues in getInternal with the
        // unexpanded name.
        if (pair.getSecond() == null) {
            return getInternal(name, start);
        }
        Object result = null;
        // Checked before model mode, so an intermediate variable is wrapped this way even when
        // isModel() is true.
        if (pair.getSecond().isIntermediate()) {
            TWEnvIntermediateScriptable scriptable = TWEnvIntermediateScriptable.makeIntermediate(this);
            scriptable.setVariable(pair.getSecond());
            JSHelper.initJSObject(scriptable, this);
            result = scriptable;
        } else if (isModel()) {
            TWEnvironmentVariableScriptable scriptable = new TWEnvironmentVariableScriptable(pair.getSecond());
            JSHelper.initJSObject(scriptable, this);
            result = scriptable;
        } else {
            VersioningContext context = JavaScriptRunner.getRootVersioningContext();
            try {
                result = getEnvDelegate().getVariableValue(context, pair.getFirst());
            } catch (AlraNoException ex) {
                // Unlike failures in lookupVariable, a failed value fetch is only logged and the
                // script receives null.
                logger.error("Received exception looking up value of environment variable", ex);
                return null;
            }
        }
        return result;

    }

    protected Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(String varName) throws AlraNoException {
        VersioningContext context = JavaScriptRunner.getRootVersioningContext();
        if (isToolkit()) {
            return getEnvDelegate().lookupVariableInToolkit(context, getToolkitName(), varName);
        } else {
            return getEnvDelegate().lookupVariable(context, varName);
        }
    }

    public boolean has(String name, Scriptable start) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: has(), name = " + name);
        }
        String varName = expandDotPathToName(name);
        try {
            Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> pair = lookupVariable(varName);
            // Reports existence only; it never builds a scriptable or fetches a value.
            return pair.getSecond() != null;
        } catch (AlraNoException ex) {
            RuntimeException e1 = Context.reportRuntimeError("Caught exception while looking up variable '" + varName + "'");
            e1.initCause(ex);
            throw e1;
        }
    }

    protected EnvironmentServicesDelegate getEnvDelegate() {
        // Obtained from the factory on every call; this object holds no delegate of its own.
        return EnvironmentServicesDelegateFactory.getInstance().newInstance();
    }

    public boolean isModel() {
        return model;
    }

    public void setModel(boolean model) {
        this.model = model;
    }

    protected abstract String getBaseName();

    protected EnvironmentVariable getEnvVar(Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException {
        // Uses the current versioning context, whereas lookupVariable and value fetches use the
        // root context.
        return EnvironmentVariableFactory.getInstance().findByPrimaryKey(JavaScriptRunner.getCurrentVersioningContext(), envVarRef);
    }

}

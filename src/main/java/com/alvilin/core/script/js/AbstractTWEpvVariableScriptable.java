package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.core.Messages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JavaScript scriptable for a variable in an EPV model.
 */
public abstract class AbstractTWEpvVariableScriptable extends ScriptableObject {
    private static final long serialVersionUID = -9117545737997848110L;
    private static final Logger logger = Logger.getLogger(TWEpvVariableScriptable.class);
    private EpvVar epvVar = null;
    /**
     * Used by getDefaultValue when the variable does not change the active process; it is null
     * until setAssignDate is called.
     */
    private Date assignDate = null;

    /**
     * Cannot be instantiated from a script.  It must be instantiated in code.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        // A script-side new always fails; instances are set up from Java through setEpvVar.
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", "TWEpvVariable"));
    }

    /**
     * Looks up a property, logging its name when debugging is enabled.
     */
    public Object get(String name, Scriptable start) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: get(), name = " + name);
        }
        return super.get(name, start);
    }

    /**
     * epvVar must be set first. If the variable changes active processes, the latest value is
     * used, and a missing value gives null. Otherwise the value as of assignDate is read. Both
     * read against the root versioning context, and cl is ignored.
     */
    public Object getDefaultValue(Class cl) {
        VersioningContext root = JavaScriptRunner.getRootVersioningContext();
        if (epvVar.getIsChgActiveProc()) {
            EpvVarValue value = EpvVarValueFactory.getInstance().getCurrentValue(root, epvVar);
            return value == null ? null : value.getValue();
        } else {
            try {
                return EpvVarValueFactory.getInstance().getCurrentValue(root, epvVar, getAssignDate()).getValue();
            } catch (AlraNoException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
        }
    }

    /**
     * Returns the value of this variable at the specified point in time.
     *
     * @param date A JavaScript date indicating how far back to go to aquire the value
     */
    public Object jsFunction_valueAt(Scriptable date) {
        VersioningContext root = JavaScriptRunner.getRootVersioningContext();
        // Only a TWDate object is accepted; any other argument, including null, is a script error.
        if (date instanceof TWDateSCR) {
            try {
                return EpvVarValueFactory.getInstance().getCurrentValue(root, epvVar, ((TWDateSCR) date).getDate()).getValue();
            } catch (AlraNoException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
        }
        throw Context.reportRuntimeError("valueAt() requires a TWDate as argument.");
    }

    /**
     * Updates the value of the EPV variable for a particular date
     *
     * @param theValue new value to set
     * @param date     date to update (only modifies exact date)
     */
    public void jsFunction_update(String theValue, Scriptable date) {
        // An existing value is matched only by an exactly equal effective date; when nothing
        // matches, a new value is created for that date.
        if (date instanceof TWDateSCR) {
            VersioningContext rootVersioningContext = JavaScriptRunner.getRootVersioningContext();
            Date theDate = ((TWDateSCR) date).getDate();

            List<EpvVarValue> values = null;
            try {
                values = epvVar.getEpvVarValues(rootVersioningContext);
            } catch (AlraNoException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }

            EpvVarValue epvVarValue = null;

            for (EpvVarValue value : values) {
                // The comparison is to the millisecond, so the same day at a different time does
                // not match.
                if (value.getEffectiveOn().compareTo(theDate) == 0) {
                    epvVarValue = value;
                    break;
                }
            }

            if (epvVarValue != null) {
                // An existing value may be changed only if its date is strictly after the current
                // date; the current instant or any earlier one is refused.
                if (theDate.after(UtilityAllCore.getCurrentDate())) {
                    try {
                        epvVarValue.setValue(theValue);
                        EpvVarValueFactory.getInstance().save(epvVarValue);
                    } catch (Exception e) {
                        // Any failure while setting or saving is reported to the script with the
                        // original exception as cause.
                        RuntimeException e1 = Context.reportRuntimeError("Cannot update EPV variable value (" + e.getMessage() + ")");
                        e1.initCause(e);
                        throw e1;
                    }
                } else {
                    throw Context.reportRuntimeError("Cannot update EPV variable value in the past");
                }
            } else {
                EpvVarValue value = EpvVarValueFactory.getInstance().create();
                // Tip values record the root branch and no snapshot; non-tip values record the
                // root snapshot and no branch.
                boolean tip = rootVersioningContext.isTip();
                value.setTip(tip);
                value.setSnapshotId(tip ? null : getRootSnapshotId());
                value.setBranchId(tip ? getRootBranchId() : null);
                value.setEpvVarId(epvVar.getId());
                try {
                    value.setValue(theValue);
                    // The Timestamp keeps the millisecond value of the given date.
                    value.setEffectiveOn(new Timestamp(theDate.getTime()));
                    EpvVarValueFactory.getInstance().save(value);
                } catch (Exception e) {
                    RuntimeException e1 = Context.reportRuntimeError("Cannot add EPV variable value (" + e.getMessage() + ")");
                    e1.initCause(e);
                    throw e1;
                }
            }
        } else {
            throw Context.reportRuntimeError("Date argument must be of type TWDateSCR");
        }
    }

    /**
     * Always returns false.
     */
    public boolean has(String name, Scriptable start) {
        // Script 'in' tests on this object therefore report no properties.
        return false;
    }

    /**
     * Allows for assignment of functions only (like {@link #jsFunction_update}).
     *
     * @param name  The name of the value to assign.
     * @param start the context of the assignment.
     * @param value The value of the assignment.
     */
    public void put(String name, Scriptable start, Object value) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: put(), name = " + name + ", value = " + value);
        }
        // Function objects are let through so methods such as update and valueAt can still be
        // installed on the object. Any other assignment is refused with a hint to use update().
        if ((value instanceof FunctionObject)) {
            super.put(name, start, value);
        } else {
            throw Context.reportRuntimeError("Cannot assign values to Exposed Process Value variables directly. Use update() function...");
        }
    }

    /**
     * Returns the EPV variable associated with this model.
     *
     * @return the EPV variable associated with this model.
     */
    public EpvVar getEpvVar() {
        return epvVar;
    }

    /**
     * Sets the EPV variable associated with this model.
     *
     * @param epvVar the EPV variable associated with this model.
     */
    public void setEpvVar(EpvVar epvVar) {
        this.epvVar = epvVar;
    }

    /**
     * Returns the date used when computing the default value.
     *
     * @return The date used when computing the default value.
     * @see #getDefaultValue
     */
    public Date getAssignDate() {
        return assignDate;
    }

    /**
     * Sets the date used when computing the default value of this instance.
     *
     * @param assignDate the date used when computing the default value.
     * @see #getDefaultValue
     */
    public void setAssignDate(Date assignDate) {
        this.assignDate = assignDate;
    }

    public String toString() {
        // Shows the variable's current value and falls back to the default object text when that
        // value is null.
        Object defaultValue = getDefaultValue(null);
        if (defaultValue != null) {
            return defaultValue.toString();
        }
        return super.toString();
    }

    /**
     * Gets the snapshot state of the API call.
     * @return snapshot id of the root versioning context.
     */
    private ID<POType.Snapshot> getRootSnapshotId() {
        // Null when there is no root versioning context.
        VersioningContext root = JavaScriptRunner.getRootVersioningContext();
        if (root == null) {
            return null;
        }
        return root.getSnapshotId();
    }

    /**
     * Gets the branch state of the API call.
     * @return branch id of the root versioning context.
     */
    private ID<POType.Branch> getRootBranchId() {
        VersioningContext root = JavaScriptRunner.getRootVersioningContext();
        if (root == null) {
            return null;
        }
        return root.getBranchId();
    }
}

/*
 * Exposes the installation state of the current versioning context to scripts. Each getter takes
 * that context from the thread's JS execution context and asks a newly created runtime services
 * delegate, so nothing is cached between calls. Scripts can read the status as the name of an enum
 * constant, the snapshots migrating instances as snapshot script objects, and a status message
 * localized to a requested locale. The nested Statuses namespace maps a property name to the
 * matching InstallationStatus name, so scripts can compare against it.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWInstallScriptable extends TWScriptableObject
{
    private static final String CLASS_NAME = "TWInstall";
    /**
     * Property name under which the nested TWStatusesScriptable is registered on this object.
     */
    private static final String JS_NAMESPACE_STATUSES = "Statuses";

    public String getClassName()
    {
        return CLASS_NAME;
    }

    public void registerNamespaces()
    {
        registerNamespace(JS_NAMESPACE_STATUSES, TWStatusesScriptable.class);
    }

    /**
     * Always throws, so scripts can only use an instance supplied to them, never one made with
     * new.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
    {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME));
    }

    public String jsGet_status() throws AlraNoException
    {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
        InstallationStatus status = RuntimeServicesDelegateFactory.getInstance().newInstance().getInstallationStatus(context);
        // A missing status reaches the script as null; otherwise it is the constant name, which is
        // what the Statuses namespace also returns.
        return status!=null ? status.name() : null;
    }

    public TWProcessAppSnapshotScriptable[] jsGet_snapshotsMigratingInstances() throws AlraNoException
    {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
        Set<ID<POType.Snapshot>> snapshotIds = RuntimeServicesDelegateFactory.getInstance().newInstance().getSnapshotsMigratingInstances(context);
        // A null set gives null rather than an empty array; an empty set gives an empty array.
        if (snapshotIds==null)
            return null;

        // Each ID is loaded by primary key and wrapped as is, so the array follows the iteration
        // order of the returned set.
        List<TWProcessAppSnapshotScriptable> result = CollectionsFactory.transformCollection(snapshotIds, new UnaryFunction<ID<POType.Snapshot>, TWProcessAppSnapshotScriptable, AlraNoException>()
        {
            public TWProcessAppSnapshotScriptable execute(ID<POType.Snapshot> snapshotId) throws AlraNoException
            {
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
                return new TWProcessAppSnapshotScriptable(snapshot);
            }
        });
        return result.toArray(new TWProcessAppSnapshotScriptable[result.size()]);
    }

    public String jsFunction_getStatusMessage(String locale) throws AlraNoException
    {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
        InstallationStatus status = RuntimeServicesDelegateFactory.getInstance().newInstance().getInstallationStatus(context);
        // The message key is "tw.system.install.status." followed by the constant name. The text
        // is resolved in the requested locale, such as "de" or "fr_CA". An omitted locale (which
        // reaches here as the text "undefined") or an empty one means the current user's locale.
        Locale requested = "undefined".equals(locale) ? null : LocaleUtils.parseLocale(locale);
        // No status gives null; otherwise the key is built from the constant name and looked up in
        // the parsed locale, or in the current user's locale when parsing gave null.
        return (status!=null) ? Messages.getMessage("tw.system.install.status." + status.name(), requested != null ? requested : LocaleUtils.getCurrentUserLocale()) : null;
    }

///////////////////////////////////////////////////////////////////////////////////
    public static class TWStatusesScriptable extends TWScriptableObject
    {
        public String getClassName()
        {
            return "TWInstallStatuses";
        }

        /**
         * valueOf matches the exact constant name, including case, so Statuses.X yields "X" only
         * when X is a constant of InstallationStatus.
         */
        protected Object getPropertyValue(String name, Scriptable start)
        {
            try
            {
                return InstallationStatus.valueOf(name).name();
            }
            catch(IllegalArgumentException ex)
            {
               // An unknown name becomes a localized script error that keeps the
               // IllegalArgumentException as its cause.
               RuntimeException e1 = Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.TWInstall.unknow_status", name));
               e1.initCause(ex);
               throw e1;
           }
        }
    }
}

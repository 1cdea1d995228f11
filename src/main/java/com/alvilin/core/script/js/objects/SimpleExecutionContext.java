/*
 * Supplies a fixed script execution context for code run outside a process instance. The root and
 * local versioning contexts, and the dependency path between them, are set once in the
 * constructor, while the BPD instance id and task are always null. The report is optional and set
 * afterwards, and the user's locale is loaded on first request and then cached.
 */
package com.alvilin.core.script.js.objects;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.script.js.JSExecutionContext;

import java.util.Locale;

/**
 * Useful for executing scripts outside of a BPD.
 */
public class SimpleExecutionContext implements JSExecutionContext {

    private VersioningContext rootContext, localContext;
    private DependencyPath dependencyPathFromRoot;
    private Report report;
    private Locale locale;

    /**
     * The local context becomes the current versioning context that scripts see; the root context
     * and the path are handed back unchanged.
     */
    public SimpleExecutionContext(VersioningContext root, DependencyPath dependencyPath, VersioningContext local) {
        this.rootContext = root;
        this.dependencyPathFromRoot = dependencyPath;
        this.localContext = local;
    }

    public VersioningContext getCurrentVersioningContext() {
        return localContext;
    }

    public DependencyPath getDependencyPathFromRoot() {
        return dependencyPathFromRoot;
    }

    public VersioningContext getRootVersioningContext() {
        return rootContext;
    }

    public BPDInstanceId getBPDInstanceId() {
        return null;
    }

    public Task getTask() throws WorkflowManagerException {
        return null;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * Looks up the current user's locale preferences once and caches the parsed Locale, so later
     * calls skip the security delegate. A lookup failure is rethrown as an unchecked exception and
     * leaves the cache empty, so the next call tries again.
     */
    public Locale getUserLocale() {
        try {
            if (this.locale == null) {
                SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
                final ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
                UserLocalePreferences localePreferences = securityDelegate.getUserLocalePreferences(userId);
                this.locale = UtilityAllCore.parseLocale(localePreferences.getLocale());
            }
            return this.locale;
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}

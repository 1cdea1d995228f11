/*
 * Exposes one snapshot of a process app to Rhino scripts as "TWProcessAppSnapshot", again without
 * script-side construction. Accessors check that a snapshot is held, then read its fields or call
 * repository, runtime and BPD engine services. Lookups for managed files, processes, services and
 * participant groups are run in VersioningContext.forSnapshot of this snapshot, so they see the
 * artifacts as stored in that snapshot rather than in the running script's context. Activation and
 * deactivation go through a runtime delegate obtained per call. Every returned wrapper is
 * initialized with this object as its scope.
 */
package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.objects.ParticipantGroupScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class TWProcessAppSnapshotScriptable extends AbstractTypeAwareScriptableObject {

    private static final Logger logger = Logger.getLogger(TWProcessAppSnapshotScriptable.class);
    private static final String CLASS_NAME = "TWProcessAppSnapshot";
    
    /**
     * Null after the no-arg constructor until setSnapshot is called; until then every script
     * accessor throws.
     */
    private Snapshot snapshot = null;

    public TWProcessAppSnapshotScriptable() {

    }

    public TWProcessAppSnapshotScriptable(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Lets an instance built with the no-arg constructor be given its snapshot later;
     * TWProcessAppScriptable.jsSet_defaultSnapshot reads the held snapshot through getSnapshot.
     */
    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                             "core.script.js.new_instance_disallowed", CLASS_NAME));
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    /**
     * A new delegate is requested from the factory on every call, so no delegate is held by this
     * object.
     */
    private RuntimeServicesDelegate getRuntimeDelegate() {
        return RuntimeServicesDelegateFactory.getInstance().newInstance();
    }

    private void validateInitialization() {
        if (snapshot == null) {
            throw Context.reportRuntimeError(Messages.getMessage("bpd.runtime.engine.js.TWProcessApp.uninitialized",
                                                                 LocaleUtils.getCurrentUserLocale()));
        }
    }

    public String jsGet_id() {
        validateInitialization();
        return ID.toExternalString(snapshot.getId());
    }

    public String jsGet_name() {
        validateInitialization();
        return snapshot.getName();
    }

    public Scriptable jsGet_processApp() throws AlraNoException {
        validateInitialization();
        // The owning project is fetched again on each read and a new wrapper is returned, so two
        // reads give distinct script objects.
        Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        TWProcessAppScriptable result = new TWProcessAppScriptable(project);
        JSHelper.initJSObject(result, this);
        return result;
    }

    public Scriptable jsGet_defaultSettings() throws AlraNoException {
        validateInitialization();
        // The defaults are looked up in the script's current versioning context, not in this
        // snapshot's context, unlike the find functions below.
        ProjectDefaults defaults = ProjectDefaultsFactory.getInstance().find(JavaScriptRunner.getCurrentVersioningContext());
        TWProcessAppDefaultsScriptable result = new TWProcessAppDefaultsScriptable(defaults);
        JSHelper.initJSObject(result, this);
        return result;
    }

    public TWDateSCR jsGet_dateCreated() {
        validateInitialization();
        // A new date object is built on each read, so a script changing it does not alter the
        // snapshot.
        TWDateSCR result = new TWDateSCR();
        result.setDate(snapshot.getCreatedOn());
        JSHelper.initJSObject(result, this);
        return result;
    }

    public TWDateSCR jsGet_dateInstalled() {
        validateInitialization();
        // After the initialization check this always returns null, which reaches scripts as null.
        return null;
    }

    public boolean jsGet_isActive() {
        validateInitialization();
        return snapshot.getIsActive();
    }

    public NativeArray jsGet_activeInstances() throws AlraNoException {
        validateInitialization();
        BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
        // Filters on this one snapshot only, whereas the process app version adds all of the app's
        // named snapshots.
        filter.addSnapshot(snapshot.getId());
        // active instances only
        filter.setExecutionStatus(1);
        BPDEngineServicesDelegate delegate = BPDEngineServicesDelegateFactory.getInstance().newInstance();
        List<BPDInstanceSearchResult> instances = delegate.<BPDInstanceSearchResult>findBPDInstances(filter, -1, 0);
        List<TWProcessInstanceScriptable> results = new ArrayList<TWProcessInstanceScriptable>(instances.size());
        for (BPDInstanceSearchResult instance : instances) {
            TWProcessInstanceScriptable scriptable = new TWProcessInstanceScriptable(instance.getInstanceId());
            JSHelper.initJSObject(scriptable, this);
            results.add(scriptable);
        }
        return JSHelper.collectionToJSArray(results, this);
    }

    public void jsFunction_activate() throws AlraNoException {
        validateInitialization();
        // activate and deactivate differ only in the boolean passed to setActiveStatus.
        getRuntimeDelegate().setActiveStatus(snapshot.getId(), true);
    }

    public void jsFunction_deactivate() throws AlraNoException {
        validateInitialization();
        getRuntimeDelegate().setActiveStatus(snapshot.getId(), false);
    }

    public TWManagedFileScriptable jsFunction_findManagedFileByPath(String managedFilePath, String managedFileType) throws AlraNoException {
        validateInitialization();
        // Only the exact string "web" selects WEB; any other value, including null or "Web",
        // selects JAR, and writing "web".equals avoids a NullPointerException when the type is
        // null.
        final ManagedAsset.AssetType type = ("web".equals(managedFileType)) ? ManagedAsset.AssetType.WEB : ManagedAsset.AssetType.JAR;
        VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
        List<ManagedAsset> assets = ManagedAssetFactory.getInstance().findManagedAssets(context, managedFilePath, type, null);
        // Both a null list and an empty one give the script null; when several assets match, only
        // the first is returned.
        if(assets == null || assets.size() == 0)
        {
            return null;
        }
        // The ResolvedID pairs the asset id with this snapshot's context, so the file wrapper
        // resolves against the same snapshot that found it.
        TWManagedFileScriptable result = new TWManagedFileScriptable(assets.get(0), new ResolvedID(context, assets.get(0).getId()));
        JSHelper.initJSObject(result, this);
        return result;
    }

    public TWProcessScriptable jsFunction_findProcessByName(String processName) throws AlraNoException {
        validateInitialization();
        VersioningContext vc = VersioningContext.forSnapshot(snapshot.getId());
        BPDTransferDataHelper bpd = Utilities.findProcessByName(processName, vc);
        if(bpd == null) {
            return null;
        }
        // The process is given the snapshot context explicitly, so its id and metadata resolve
        // within this snapshot instead of falling back to the thread's current context.
        TWProcessScriptable process = new TWProcessScriptable(
            Reference.getLocalReference(bpd.getId()), bpd.getGuid(),
            bpd.getName(), bpd.getDescription(), vc);
        JSHelper.initJSObject(process, this);
        return process;
    }

    public TWServiceScriptable jsFunction_findServiceByName(String serviceName) throws AlraNoException {
        validateInitialization();
        VersioningContext vc = VersioningContext.forSnapshot(snapshot.getId());
        TWServiceScriptable service = Utilities.findServiceByName(serviceName, vc);
        if(service == null) {
            return null;
        }
        // The service is initialized only after the null check, so a failed lookup returns null
        // without touching scope setup.
        JSHelper.initJSObject(service, this);
        return service;
    }

    public ParticipantGroupScriptable jsFunction_findParticipantGroupByName(String pgName) throws AlraNoException {
        validateInitialization();
        VersioningContext vc = VersioningContext.forSnapshot(snapshot.getId());
        ParticipantGroupScriptable pgScriptable = Utilities.getParticipantGroupByName(pgName, vc);
        // Unlike the process and service lookups, there is no null check before initialization.
        JSHelper.initJSObject(pgScriptable, this);
        return pgScriptable;
    }

}

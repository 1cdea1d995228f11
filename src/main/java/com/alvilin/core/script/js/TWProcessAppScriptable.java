/*
 * Exposes a process app (a Project) to Rhino scripts as the read-only "TWProcessApp" type, reached
 * by wrapping projects, for example through projectListToJavascriptList, because script code
 * cannot construct one. Every accessor first checks that a project is held, then queries the
 * snapshot, repository or BPD engine services on demand, so each read reflects current server data
 * and nothing is cached. Results are wrapped in TWProcessAppSnapshotScriptable or
 * TWProcessInstanceScriptable objects and initialized with this object as their scope before they
 * are returned, singly or as a NativeArray.
 */
package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class TWProcessAppScriptable extends AbstractTypeAwareScriptableObject
{

    private static final String CLASS_NAME ="TWProcessApp";
    
    /**
     * The wrapped project; stays null when the no-arg constructor is used, and with no setter in
     * this class every accessor then fails in validateInitialization.
     */
    private Project project = null;

    public TWProcessAppScriptable() 
    {
        
    }
    
    public TWProcessAppScriptable(Project project)
    {
        this.project = project;
    }
    
    /**
     * Always throws, so a script's "new TWProcessApp()" is rejected with a localized message;
     * instances come only from Java code.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                             "core.script.js.new_instance_disallowed", CLASS_NAME));
    }        
     
    
     
    @Override
    public String getClassName()
    {
        return CLASS_NAME;
    }
    
    /**
     * Wraps each project and initializes it against the given scope before collecting, so every
     * array element is usable from script; an empty list yields an empty array and the input order
     * is kept.
     */
    public static NativeArray projectListToJavascriptList(List<Project> projects, Scriptable scope)
    {
        List<TWProcessAppScriptable> result = new ArrayList<TWProcessAppScriptable>(projects.size());
        for (Project project : projects) {
            TWProcessAppScriptable p = new TWProcessAppScriptable(project);
            JSHelper.initJSObject(p, scope);
            result.add(p);
        }
        return JSHelper.collectionToJSArray(result, scope);
    }
    
    /**
     * Guard called first by every instance accessor; it turns a missing project into a script
     * runtime error instead of a NullPointerException deeper in the call.
     */
    private void validateInitialization() {
        if(project == null) {
            throw Context.reportRuntimeError(
                Messages.getMessage("bpd.runtime.engine.js.TWProcessApp.uninitialized",
                        LocaleUtils.getCurrentUserLocale()));
        }
    }
    
    /**
     * The id is returned in its external string form, the same form that ID.fromExternalString
     * parses in findSnapshotByID.
     */
    public String jsGet_id() {
        validateInitialization();
        return ID.toExternalString(project.getId());
    }

    public String jsGet_name() {
        validateInitialization();
        return project.getName();
    }

    public String jsGet_acronym() {
        validateInitialization();
        return project.getShortName();
    }

    public boolean jsGet_isToolkit() {
        validateInitialization();
        return project.getIsToolkit();
    }

    /**
     * Only named snapshots of this project are listed, queried afresh on each read; each wrapper
     * is scoped to this object.
     */
    public NativeArray jsGet_snapshots() throws AlraNoException {
        validateInitialization();
        List<Snapshot> snapshots = SnapshotFactory.getInstance().findNamedByProject(project.getId());
        List<TWProcessAppSnapshotScriptable> result = new ArrayList<TWProcessAppSnapshotScriptable>(snapshots.size());
        for (Snapshot s : snapshots) {
            TWProcessAppSnapshotScriptable scriptable = new TWProcessAppSnapshotScriptable(s);
            JSHelper.initJSObject(scriptable, this);
            result.add(scriptable);
        }
        return JSHelper.collectionToJSArray(result, this);
    }

    /**
     * The snapshot comes from the root versioning context of the running script, not from this
     * project's data, so the result depends on where the script runs.
     */
    public Scriptable jsGet_currentSnapshot() throws AlraNoException {
        validateInitialization();
        VersioningContext currentContext = JavaScriptRunner.getRootVersioningContext();
        Snapshot current = null;
        current = SnapshotFactory.getInstance().findByPrimaryKey(currentContext.getSnapshotId());
        TWProcessAppSnapshotScriptable result = new TWProcessAppSnapshotScriptable(current);
        JSHelper.initJSObject(result, this);
        return result;
    }

    public Scriptable jsGet_defaultSnapshot() throws AlraNoException {
        validateInitialization();
        
        // Linear search through the named snapshots for the one marked as default;
        // returns null if none is marked.
        TWProcessAppSnapshotScriptable result = null;
        for(Snapshot snapshot : SnapshotFactory.getInstance().findNamedByProject(project.getId()))
        {
            if(snapshot.getIsDefault())
            {
                result = new TWProcessAppSnapshotScriptable(snapshot);
                JSHelper.initJSObject(result, this); 
                // Stops at the first snapshot marked default, so if several were marked the one
                // earliest in the factory's order wins.
                break;
            }
        }
                
        return result;
    }

    /**
     * Setting default snapshot for process app to passed snapshot object
     * @param snapshot the snapshot to set as default
     */
    public void jsSet_defaultSnapshot(TWProcessAppSnapshotScriptable snapshot) throws AlraNoException {
        validateInitialization();
        // Make sure the snapshot being set as default belongs to this project.
        if(!project.getId().equals(snapshot.getSnapshot().getProjectId()))
        {
            throw Context.reportRuntimeError("Snapshot '" + snapshot.getSnapshot().getName() + "'" +
                " does not belong to Process App '" + project.getName() + "'");
        }

        // The change is made through a new repository delegate; a later read of defaultSnapshot
        // queries the factory again and so sees the new default.
        RepositoryServicesDelegateFactory.getInstance().newInstance().setDefaultSnapshot(snapshot.getSnapshot().getId());
    }

    public NativeArray jsGet_activeInstances() throws AlraNoException {
        validateInitialization();
        // All named snapshots of this project.
        List<Snapshot> snapshots = SnapshotFactory.getInstance().findNamedByProject(project.getId());
        BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
        filter.addSnapshots(snapshots);
        // active instances only
        filter.setExecutionStatus(1);
        BPDEngineServicesDelegate delegate = BPDEngineServicesDelegateFactory.getInstance().newInstance();
        List<BPDInstanceSearchResult> instances = delegate.<BPDInstanceSearchResult>findBPDInstances(filter, -1, 0);
        List<TWProcessInstanceScriptable> results = new ArrayList<TWProcessInstanceScriptable>(instances.size());
        for (BPDInstanceSearchResult instance : instances) {
            // Only the instance id is carried into the wrapper; other search result fields are not
            // copied.
            TWProcessInstanceScriptable scriptable = new TWProcessInstanceScriptable(instance.getInstanceId());
            JSHelper.initJSObject(scriptable, this);
            results.add(scriptable);
        }
        return JSHelper.collectionToJSArray(results, this);
    }

    public Scriptable jsFunction_findSnapshotByID(String snapshotID) throws AlraNoException {
        validateInitialization();
        ID<POType.Snapshot> id = null;
        // The string must be in the external form produced by jsGet_id.
        id = ID.fromExternalString(snapshotID);
        Snapshot snapshot = null;
        // The lookup is by primary key alone with no project filter, unlike findSnapshotByName.
        snapshot = SnapshotFactory.getInstance().findByPrimaryKey(id);
        TWProcessAppSnapshotScriptable result = new TWProcessAppSnapshotScriptable(snapshot);
        JSHelper.initJSObject(result, this);
        return result;
    }

    public Scriptable jsFunction_findSnapshotByName(String snapshotName) throws AlraNoException {
        validateInitialization();
        // The name filter and the project id filter are both attached, so a snapshot with the same
        // name in another project is not matched.
        SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByNameFilter(snapshotName));
        filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
        List<Snapshot> snapshots = SnapshotFactory.getInstance().findByFilter(filter);
        // No match gives a script null rather than an error; with several matches only the first
        // in the filter's order is returned.
        if(snapshots.size() < 1)
        {
            return null;
        }
        TWProcessAppSnapshotScriptable result = new TWProcessAppSnapshotScriptable(snapshots.get(0));
        JSHelper.initJSObject(result, this);
        return result;
    }
}

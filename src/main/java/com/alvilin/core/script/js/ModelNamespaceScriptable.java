/*
 * Exposes a script-facing "TWModel" object through Rhino's naming conventions: jsGet_ methods
 * become read-only properties and jsFunction_ methods become callable functions. Each lookup goes
 * to a persistence factory or delegate, often scoped by the thread's root versioning context taken
 * from JSExecutionContext. The found entity is wrapped in a scriptable wrapper, and
 * JSHelper.initJSObject is called with this object as parent so the wrapper lives in the same
 * script scope. Scripts cannot construct instances themselves, and an "env" sub-namespace is
 * registered for nested access.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.helpers.TypeConverter;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.persistence.FindOnlyProcessAppsFilter;
import com.alvilin.server.ejb.persistence.FindOnlyToolkitsFilter;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class ModelNamespaceScriptable extends TWScriptableObject
{
    private static final Logger logger = Logger.getLogger(ModelNamespaceScriptable.class);
    public static final String CLASS_NAME = "TWModel";
    private static final String ENV_NAME = "env";
    /**
     * Maps the lowercase type names that scripts pass to findManagedFileByPath onto asset types.
     * Lookups lowercase the input first, so "Web" and "WEB" both resolve to WEB, while any other
     * name has no entry.
     */
    private static final Map<String, ManagedAsset.AssetType> managedAssetTypeLookup;

    static
    {
        managedAssetTypeLookup = CollectionsFactory.newHashMap();
        managedAssetTypeLookup.put("web", ManagedAsset.AssetType.WEB);
        // The script name "server" selects JAR assets.
        managedAssetTypeLookup.put("server", ManagedAsset.AssetType.JAR);
        managedAssetTypeLookup.put("design", ManagedAsset.AssetType.DESIGN);
    }

    /**
     * Rhino calls this when a script evaluates new TWModel(). It always throws a localized runtime
     * error, so scripts can only use instances already placed in their scope.
     */
    static public Scriptable jsConstructor(Context cx, Object[] args,
            Function ctorObj,
            boolean inNewExpr)
    {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils
                        .getCurrentUserLocale(),
                "core.script.js.new_instance_disallowed",
                CLASS_NAME, new Object[] {}));
    }

    public String getClassName()
    {
        return CLASS_NAME;
    }

    public void registerNamespaces()
    {
        // Makes the env namespace reachable as a child of this object, backed by
        // TWEnvModelNamespaceScriptable.
        registerNamespace(ENV_NAME, TWEnvModelNamespaceScriptable.class);
    }

    /**
     * Resolves the process app that owns the root versioning context's snapshot in three steps:
     * snapshot id from the context, snapshot to project id, then project to wrapper. It uses the
     * non-quiet finders, unlike jsGet_processAppSnapshot below.
     */
    public Scriptable jsGet_processApp() throws AlraNoException {
        JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
        VersioningContext context = execContext.getRootVersioningContext();
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
        ID<POType.Project> projectId = snapshot.getProjectId();
        
        TWProcessAppScriptable result = new TWProcessAppScriptable(ProjectFactory.getInstance().findByPrimaryKey(projectId));
        JSHelper.initJSObject(result, this);
        return result;
    }
    
    public Scriptable jsGet_processAppSnapshot() throws AlraNoException {
        JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
        VersioningContext context = execContext.getRootVersioningContext();
        // Quiet lookup: a missing snapshot makes the property return null to the script instead of
        // a wrapper.
        Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(context.getSnapshotId());
        if (snapshot == null){
            return null;
        }
        
        TWProcessAppSnapshotScriptable result = new TWProcessAppSnapshotScriptable(snapshot);
        JSHelper.initJSObject(result, this);
        return result;
    }
    
    /**
     * Builds search metadata from the fixed TypeConverter column list plus one BusinessData column
     * per business data alias, each with its value type converted from the alias's type. For
     * example, with 2 aliases the metadata holds the fixed columns followed by 2 alias columns in
     * alias order.
     */
    public Scriptable jsGet_searchMetaData() throws AlraNoException {
        List<TWSearchColumnMetaDataScriptable> columns =
                CollectionsFactory.newArrayList();
        // Copied into a fresh list so that adding the alias columns below leaves the shared
        // ALL_COLUMNS_LIST unchanged.
        columns.addAll(TypeConverter.ALL_COLUMNS_LIST);
        
        List<BusinessDataAlias> aliases = TypeConverter.getBusinessDataAliases();
        for (BusinessDataAlias alias : aliases)
        {
            TWSearchColumnMetaDataScriptable column = new TWSearchColumnMetaDataScriptable(
                    TWSearchColumnScriptable.Types.Type.BusinessData, alias.getName(), TypeConverter
                            .businessDataTypeToValueType(alias.getType()),
                    true);
            columns.add(column);
        }        

        TWSearchMetaDataScriptable metadata = new TWSearchMetaDataScriptable(columns);
        // The metadata is initialized first so it can serve as the parent scope for each column in
        // the next loop. The columns therefore hang under the metadata object, not under TWModel.
        JSHelper.initJSObject(metadata, this);

        for (TWSearchColumnMetaDataScriptable column : columns) {
            JSHelper.initJSObject(column, metadata);
        }

        return metadata;
    }

    /**
     * Turns the external id string into a project id via ID.fromExternalString and
     * POType.Project.cast, then wraps whatever findByPrimaryKey returns.
     */
    public Scriptable jsFunction_findProcessAppByID(String processAppID) throws AlraNoException {
        //Called from JavaScript:
        //pa = TWModel.findProcessAppByID('pa26');

        ID<POType.Project> id = POType.Project.cast(ID.fromExternalString(processAppID));
        Project project = ProjectFactory.getInstance().findByPrimaryKey(id);
        TWProcessAppScriptable result = new TWProcessAppScriptable(project);
        JSHelper.initJSObject(result, this);
        return result;
    }

    /**
     * Same flow as findProcessAppByID, but keyed on the full name through
     * ProjectFactory.findByName.
     */
    public Scriptable jsFunction_findProcessAppByName(String processAppName) throws AlraNoException {
        //Called from JavaScript:
        //pa = TWModel.findProcessAppByName('Sample Acme Project');

        Project project = ProjectFactory.getInstance().findByName(processAppName);
        TWProcessAppScriptable result = new TWProcessAppScriptable(project);
        JSHelper.initJSObject(result, this);
        return result;
    }

    /**
     * Keyed on the short name through findByShortName. Wrapping and scope setup match the other
     * process app finders.
     */
    public Scriptable jsFunction_findProcessAppByAcronym(String processAppShortName) throws AlraNoException {
        //Called from JavaScript:
        //pa = TWModel.findProcessAppByAcronym('acme');


        Project project = ProjectFactory.getInstance().findByShortName(processAppShortName);
        TWProcessAppScriptable result = new TWProcessAppScriptable(project);
        JSHelper.initJSObject(result, this);
        return result;
    }
    
    //static form so the script can pass a variable number of arguments; delegates to the private getAllProcessApps(boolean) below.
    public static NativeArray jsFunction_getAllProcessApps(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws AlraNoException {
        //variable argument count:
        //a = TWModel.getAllProcessApps(); //this should return all processapps and toolkits
        //a = TWModel.getAllProcessApps(true); //includeToolkits
        //a = TWModel.getAllProcessApps(false); //without toolkits/processapps only

        if (!(thisObj instanceof ModelNamespaceScriptable)) //ensure the method is invoked on a TWModel object
            throw new AlraNoException("thisObj must be a ModelNamespaceScriptable");
        
        // At most one argument is accepted, so a call such as getAllProcessApps(true, 1) fails
        // here.
        if (args.length > 1)
            throw new AlraNoException("getAllProcessApps takes at most 1 argument");
        
        // Defaults to true, so passing no argument or an explicit null both yield process apps and
        // toolkits. A non-null value that is not a Boolean, such as the string "false", throws
        // instead of being coerced.
        Boolean includeToolkits = true;
        if (args.length > 0){
            if (args[0] != null && args[0] instanceof Boolean)
                includeToolkits = (Boolean)args[0];
            else if (args[0] != null)
                throw new AlraNoException("Unrecognized argument type: arg: " + args[0]);
        }

        // Rhino passes the object the function was called on as thisObj, checked above. The
        // instance method therefore runs with that TWModel as the parent scope for the result
        // array.
        return ((ModelNamespaceScriptable)thisObj).getAllProcessApps(includeToolkits);
    }

    //private because it should never be invoked directly - always through jsFunction_getAllProcessApps() above.
    private NativeArray getAllProcessApps(boolean includeToolkits) throws AlraNoException {
    	// With toolkits, the unfiltered findAll is used. Without them, the delegate applies
    	// FindOnlyProcessAppsFilter within the root versioning context.
    	List<Project> projects = null;
    	if (includeToolkits)
        projects = ProjectFactory.getInstance().findAll();
    	else 
    	{
            JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
            VersioningContext context = execContext.getRootVersioningContext();            
            PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
            projects = psDelegate.findByFilter(context, POType.Project, new FindOnlyProcessAppsFilter());
    	}
        return TWProcessAppScriptable.projectListToJavascriptList(projects, this); //"this" here is the invoking TWModel object/scope
    }

    /**
     * Mirrors the filtered branch of getAllProcessApps, but uses FindOnlyToolkitsFilter and
     * converts the result to a script array under this scope.
     */
    public NativeArray jsFunction_getAllToolkits() throws AlraNoException {
        JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
        VersioningContext context = execContext.getRootVersioningContext();            
        PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        List<Project> projects = psDelegate.findByFilter(context, POType.Project, new FindOnlyToolkitsFilter());

        return TWProcessAppScriptable.projectListToJavascriptList(projects, this);
    }

    /**
     * Instance entry point that passes this as the scope, so the found file is parented to the
     * calling TWModel.
     */
    public TWManagedFileScriptable jsFunction_findManagedFileByPath(String managedFilePath, String managedFileType) throws AlraNoException {
        //Called from JavaScript:
        //mf = TWModel.findManagedFileByPath("file1.js", "web");
        return findManagedFileByPath(managedFilePath, managedFileType, this);
    }

    /**
     * Looks up a managed file by path and type ("web", "server" or "design").
     * @param managedFilePath
     * @param managedFileType
     * @param scope
     * @return the managed file, or null if none is found
     * @throws AlraNoException if the type is unknown
     */
    static protected TWManagedFileScriptable findManagedFileByPath(String managedFilePath,
            String managedFileType, Scriptable scope) throws AlraNoException
    {
        // managedFileType must be non-null because it is lowercased before the lookup. An unlisted
        // name such as "css" gets no entry and throws.
        ManagedAsset.AssetType type = managedAssetTypeLookup.get(managedFileType.toLowerCase());
        if (type == null)
        {
            // Invalid asset type
            throw new AlraNoException("Unknown managed asset type: " + managedFileType);
        }
        // Searches within the current versioning context from JavaScriptRunner rather than the
        // root context used by the process app getters.
        Pair<ManagedAsset,ResolvedID<POType.ManagedAsset>> assetPair = ManagedAssetFactory.getInstance().findOneLevelDeep(
                JavaScriptRunner.getCurrentVersioningContext(), type, managedFilePath, null);
        // A pair whose first element is null means no asset matched the path, which scripts see as
        // null. Otherwise both the asset and its resolved id go into the wrapper.
        if (assetPair.getFirst() == null)
        {
            return null;
        }
        TWManagedFileScriptable result = new TWManagedFileScriptable(assetPair.getFirst(),
                assetPair.getSecond());
        JSHelper.initJSObject(result, scope);
        return result;
    }

    /**
     * Looks up process transfer data by name with null as the second argument and returns null
     * when none is found. Otherwise it builds the wrapper from a local reference to the found id
     * plus its guid, name and description.
     */
    public TWProcessScriptable jsFunction_findProcessByName(String processName) throws AlraNoException {
        //Called from JavaScript:
        //p = TWModel.findProcessByName("Book Flight");
        BPDTransferDataHelper bpd = Utilities.findProcessByName(processName, null);
        if (bpd == null)
        {
            return null;
        }
        TWProcessScriptable process =
                new TWProcessScriptable(Reference.getLocalReference(bpd.getId()), bpd.getGuid(), bpd
                        .getName(), bpd.getDescription(), null);
        JSHelper.initJSObject(process, this);
        return process;
    }

    public TWServiceScriptable jsFunction_findServiceByName(String serviceName) throws AlraNoException 
    {
        // The service helper already returns a scriptable, so this method only attaches it to this
        // scope; a null result passes straight through.
        TWServiceScriptable service = Utilities.findServiceByName(serviceName, null);
        if (service == null)
        {
            return null;
        }
        JSHelper.initJSObject(service, this);
        return service;
    }
    
}

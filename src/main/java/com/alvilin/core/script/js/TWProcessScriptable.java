/*
 * Represents a process definition (BPD) in scripts as "TWProcess", holding a reference, guid,
 * name, description and a versioning context captured at construction. The guid, name and
 * description are returned as stored, while the id, conditional activities and search metadata are
 * resolved against the held context on each read. The same reference can thus yield different ids
 * or metadata if setVersioningContext changes the context.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDAPIDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.server.core.Messages;

import java.util.Collection;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWProcessScriptable extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1169277059749528063L;
    
    private Reference<POType.BPD> refId;
    private String guid;
    private String name;
    private String description;

    private VersioningContext versioningContext;
    
    public TWProcessScriptable()
    {
        super();
        // With no arguments the reference and text fields stay null, and only the thread's current
        // versioning context is captured.
        this.versioningContext = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
        
    }
    
    
    public TWProcessScriptable(Reference<POType.BPD> refId, String guid, String name, String description, VersioningContext vc)
    {
        super();
        this.refId = refId;
        this.guid = guid;
        this.name = name;
        this.description = description;
        // A null context falls back to the thread's current one, so a wrapper always starts with
        // some context when one is set on the thread.
        this.versioningContext = (vc!=null) ? vc : JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
        
    }
    
    
    /**
     * @return the versioningContext
     */
    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    /**
     * @param versioningContext the versioningContext to set
     */
    public void setVersioningContext(VersioningContext versioningContext)
    {
        // Replacing the context changes what later calls to jsGet_id, jsGet_conditionalActivities
        // and jsGet_searchMetaData resolve to.
        this.versioningContext = versioningContext;
    }

    @Override
    public String getClassName() 
    {
        return "TWProcess";
    }
    
    public static Scriptable jsConstructor(Context pCx, Object[] pArgs, Function pCtorObj, boolean pInNewExpr)
    {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", "TWProcess"));
    }    

    public String jsGet_id() 
    {
        // The stored reference is resolved in the held context at each read, so the returned id
        // belongs to the version that context selects.
        ResolvedID<POType.BPD> rid = Reference.resolve(versioningContext, refId);
        return ID.toExternalString(rid.getId());
    }

    public String jsGet_guid() 
    {
        return guid;
    }

    public String jsGet_name() 
    {
        return name;
    }

    public String jsGet_description() 
    {
        return description;
    }

    public TWObject jsGet_conditionalActivities() throws AlraNoException
    {
        return Utilities.getConditionalActivities(refId, versioningContext);
    }


    public TWSearchMetaDataScriptable jsGet_searchMetaData() throws AlraNoException
    {
        // Business data is read for the reference's target id in the held context, so the columns
        // reflect that version's variables.
        BusinessData businessData = BPDAPIDelegateFactory.getInstance().newInstance().getBusinessData(versioningContext, Reference.getTargetId(refId));

        Collection<BusinessData.Variable> variables = businessData.getVariables();
        List<TWSearchColumnMetaDataScriptable> columns = CollectionsFactory.newArrayList();
        for(BusinessData.Variable variable : variables)
        {
            // Each variable becomes one column of kind BusinessData, named after the variable,
            // with its value type mapped from the variable's type name.
            TWSearchColumnMetaDataScriptable column = new TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type.BusinessData, variable.getName(), TWSearchColumnMetaDataScriptable.ValueTypesScriptable.Type.typeFromName(variable.getType()), false);
            JSHelper.initJSObject(column, this);
            columns.add(column);
        }
        TWSearchMetaDataScriptable metadata = new TWSearchMetaDataScriptable(columns);
        // The metadata object is scoped like its columns, to this process object.
        JSHelper.initJSObject(metadata, this);
        return metadata;
    }

}

/*
 * Exposes the running BPD instance to Rhino scripts through jsGet_ and jsSet_ properties: instance
 * id, diagram id, name, GUID, due date and conditional activities. setBpdExecutionContext and
 * setBpdExecutionTreeNode must both be called before any property is read, since the getters
 * dereference these fields without null checks. The due date and the selected conditional
 * activities are read from the execution context, wrapped once and cached; their setters write the
 * new value to the context and clear the cache so the next read wraps the stored value again.
 */
package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWObjectScriptable;
import com.alvilin.core.script.js.TWScriptableObject;
import com.alvilin.core.script.js.Utilities;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.core.Messages;

import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class BPDTWSystemBPDScriptable extends TWScriptableObject {
	private static final long serialVersionUID = -7945856586958276296L;
	private static final Logger logger = Logger.getLogger(BPDTWSystemBPDScriptable.class);
    private BPDExecutionContext bpdExecutionContext;
    private BPDExecutionTreeNode bpdExecutionTreeNode ;
    /**
     * Cached script wrapper around the context's due date; null until first read or after a write.
     */
    private TWDateSCR dueDate;
    /**
     * Cached result of the last read of selectedConditionalActivities; reset to null by its
     * setter.
     */
    private TWObjectScriptable selectedConditionalActivities = null;
    
    /**
	 * Method to disallow the creating of TWObject instances in JavaScript, it is required in Javascript on the
	 * defining Javascript class (or one of its superclasses) in order to prevent new being called on it.
	 * @param cx the Rhino Context
	 * @param args the constructor arguments
	 * @param ctorObj the constructor function object
	 * @param inNewExpr true if "new" was used, all other forms should be disallowed
	 */
	public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj,
												 boolean inNewExpr)
	{
		throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
			"core.script.js.new_instance_disallowed", "BPDTWSystemBPD", new Object[]{}));	}

	/**
	 * @return "BPDTWSystemBPD"
	 */
	@Override
	public String getClassName() {
		return "BPDTWSystemBPD";
	}

	/** the id of the BPD instance */
    public String jsGet_instanceId() {
        // Returns the string form of the data held by the context's instance id.
        return this.bpdExecutionContext.getInstanceId().getData().toString();
    }

    public String jsGet_id() throws AlraNoException {
        // The diagram id of the bound tree node, converted to its external string form.
        return ID.toExternalString(bpdExecutionTreeNode.getDiagramId());
    }
    
    public String jsGet_name() throws AlraNoException {
    	return this.bpdExecutionTreeNode.getDiagramName();
    }

    public TWDateSCR jsGet_dueDate() {
        // Wraps only when nothing is cached and the context has a due date; with no due date this
        // returns null and caches nothing, so a later date in the context is still picked up.
        if ((this.dueDate == null) && (this.bpdExecutionContext.getDueDate() != null)) {
            this.dueDate = JSHelper.newClass(TWDateSCR.class, this);
            this.dueDate.setDate(this.bpdExecutionContext.getDueDate());
        }
        return this.dueDate;
    }
    
    public void jsSet_dueDate(Object date) {
        if (date instanceof TWDateSCR) {
            // The context receives a new Timestamp built from the date's milliseconds, not the
            // script's wrapper object.
            this.bpdExecutionContext.setDueDate(new Timestamp(((TWDateSCR)date).getDate().getTime()));
            // Clearing the cache makes the next read wrap the value just stored.
            this.dueDate = null;
        } else {
            // Any value other than a TWDateSCR, including null, is rejected with a script error.
            throw Context.reportRuntimeError("dueDate can only be set to dates (TWDate)");
        }
    }
    
    public TWObject jsGet_conditionalActivities() throws AlraNoException {
    	// get the conditional activities of the root diagram
		VersioningContext versioningContext = bpdExecutionTreeNode.getVersioningContext();
        // The activities come from the root diagram of the whole execution tree, resolved in the
        // versioning context of the bound node; the result is rebuilt on every read.
        TWObject objs = Utilities.getConditionalActivities(bpdExecutionContext.getExecutionTree().getRoot().getDiagramRefFromRoot(), versioningContext);
        // The guard avoids building the XML string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(objs.toXMLString());
        }
        return objs;
    }

    public TWObjectScriptable jsGet_selectedConditionalActivities() throws AlraNoException {
        if (this.selectedConditionalActivities == null)
        {
            // Built from the context on first read and reused until the setter clears it.
            this.selectedConditionalActivities = Utilities.getSelectedConditionalActivities(this.bpdExecutionContext, this);
        }
        return this.selectedConditionalActivities;
	}
    
    public void jsSet_selectedConditionalActivities(Object caList) {
        List list = Utilities.nativeCA2List(caList);
        // A null list from the conversion means the value is not one of the accepted forms named
        // in the message.
        if (list == null) {
            throw new RuntimeException("selectedConditionalActivities can only be set to a String, JavaScript array of Strings or Alrano array of Strings");
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Selected conditional activities set to: " + list);
        }
        // The context holds the converted list; the cache is then cleared so the next read
        // rebuilds it from that list.
        this.bpdExecutionContext.setSelectedConditionalActivities(list);
        this.selectedConditionalActivities = null;
    }
    
    public String jsGet_guid() throws AlraNoException {
    	// The cast throws ClassCastException if the bound node's diagram is another
    	// implementation.
    	return ((BPDBusinessProcessDiagramImpl)this.bpdExecutionTreeNode.getDiagram()).getBusinessProcessDiagramPo().getGuid();
    }
	
	public void setBpdExecutionContext(BPDExecutionContext bpdExecutionContext) 
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("BEGIN: setBpdExecutionContext(), bpdExecutionContext = " + bpdExecutionContext);
		}

		// Must be set before any property is read.
		this.bpdExecutionContext = bpdExecutionContext;
	}
	
	public void setBpdExecutionTreeNode(BPDExecutionTreeNode bpdExecutionTreeNode) 
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("BEGIN: setBpdExecutionTreeNode(), bpdExecutionTreeNode = " + bpdExecutionTreeNode);
		}

		// Must be set before reading id, name, conditionalActivities or guid, which all go through
		// this node.
		this.bpdExecutionTreeNode = bpdExecutionTreeNode;
	}

}

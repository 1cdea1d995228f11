package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * A flow object attached to some other activity within a BPD.
 *
 */
@Persisted
public class AttachedFlowObjectExecutionTreeNode
    extends FlowObjectExecutionTreeNode implements Serializable
{
	private static final Logger log = Logger.getLogger (AttachedFlowObjectExecutionTreeNode.class);
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3067586926118750838L;

	public AttachedFlowObjectExecutionTreeNode (BPDExecutionTreeNode parent,
												BpmnObjectId flowObjectId,
												BPDToken token)
		throws AlraNoException
	{
		super (parent, flowObjectId, token);
	}

	/**
	* Attach appropriate events for the flow object.  Handled in subclasses.
	*
	* @param flowObject - the BPD FlowObject.
	* @throws AlraNoException
	*/
	protected void attachEvents (BPDFlowObject flowObject)
	throws AlraNoException
	{
		// This base node attaches nothing; subclasses override it to add timers or mailboxes.
		return; // No event attachments needed.
	}

	/**
	* Execute all attached events (e.g. timers, mailboxes).  Handled in subclasses.
	*
	* @param execContext - the execution context.
	* @return always returns true, to allow node to remain for advancing.
	* @throws AlraNoException
	*/
	protected boolean executeAttachedEvents (BPDExecutionContext execContext)
	throws AlraNoException
	{
		return true;
	}

	/**
	* Detach all attached events.  (e.g. timers, mailboxes).  Handled in subclasses.
	* @throws AlraNoException
	*/
	protected void detachEvents ()
	throws AlraNoException
	{
		return; // No attached events to detach.
	}

	public Locale getUserLocale ()
	{
		// No locale is tied to this node, so this always returns null.
		return null;
	}
}

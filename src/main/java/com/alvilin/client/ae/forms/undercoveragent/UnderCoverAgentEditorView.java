package com.alvilin.client.ae.forms.undercoveragent;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.undercoveragent.autogen.UnderCoverAgentEditorViewAG;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.swt.graphics.Image;

/**
 * The view of the under-cover agent editor over its generated view: the agent's name, schedule,
 * queue, service and time schedule; the service the agent runs, as the library lists it, is kept
 * for the editor.
 */
public class UnderCoverAgentEditorView extends UnderCoverAgentEditorViewAG
{
    private TWTreeProcessElement attachedProcessElement;

    public UnderCoverAgentEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return underCoverAgent == null ? Messages.TypeGrouper_humanTypeNames_UCA : underCoverAgent.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(SMConstants.IMAGE_WIZARD_NEW_UCA);
    }

    @Override
    public void set_underCoverAgent(UnderCoverAgentDef underCoverAgent)
    {
        super.set_underCoverAgent(underCoverAgent);
        setHeaderDetails();
    }

    /** The agent holds no objects of its own: nothing is added or removed. */
    protected void dispatchObjectAdded(TWModelObject modelObject)
    {
    }

    protected void dispatchObjectRemoved(TWModelObject modelObject)
    {
    }

    public TWTreeProcessElement getAttachedProcessElement()
    {
        return attachedProcessElement;
    }

    public void setAttachedProcessElement(TWTreeProcessElement attachedProcessElement)
    {
        this.attachedProcessElement = attachedProcessElement;
    }
}

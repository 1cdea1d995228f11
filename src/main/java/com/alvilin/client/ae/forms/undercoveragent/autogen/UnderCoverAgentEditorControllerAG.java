package com.alvilin.client.ae.forms.undercoveragent.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentEditorView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.UnderCoverAgentDef;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * The controller of the under-cover agent editor: the changes of the view's property editors
 * become change property operations on the agent, after which the view shows the agent again.
 */
public abstract class UnderCoverAgentEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener
{
    private static final Logger log = Logger.getLogger(UnderCoverAgentEditorControllerAG.class);

    protected UnderCoverAgentDef underCoverAgent;

    /** Returns an instance of the view class associated with this model. */
    protected abstract PropertyView getPropertyView();

    /** Releases what the editor holds; called when the editor is disposed. */
    protected void doDispose()
    {
    }

    @Override
    public void dispose()
    {
        doDispose();
        super.dispose();
    }

    /** Registers this controller as a listener on the property view. */
    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
    }

    protected void setBeans(UnderCoverAgentDef underCoverAgent)
    {
        set_underCoverAgent(underCoverAgent);
    }

    @UIThread
    public void set_underCoverAgent(UnderCoverAgentDef underCoverAgent)
    {
        this.underCoverAgent = underCoverAgent;
        ((UnderCoverAgentEditorView) getPropertyView()).set_underCoverAgent(underCoverAgent);
    }

    /** A change of the agent's own property events (the view hears those itself) is not the user's. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!(evt.getSource() instanceof TWPropertyEditor))
        {
            return;
        }
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + evt.getOldValue() + ", newValue=" + evt.getNewValue());
        }
        if (editor.getPropertyName() == null || editor.getData() == null)
        {
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            return;
        }
        try
        {
            performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
        catch (ExecutionException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Each operation is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        IStatus status = super.performOperation(operation, info);
        ((UnderCoverAgentEditorView) getPropertyView()).set_underCoverAgent(underCoverAgent);
        return status;
    }
}

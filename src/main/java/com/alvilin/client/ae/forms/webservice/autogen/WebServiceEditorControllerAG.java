package com.alvilin.client.ae.forms.webservice.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * The controller of the web service editor: the changes of the view's property editors (of the
 * web service, and of its selected operation) become change property operations.
 */
public abstract class WebServiceEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(WebServiceEditorControllerAG.class);

    protected WebService webService;

    protected WebServiceOperation webServiceOperation;

    /** Names of the property editors whose changes this controller turns into operations. */
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_ISPROTECTED = "isProtected";
    protected static final String EDITOR_OPERATIONNAME = "operationName";
    protected static final String EDITOR_OPERATIONPROCESSREF = "operationProcessRef";
    protected static final String EDITOR_OPDESCRIPTION = "opDescription";

    /** Called when a Form property has changed: performs a change property operation on the editor's object. */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if(log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            String name = editor.getName();
            if (editor.getPropertyName() != null && (EDITOR_DESCRIPTION.equals(name) || EDITOR_ISPROTECTED.equals(name)
                || EDITOR_OPERATIONNAME.equals(name) || EDITOR_OPERATIONPROCESSREF.equals(name) || EDITOR_OPDESCRIPTION.equals(name))) {
                performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue));
            } else {
                log.warn("propertyHasChanged received change from editor " + name + " that it is not prepared to handle");
            }
        } catch(Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Returns an instance of the view class associated with this model. */
    protected abstract PropertyView getPropertyView();

    /** Registers this controller as a listener on the property view. */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /** Each operation (an operation of the web service added or removed, a property changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
        IStatus status = super.performOperation(operation, info);
        WebServiceEditorViewAG view = (WebServiceEditorViewAG) getPropertyView();
        view.set_webService(webService);
        view.set_webServiceOperation(webServiceOperation != null && webService.getOperations().contains(webServiceOperation) ? webServiceOperation : null);
        return status;
    }

    protected void setBeans(WebService webService, WebServiceOperation webServiceOperation) {
        set_webService(webService);
        set_webServiceOperation(webServiceOperation);
    }

    /** Sets the edited web service. */
    @UIThread
    public void set_webService(WebService webService) {
        this.webService = webService;
        ((WebServiceEditorViewAG) getPropertyView()).set_webService(webService);
    }

    /** Sets the operation whose details are shown; null shows none. */
    @UIThread
    public void set_webServiceOperation(WebServiceOperation webServiceOperation) {
        this.webServiceOperation = webServiceOperation;
        ((WebServiceEditorViewAG) getPropertyView()).set_webServiceOperation(webServiceOperation);
        ((WebServiceEditorViewAG) getPropertyView()).updateAll_webServiceOperation(webServiceOperation != null);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event) {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    }

    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}

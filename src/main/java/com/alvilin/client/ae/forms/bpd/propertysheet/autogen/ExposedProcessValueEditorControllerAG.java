package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.exposedprocessvalue.ExposedProcessValueEditorView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * The controller of the exposed process value editor: the changes of the view's property editors
 * (of the value, and of its selected variable) become change property operations.
 */
public abstract class ExposedProcessValueEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(ExposedProcessValueEditorControllerAG.class);

    protected Epv epv;

    protected EpvVar epvVar;

    /** Names of the property editors whose changes this controller turns into operations. */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_EPVVARNAME = "epvVarName";
    protected static final String EDITOR_VARNAME = "varName";
    protected static final String EDITOR_ISCHGACTIVEPROC = "isChgActiveProc";
    protected static final String EDITOR_VARIABLETYPEREF = "variableTypeRef";

    /** Called when a Form property has changed: performs a change property operation on the editor's object. */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if(log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            String name = editor.getName();
            if (editor.getPropertyName() != null && (EDITOR_NAME.equals(name) || EDITOR_DESCRIPTION.equals(name) || EDITOR_EPVVARNAME.equals(name)
                || EDITOR_VARNAME.equals(name) || EDITOR_ISCHGACTIVEPROC.equals(name) || EDITOR_VARIABLETYPEREF.equals(name))) {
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

    /** Each operation (a variable added or removed, a property changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
        IStatus status = super.performOperation(operation, info);
        ((ExposedProcessValueEditorView) getPropertyView()).refresh();
        return status;
    }

    protected void setBeans(Epv epv, EpvVar epvVar) {
        set_epv(epv);
        set_epvVar(epvVar);
    }

    /** Sets the edited value. */
    @UIThread
    public void set_epv(Epv epv) {
        this.epv = epv;
        ((ExposedProcessValueEditorView) getPropertyView()).set_epv(epv);
    }

    /** Sets the variable whose details are shown; null shows none. */
    @UIThread
    public void set_epvVar(EpvVar epvVar) {
        this.epvVar = epvVar;
        ((ExposedProcessValueEditorView) getPropertyView()).set_epvVar(epvVar);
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

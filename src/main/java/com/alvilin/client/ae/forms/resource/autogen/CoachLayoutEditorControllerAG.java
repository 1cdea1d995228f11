package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * The controller of the coach layout editor: the changes of the view's property editors become
 * change property operations on the layout or its parameter shown.
 */
public abstract class CoachLayoutEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(CoachLayoutEditorControllerAG.class);

    protected Layout layout;

    protected LayoutParam layoutParam;

    /** Names of the property editors whose changes this controller turns into operations. */
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_URL = "url";
    protected static final String EDITOR_PARAMNAME = "paramName";
    protected static final String EDITOR_PARAMTYPE = "paramType";

    /** Called when a Form property has changed: performs a change property operation on the layout. */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if(log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            String name = editor.getName();
            if (editor.getPropertyName() != null && (EDITOR_DESCRIPTION.equals(name) || EDITOR_URL.equals(name)
                || EDITOR_PARAMNAME.equals(name) || EDITOR_PARAMTYPE.equals(name))) {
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

    /** Each change is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
        IStatus status = super.performOperation(operation, info);
        ((CoachLayoutEditorViewAG) getPropertyView()).set_layout(layout);
        ((CoachLayoutEditorViewAG) getPropertyView()).set_layoutParam(layoutParam);
        return status;
    }

    /** Sets the edited layout. */
    @UIThread
    public void set_layout(Layout layout) {
        this.layout = layout;
        ((CoachLayoutEditorViewAG) getPropertyView()).set_layout(layout);
    }

    /** Sets the parameter shown in the parameter details (null: none). */
    @UIThread
    public void setLayoutParam(LayoutParam layoutParam) {
        this.layoutParam = layoutParam;
        ((CoachLayoutEditorViewAG) getPropertyView()).set_layoutParam(layoutParam);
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

package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ConnectionProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class DocumentAttachmentConnectionTabControllerAG extends AbstractCoachDesignerTabController implements
        PropertyChangeListener, PropertyListEventListener {
	private static final Logger log = Logger.getLogger(DocumentAttachmentConnectionTabControllerAG.class);

        protected ConnectionProperties connectionProperties;
	protected static final String EDITOR_URL = "url";
	protected static final String EDITOR_REPOSITORYID = "repositoryID";
	protected static final String EDITOR_USERNAME = "username";
	protected static final String EDITOR_PASSWORDMODE = "passwordMode";

	/** Called when a property on the GUI changes. This should change the model */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		try {
			if ((EDITOR_URL.equals(editor.getName())) && (editor.getPropertyName() != null)) {
				//If this view creates its own compound operations, this method will need to be rewritten
                                oldValue = converturlValue(oldValue);
                                newValue = converturlValue(newValue);
                                // The operation targets the editor's bound data object, the same
                                // object that getPropertyModelObject returns.
                                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
			} 
			if ((EDITOR_REPOSITORYID.equals(editor.getName())) && (editor.getPropertyName() != null)) {
				//If this view creates its own compound operations, this method will need to be rewritten
                                oldValue = convertrepositoryIDValue(oldValue);
                                newValue = convertrepositoryIDValue(newValue);
                                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
			} 
			if ((EDITOR_USERNAME.equals(editor.getName())) && (editor.getPropertyName() != null)) {
				//If this view creates its own compound operations, this method will need to be rewritten
                                oldValue = convertusernameValue(oldValue);
                                newValue = convertusernameValue(newValue);
                                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
			} 
			if ((EDITOR_PASSWORDMODE.equals(editor.getName())) && (editor.getPropertyName() != null)) {
				//If this view creates its own compound operations, this method will need to be rewritten
                                oldValue = convertpasswordModeValue(oldValue);
                                newValue = convertpasswordModeValue(newValue);
                                command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
			} 
			if (command != null) {
				performOperation(command);
			} else {
								log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * For a type mismatch UI concept, we need to do some conversion in between 
	 * the generated Java class binding of the underlying model and the UI semantics.
	 * For instance, a BDDT dates appear as java.util.Calendar, but the UI may want to 
	 * show Date or Time.  A conversion method is provided for converting the property
	 * value in this event for each such inter-type transformation.
	 */
	protected Object converturlValue(Object value) {return value;}

	/**
	 * For a type mismatch UI concept, we need to do some conversion in between 
	 * the generated Java class binding of the underlying model and the UI semantics.
	 * For instance, a BDDT dates appear as java.util.Calendar, but the UI may want to 
	 * show Date or Time.  A conversion method is provided for converting the property
	 * value in this event for each such inter-type transformation.
	 */
	protected Object convertrepositoryIDValue(Object value) {return value;}

	/**
	 * For a type mismatch UI concept, we need to do some conversion in between 
	 * the generated Java class binding of the underlying model and the UI semantics.
	 * For instance, a BDDT dates appear as java.util.Calendar, but the UI may want to 
	 * show Date or Time.  A conversion method is provided for converting the property
	 * value in this event for each such inter-type transformation.
	 */
	protected Object convertusernameValue(Object value) {return value;}

	/**
	 * For a type mismatch UI concept, we need to do some conversion in between 
	 * the generated Java class binding of the underlying model and the UI semantics.
	 * For instance, a BDDT dates appear as java.util.Calendar, but the UI may want to 
	 * show Date or Time.  A conversion method is provided for converting the property
	 * value in this event for each such inter-type transformation.
	 */
	protected Object convertpasswordModeValue(Object value) {return value;}

    // provided by concrete extension
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        // Registers this controller for property, editor and list events on the view. The list
        // callbacks below only log.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(ConnectionProperties connectionProperties)
    {
		set_connectionProperties(connectionProperties);
    }

    // update UI for the @Bean = "_connectionProperties"
    @UIThread
        public void set_connectionProperties(ConnectionProperties connectionProperties) {
        // getPropertyView must return a DocumentAttachmentConnectionTabViewAG. Any other view type
        // makes this cast throw a ClassCastException after the field has already been updated.
        this.connectionProperties = connectionProperties;
        ((DocumentAttachmentConnectionTabViewAG)getPropertyView()).set_connectionProperties(connectionProperties);
    }

    /** Call back for all property changes in the properties page must forward to controller for processing. */    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Assumes every event registered through addViewListeners comes from a TWPropertyEditor. A
        // different source would fail this cast.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /** This listener interface should only have methods implemented for lists */
        public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }
        /** This listener interface should only have methods implemented for lists */
        public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }
        /** This listener interface should only have methods implemented for lists */
        public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }
                /** This listener interface should only have methods implemented for lists */
        public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
 }

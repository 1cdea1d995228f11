/*
 * Turns edits made in a form's property view into model changes. Each editor change reaches
 * propertyChange, which passes the editor and its old and new values to propertyHasChanged. That
 * method picks a branch by editor name and runs both values through the matching convert hook. It
 * then wraps them in a ChangePropertyOperation on the editor's data object and property name, and
 * performs it. addViewListeners must run first so the view delivers these events here, and
 * setBeans stores the form and coach and pushes them into the view, which must be a FormViewAG.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.schema.coachdesigner.FormDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class FormControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(FormControllerAG.class);

	protected FormDocument.Form form;
	protected Coach coach;
/**
 * Editor names that select a branch in propertyHasChanged; each is compared with equals against
 * the editor's getName(), and since the four strings differ, at most one branch fires per change.
 */
protected static final String EDITOR_FORMTITLE = "FormTitle";
protected static final String EDITOR_XSLREF = "xslRef";
protected static final String EDITOR_CSSOVERRIDEREFERENCE = "CssOverrideReference";
protected static final String EDITOR_JSINCLUDE = "JsInclude";
	
	/**
	 * Called when a property changes.  Will create the appropriate operation to 
	 * change the property via the "ChangePropertyOperation" and perform it.
	 * 
	 * @param editor the property editor that experienced the change
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// create the appropriate operation so that it can be performed.
		// The old and new values pass through the matching convert...Value() method first.
		ChangePropertyOperation command = null;

		if( log.isDebugEnabled()) {
			log.debug("propertyHasChanged " +editor.getName() +" oldValue=" +oldValue +", newValue=" +newValue);
		}

		try {
			
			if( EDITOR_FORMTITLE.equals( editor.getName())) {
				// An editor whose name matches but whose property name is null builds no command,
				// so it falls through to the warning below just as an unknown editor does.
				if( editor.getPropertyName() != null) {
					oldValue = convertFormTitleValue(oldValue);
					newValue = convertFormTitleValue(newValue);
					// The target is whatever the editor currently holds as data, the same object
					// getPropertyModelObject returns; with the default hooks, a title edit from
					// "A" to "B" becomes an operation setting that property from "A" to "B" on
					// that object.
					command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			
			if( EDITOR_XSLREF.equals( editor.getName())) {
				if( editor.getPropertyName() != null) {
					oldValue = convertxslRefValue(oldValue);
					newValue = convertxslRefValue(newValue);
					command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			
			if( EDITOR_CSSOVERRIDEREFERENCE.equals( editor.getName())) {
				if( editor.getPropertyName() != null) {
					oldValue = convertCssOverrideReferenceValue(oldValue);
					newValue = convertCssOverrideReferenceValue(newValue);
					command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			
			if( EDITOR_JSINCLUDE.equals( editor.getName())) {
				if( editor.getPropertyName() != null) {
					oldValue = convertJsIncludeValue(oldValue);
					newValue = convertJsIncludeValue(newValue);
					command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			
			
			if( command != null) {
				performOperation( command);
			} else {
				log.warn("propertyHasChanged received change from editor "+ editor.getName() 
						+ " that it is not prepared to handle");
			}
		} catch( Exception e) {
			// Any exception from conversion, building the operation or performOperation goes to
			// the plugin's handler instead of propagating back to the editor that fired the event.
			AEPlugin.getAEPlugin().handleException( e);
		}
	}
	
		
		/**
		 * Identity hooks by default; a subclass overrides one to change what is stored for that
		 * editor. Each hook is applied to both the old and the new value, so the pair stays in the
		 * same form.
		 */
		protected Object convertFormTitleValue(Object value) {
			return value;
		}
		
		protected Object convertxslRefValue(Object value) {
			return value;
		}
		
		protected Object convertCssOverrideReferenceValue(Object value) {
			return value;
		}
		
		protected Object convertJsIncludeValue(Object value) {
			return value;
		}
		
	
	/**
	 * Should return the property view used for this controller
	 * @return the view
	 */
	protected abstract PropertyView getPropertyView();
	
	/**
	 * Add any listeners necessary to the view for this controller
	 */
	@UIThread
	protected void addViewListeners() {
		// All three registrations target this controller, so property changes arrive at
		// propertyChange and list requests at the propertyMember methods; without this call no
		// edit in the view reaches the model.
		getPropertyView().addPropertyChangeListener( this);
		getPropertyView().addPropertyEditorEventListener( this);
		getPropertyView().addPropertyListEventListener( this);
	}
	
	/**
	 * Called to cause all implementation specific entry fields to re-read their
	 * beans.
	 * 
	 * @param form form model for view
	 * @param coach coach model for view
	 */
	protected void setBeans(FormDocument.Form form, Coach coach) {
		// Form first, then coach; each setter keeps the model in this controller and also forwards
		// it to the view.
		set_form( form);
		set_coach( coach);
	}

		    
    @UIThread
	public void set_form( FormDocument.Form form){
		// The cast requires the property view to be a FormViewAG; any other view type throws
		// ClassCastException here, after the field is already set.
		this.form = form;
    	((FormViewAG)getPropertyView()).set_form( form );
    }
    
    @UIThread
	public void set_coach( Coach coach){
		this.coach = coach;
    	((FormViewAG)getPropertyView()).set_coach( coach );
    }
    
    /* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange( PropertyChangeEvent evt) {
		// The cast assumes every event comes from a property editor; it runs outside
		// propertyHasChanged's try block, so an event from any other source throws to the caller.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		this.propertyHasChanged( source, oldValue, newValue);
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberAddRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
    public void propertyMemberAddRequested( PropertyListEvent event){
		// List add, remove and move requests are only logged at debug level; nothing in the model
		// changes unless a subclass overrides these.
		if( log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");
    }
    
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberRemoveRequested( PropertyListEvent event){
		if( log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveDownRequested( PropertyListEvent event){
		if( log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveUpRequested( PropertyListEvent event){
		if( log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");
	}
	
	public Object getPropertyModelObject( TWPropertyEditor property) {
		return property.getData();
	}
}

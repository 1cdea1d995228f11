/*
 * Controller for the coach form property tab. setModel hands the form XML and the selected coach
 * to the base as beans, and getView lazily builds a FormView with this controller as its adapter.
 * Most edits become ChangeXmlObjectPropertyCommand instances executed on the editor. A change to
 * CssOverrideReference instead runs ChangeCssOverrideCommand, which resolves the asset in the
 * library and writes both its name and its reference. transformCoachXml converts the selected
 * coach to HTML and marks the service editor dirty.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.schema.coachdesigner.FormDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormController extends FormControllerAG {
	private static final Logger logger = Logger.getLogger(FormController.class);

	private XmlObject model;
    private FormView view;

	private XmlObject getModel() {
		return model;
	}
	
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");

        // Hook into CSS change command
        if ("CssOverrideReference".equals(editor.getName())) {
            if (model instanceof FormDocument.Form) {
            	Reference< POType.ManagedAsset> newAssetRef = castToReference(newValue);
            	Reference< POType.ManagedAsset> oldAssetRef = castToReference(oldValue);
	            getEditor().executeCommand(new ChangeCssOverrideCommand(oldAssetRef, newAssetRef));
            }
        } else
            getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
	}
	
	/**
	 * A non-empty string is parsed as an external reference string, and a Reference is cast
	 * directly. Null, the empty string and any other type give null, which then clears the
	 * override.
	 */
	private Reference<POType.ManagedAsset> castToReference(Object value) {
		if (value instanceof String && !"".equals(value))
			return POType.ManagedAsset.cast(Reference.fromExternalString((String)value));
		else if (value instanceof Reference)
			return POType.ManagedAsset.cast((Reference)value);
		else
			return null;
	}

	protected PropertyView getPropertyView() {
		return view;
	}

	public void setModel(Object model) {
		this.model = (XmlObject)model;
		FormDocument.Form form = (FormDocument.Form)getModel();
		setBeans(form, getCoachDesignerEditor().getSelectedCoach().getCoach());
	}	
	
	public Control getView(Composite parent, TWToolkit tk) {
		if (view == null) {
	        //get the view
			view = new FormView(tk);
			//set yourself as the adapter back from the view
			view.setAdapter(this);
			
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	protected void addViewListeners() {
		super.addViewListeners();
	}
	
	/**
	 * The view is disposed before the base dispose runs, and only if getView ever created it.
	 */
	public void doDispose() {
		if (view != null)
			view.dispose();
		super.doDispose();
	
	}

	/**
	 * This versioning context is the scope in which changeCssOverride looks up the chosen library
	 * item.
	 */
	protected VersioningContext getServiceVersioningContext() {
		return getCoachDesignerEditor().getMPServiceEditor().getServiceModel().
			getService().getVersioningContext();
	}
	
	protected void changeCssOverride(Reference<POType.ManagedAsset> newAssetRef) {
		FormDocument.Form form = (FormDocument.Form)getModel();
		
		// A null reference clears both the reference and the CSS override name.
		if (newAssetRef == null) {
			form.setCssOverride(null);
			form.setCssOverrideReference(null);
		} else {
			// The result of findLibraryItem is used without a null check. The stored name and
			// reference come from the found item, not from newAssetRef itself.
			TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getServiceVersioningContext(), newAssetRef);
			form.setCssOverride(item.getName());
			form.setCssOverrideReference(Reference.toExternalString(item.getReferenceFromRoot()));
		}

		getCoachDesignerEditor().refreshObject(model);
	}
	
	/**
	 * Undo reapplies the old reference through the same path as execute, so a null old reference
	 * clears both the reference and the name.
	 */
	protected class ChangeCssOverrideCommand extends Command  {
		/**
		 * Either reference may be null, since castToReference returns null for empty or
		 * unrecognised values.
		 */
		private Reference<POType.ManagedAsset> oldAssetRef;
		private Reference<POType.ManagedAsset> newAssetRef;
		
		public ChangeCssOverrideCommand(Reference<POType.ManagedAsset> oldAssetRef, Reference<POType.ManagedAsset> newAssetRef) {
			this.oldAssetRef = oldAssetRef;
			this.newAssetRef = newAssetRef;
		}

		public void execute() {
			changeCssOverride(newAssetRef);
		}

		public void undo() {
			changeCssOverride(oldAssetRef);
		}
	}	
	
	/**
	 * The editor is marked dirty only when the conversion returns normally. Any exception goes to
	 * the plugin's handler and the dirty flag is left as it was.
	 */
	public void transformCoachXml()
	{
		try
		{
			getCoachDesignerEditor().getSelectedCoach().convertXmlToHtml();
			getCoachDesignerEditor().getMPServiceEditor().setDirty( true );
		}
		catch ( Exception ex )
		{
			ServiceModelerPlugin.getServiceModelerPlugin().handleException( ex );
		}
	}
}

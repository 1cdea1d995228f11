/*
 * Backs the connection tab for a Control's document attachment in the coach designer property
 * sheet. setModel ensures the attachment has a connection-properties element, binds it to the
 * generated editors, disables the connection fields for a local connection and stamps the open
 * process's id onto it. Edits flow back through propertyHasChanged as property commands, and
 * xmlHasChanged re-evaluates the fields' enabled state after each XML change. getView must have
 * created the view before setModel runs, because setFieldsEnabled reads the view's widgets.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentConnectionTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;

import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DocumentAttachmentConnectionTabController extends DocumentAttachmentConnectionTabControllerAG
{
	private static final Logger logger = Logger.getLogger(DocumentAttachmentConnectionTabController.class);

	private DocumentAttachmentConnectionTabView view;

	/**
	 * The Control element being edited; setModel and xmlHasChanged cast it to
	 * ControlDocument.Control.
	 */
	private XmlObject model;


	public void setModel(Object model)
	{
		this.model = (XmlObject) model;
		DocumentAttachmentDocument.DocumentAttachment documentAttachment =
				((ControlDocument.Control) model).getDocumentAttachment();
	 	// Creates the connection-properties child on first use so the editors have an element to
	 	// bind to.
	 	if (documentAttachment.getConnectionProperties() == null) 
	 		documentAttachment.addNewConnectionProperties();
		connectionProperties = documentAttachment.getConnectionProperties();
		setBeans(connectionProperties);
		// Only disables here; xmlHasChanged enables the fields again when the connection is not
		// local.
		if (isLocalConnection(documentAttachment))
		{
			setFieldsEnabled(false);
		}
		 
		TWProcess process = (TWProcess) getEditor().getMainEditor().getPO();
		String processId = connectionProperties.getProcessId();
		// The stored process id is replaced by the external string of the open process's ID when
		// it is missing, empty or different, so it names the process being edited.
		if (processId == null || "".equals(processId) || !ID.toExternalString(process.getId()).equals(processId))
		{
			connectionProperties.setProcessId(ID.toExternalString(process.getId()));
		} 
	}

	private void setFieldsEnabled(boolean enabled) {
		view.getUrl().setEnabled(enabled);
		view.getRepositoryID().setEnabled(enabled);
		view.getUsername().setEnabled(enabled);
		view.getPasswordMode().setEnabled(enabled);
	}

	/**
	 * A connection counts as local when its type is unset or 0. Example: type 0 or no type gives
	 * true and disables the fields, while type 1 gives false.
	 */
	private boolean isLocalConnection(DocumentAttachmentDocument.DocumentAttachment documentAttachment) {
		if (documentAttachment.isSetConnectionType())
		{
			BigInteger connectionType =  documentAttachment.getConnectionType();
			return 0 == connectionType.intValue();
		}
		return true;
	}

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug ( "propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");
		}

		// Each edit is written on the Control element as a property command located by the
		// editor's data object and property name.
		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), model,
				editor.getData(), editor.getPropertyName(), oldValue, newValue));
	}

	/**
	 * Creates and wires the view only on the first call; later calls ignore their arguments and
	 * return the same control.
	 */
	public Control getView( Composite parent, TWToolkit tk )
	{
		if (view == null)
		{
			view = new DocumentAttachmentConnectionTabView( tk );
			view.setAdapter(this);
			view.createControl(parent);

			addViewListeners();
		}

		return view.getControl();
	}


	/**
	 * Base class cleanup runs before the view, if any, is disposed.
	 */
	public void doDispose()
	{
		super.doDispose();
		if (view != null)
		{
			view.dispose();
		}
	}

	protected PropertyView getPropertyView()
	{
		return view;
	}

	/**
	 * Does nothing until both view and model exist, or while the model element is detached;
	 * otherwise sets the fields' enabled state from the current connection type.
	 */
	public void xmlHasChanged()
	{
		super.xmlHasChanged();
        if (this.view != null && this.model != null)
        {
            if (XmlObjectHelper.isOrphaned(model))
            {
                // view is for deleted control, do nothing
                return;
            }
            boolean isLocalConnection = isLocalConnection(((ControlDocument.Control)model).getDocumentAttachment());
            setFieldsEnabled(!isLocalConnection);
        }
	}
}

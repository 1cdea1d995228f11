/*
 * Asks the user for a new identifier for a coach designer control and accepts it only when it
 * passes validation. The dialog builds its own message label and single-line text field in place
 * of the inherited ones, so getText and getValue read this class's fields. On OK, buttonPressed
 * compares the entered text with the control's current id from XmlObjectHelper and runs
 * validateId. A failure shows an error box and leaves the dialog open, while success stores the
 * text in value and closes the dialog.
 */
package com.alvilin.client.ae.forms.coachDesigner.dialogs;

import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.resource.Messages;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CoachControlIdentifierInputDialog extends InputDialog {

	/**
	 * Element passed to XmlObjectHelper.isIdUnique, which judges whether the new id is free.
	 */
	private XmlObject scope;
	/**
	 * The control being renamed; its current id is read again on each OK press.
	 */
	private XmlObject object;
	private String message;
	private Text textField;
	/**
	 * Starts as the initial value and is replaced only by an id that passed validation, so after
	 * Cancel it still holds the initial value.
	 */
	private String value;

	public CoachControlIdentifierInputDialog(Shell parentShell,
			String dialogTitle, String dialogMessage, XmlObject scope,
			XmlObject object, String initialValue) {
		// No validator is passed; checking happens in buttonPressed when OK is pressed.
		super(parentShell, dialogTitle, dialogMessage, initialValue, null);
		this.message = dialogMessage;
		this.value = initialValue;
		this.scope = scope;
		this.object = object;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Builds the area without calling the superclass version, so the inherited text widget is
	 * never created and textField is the only input.
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = new Composite(parent, SWT.NONE);

		// create layout
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		applyDialogFont(composite);
	
		if (message != null) {
            Label label = new Label(composite, SWT.WRAP);
            label.setText(message);
            GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
            label.setFont(parent.getFont());
        }
		
		textField = new Text(composite,  SWT.SINGLE | SWT.BORDER);
		textField.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		applyDialogFont(composite);
		// Selecting everything on focus lets a typed id replace the old one instead of being
		// appended to it.
		textField.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				textField.selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
			
		});
		if (value != null) {
			textField.setText(value);
		}
		return composite;
	}

	protected Text getText() {
		return textField;
	}

	public String getValue() {
		return value;
	}

	/**
	 * OK does not close the dialog directly: okPressed runs only after validateId succeeds.
	 */
	protected void buttonPressed(int buttonId) {
		if (IDialogConstants.OK_ID == buttonId) {
			String oldId = XmlObjectHelper.getId(object);
			String newId = textField.getText();

			if (validateId(oldId, newId)) {
				value = newId;
				okPressed();
			}
		} else if (IDialogConstants.CANCEL_ID == buttonId) {
			cancelPressed();
		}
	}

	/**
	 * Returns false and shows an error for the first rule that fails. Keeping the same id skips
	 * the uniqueness check, so an unchanged id is accepted whenever its format is valid.
	 */
	private boolean validateId(String oldId, String newId) {
		if (!XmlObjectHelper.validateId(newId)) {
			MessageDialog
					.openError(
							Display.getCurrent().getActiveShell(),
							Messages.CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_Title,
							NLS
									.bind(
											Messages.CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_invalidId,
											new String[]{newId}));
			return false;
		}
		
		if (!oldId.equals(newId) && !XmlObjectHelper.isIdUnique(scope, newId)) {
			MessageDialog
					.openError(
							Display.getCurrent().getActiveShell(),
							Messages.CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_Title,
							NLS
									.bind(
											Messages.CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_notUniqueId,
											new String[]{newId}));
			return false;
		}
		
		return true;
	}
}

/*
 * Shared base for the managed-asset wizard pages: it adds a path text field and a Browse button to
 * the page composite, and each subclass chooses the file filters. Picking a file in the dialog
 * writes its path into the field. Every edit to the field, whether typed or picked, copies the
 * text into the wizard model as the asset file path and asks the container to re-evaluate its
 * buttons.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public abstract class CreateNewManagedAssetMainPage extends CreateNewBasicWizardPage {
    private static final Logger logger = Logger.getLogger(CreateNewManagedAssetMainPage.class);
    private Text fileTextBox;
    private Button browseButton;

	public CreateNewManagedAssetMainPage(String title, String description, ImageDescriptor image) {
		super(title, description, image);
	}

	/**
	 * Asks the wizard container to re-evaluate the enablement of its navigation and finish buttons
	 * in response to a selection event.
	 */
	public void handleEvent(SelectionEvent ev) {
		getWizard().getContainer().updateButtons();
	}

	@Override
	protected void addWizardWidgets(final Composite composite, TWToolkit toolkit) {
		fileTextBox = toolkit.createText(composite, "", SWT.BORDER | SWT.SINGLE);
		// Caps the path at 2048 characters, so the widget refuses longer input.
		fileTextBox.setTextLimit(2048);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 250;
		fileTextBox.setLayoutData(data);
		fileTextBox.setFont(composite.getFont());

		browseButton = toolkit.createButton(composite, Messages.Button_label_browse, SWT.PUSH | SWT.RIGHT);
		browseButton.setFont(composite.getFont());
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				FileDialog fileDialog = new FileDialog(composite.getShell(), SWT.OPEN);
				// A null filter list leaves the dialog's own default filters in place.
				String[] fileEndings = getFilterExtensions();
				if (fileEndings != null) {
					fileDialog.setFilterExtensions(fileEndings);
				}
				String filename = fileDialog.open();
				// open() returns null when the dialog is cancelled
				if (filename != null) {
					fileTextBox.setText(filename);
				}
			}
		});

		// setText also fires this listener, so a path chosen through Browse reaches the model the
		// same way as a typed one.
		fileTextBox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				((CreateNewManagedAssetModel) model).setAssetFilePath(fileTextBox.getText());
				getWizard().getContainer().updateButtons();
			}
		});
		
	}

	protected abstract String[] getFilterExtensions();
}

/*
 * Builds a form for a snapshot's name and description and writes edits into the object returned by
 * getSnapshot(). The name is checked locally: an empty box is marked invalid and not copied. The
 * save button and the Enter key both call validateAndSubmit, which sets inProgress before calling
 * submit(). Nothing in this class clears inProgress, so once submit() has been called, later saves
 * from this popup are ignored.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSnapshotPopup extends AbstractRepositoryPopup
{
	
	protected static final int NAME_FIELD_WIDTH = 40;
	protected static final int DESCRIPTION_FIELD_WIDTH = 40;
	
	
	private TextBox nameText;
	
	private TextArea descriptionText;
	
	/**
	 * Set on the first accepted save and never reset here, so repeated clicks or Enter presses
	 * cannot call submit() twice.
	 */
	private boolean inProgress = false;

	public AbstractSnapshotPopup(Widget parent) {
		super(parent);
	}

	
	protected List<LibraryButton> getButtons() {
		
		List<LibraryButton> buttons = new ArrayList<LibraryButton>();

		
		LibraryButton save = new LibraryButton(getDefaultButtonName());
		CommonUtils.addAutomationId(save, "gwtcommon.client.abstractSnapshotPopup.libraryButton_0");
		save.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				validateAndSubmit();
			}
		});
		buttons.add(save);
		
		return buttons;
	}
	
	protected Widget getContents() {
		int tabIndex = 1;
		FlowPanel contents = new FlowPanel();
		
		CommonUtils.addAutomationId(contents, "gwtcommon.client.abstractSnapshotPopup.flowPanel_1");
		
		Label nameLabel = new Label(RepoUtils.getMessages().getString("popupSnapshotNameFieldLabel"));
		contents.add(nameLabel);
		
		nameText = new TextBox();
		nameText.setTabIndex(tabIndex++);
		CommonUtils.addAutomationId(nameText, "gwtcommon.client.abstractSnapshotPopup.TextBox_0");
		nameText.setVisibleLength(NAME_FIELD_WIDTH);
		nameText.setText(getSnapshot().getName());
		nameText.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				// An emptied box is marked invalid and the snapshot keeps its previous name.
				if (validateInput()) {
					String name = nameText.getText();
					getSnapshot().setName(name);
				}
			}
		});
		contents.add(nameText);
		
		Label descriptionLabel = new Label(RepoUtils.getMessages().getString("popupDescriptionFieldLabel"));
        CommonUtils.addAutomationId(descriptionLabel, "gwtcommon.client.abstractSnapshotPopup.dscLabel_0");
		contents.add(descriptionLabel);
		descriptionText = new TextArea();
		descriptionText.setTabIndex(tabIndex++);
		CommonUtils.addAutomationId(descriptionText, "gwtcommon.client.abstractSnapshotPopup.textArea_0");
		descriptionText.setVisibleLines(3);
		descriptionText.setCharacterWidth(DESCRIPTION_FIELD_WIDTH);
		descriptionText.setText(getSnapshot().getDescription());
		descriptionText.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				String description = descriptionText.getText();
				getSnapshot().setDescription(description);
			}
		});
		contents.add(descriptionText);
		return contents;
	}


	/**
	 * Treats a null or empty box as invalid: marks the field, sets the message as its tooltip and
	 * moves focus back to it before returning false; any other text clears that marking.
	 */
	protected boolean validateInput() {
		if (nameText.getText() == null || nameText.getText().equals("")) {
			nameText.addStyleName("fieldInvalid");
			nameText.setTitle(RepoUtils.getMessages().getString("invalidName"));
			nameText.setFocus(true);
			return false;
		}
		nameText.removeStyleName("fieldInvalid");
		nameText.setTitle("");
		return true;
	}


	protected void validateAndSubmit() {
		// Once inProgress is true, validateInput() is not even called, because of short-circuit
		// evaluation.
		if (!inProgress && (validateInput())){
			inProgress = true;
			submit();
		}
	}
	
	@Override
	protected void focusOnDefault() {
		// Does not call super.focusOnDefault(); it only focuses the name box.
		nameText.setFocus(true);
	}

	@Override
	protected void onEnterKey() {
		super.onEnterKey();
		validateAndSubmit();
		
	}
	
	protected abstract void submit();
	
	/**
	 * Use this to pass in the snapshot to edit/be created.  In derived classes
	 * keep a variable for this snapshot and implement getSnapshot() to return it
	 */
	protected abstract ClientSnapshot getSnapshot();
	
	protected abstract String getDefaultButtonName();
}

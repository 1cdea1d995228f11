/*
 * Builds a form for editing a server's name, environment type and description, and writes each
 * edit back into the object returned by getServer(). Name edits and the save button both go
 * through validateName, which asks the back end whether the typed name is taken and runs a command
 * only when the name passes: on edit it copies the name onto the server, on save it also calls
 * submit(). The environment list fills asynchronously from the back end, and its selected index is
 * turned into a server type by number. getServer() must return a server before getContents() runs,
 * and getContents() creates nameText, which every later step reads.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractServerPopup extends AbstractRepositoryPopup
{
	
	/**
	 * Width in characters for the name box (setVisibleLength) and the description area
	 * (setCharacterWidth).
	 */
	protected static final int NAME_FIELD_WIDTH = 40;
	protected static final int DESCRIPTION_FIELD_WIDTH = 40;
	
	
	/**
	 * Read by validateName's callback when the back end answers, not when the check is sent.
	 */
	protected TextBox nameText;
	
		
	private TextArea descriptionText;
	
	private ListBox environmentDropDown;
	
	/**
	 * The server's name when the form was built; validateName accepts this name even when the back
	 * end reports that it already exists.
	 */
	private String originalName;
	
	/**
	 * Null until getButtons() runs; validateName's callback enables it for a valid name and
	 * disables it for an empty or duplicate one.
	 */
	private LibraryButton saveButton = null;
	

	public AbstractServerPopup(Widget parent) {
		super(parent);
	}

	
	protected List<LibraryButton> getButtons() {
		List<LibraryButton> buttons = new ArrayList<LibraryButton>();

		
		saveButton = new LibraryButton(getDefaultButtonName());
		CommonUtils.addAutomationId(saveButton, "repository.client.abstractServerPopup.libraryButton_0");
		saveButton.addClickListener(new ClickListener() {
            // A click takes the same path as the Enter key, so both save only through validateName
            // and saveCommand.
            public void onClick(Widget sender) {				onEnterKey();
            }
        });
		buttons.add(saveButton);

		return buttons;
	}
	
	@Override
	protected void focusOnDefault() {
		super.focusOnDefault();
		nameText.setFocus(true);
	}

	@Override
	protected void onEnterKey() {
		super.onEnterKey();
		// The check is asynchronous, so this returns at once and submit() can only happen later,
		// inside the callback, if the name passes.
		validateName(saveCommand);

	}
	
	protected Widget getContents() {
		FlowPanel contents = new FlowPanel();
		
		CommonUtils.addAutomationId(contents, "repository.client.abstractServerPopup.flowPanel_1");
		// Tab order follows creation order: name 1, environment list 2, description 3.
		int tabIndex = 1;
		
		Label nameLabel = new Label(RepoUtils.getMessages().getString("popupServerNameLabel"));
		CommonUtils.addAutomationId(nameLabel, "repository.client.abstractServerPopup.nameLabel_1");
		contents.add(nameLabel);
		
		nameText = new TextBox();
		nameText.setTabIndex(tabIndex++);
		CommonUtils.addAutomationId(nameText, "repository.client.abstractServerPopup.TextBox_1");
		nameText.setVisibleLength(NAME_FIELD_WIDTH);
		// Recorded before the box is filled, so an unchanged name is not later refused as a
		// duplicate of itself.
		originalName = getServer().getName();
		nameText.setText(getServer().getName());
		nameText.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				serverNameChange();
			}
		});
		contents.add(nameText);
		
		Label environmentTypeLabel = new Label(RepoUtils.getMessages().getString("popupEnvironmentTypeLabel"));
		CommonUtils.addAutomationId(environmentTypeLabel, "repository.client.abstractServerPopup.label_environmentType");
		contents.add(environmentTypeLabel);
		
		FlowPanel environmentPanel = new FlowPanel();
		environmentPanel.setStyleName("serverEnvironmentWrapper");
		
		// The list starts empty; items arrive only when populateEnvironmentDropdownListCallback
		// gets the back end's answer, after getContents() has returned.
		environmentDropDown = new ListBox();
		environmentDropDown.setTabIndex(tabIndex++);
		
		// populate ENV types from back-end
		RepoUtils.getObjectManagementService().getEnvironmentType(populateEnvironmentDropdownListCallback);
		
		environmentDropDown.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				// The item's position becomes the type number, so picking the third item passes 2
				// to getByNumber; the list order must match the type numbering.
				getServer().setType(ClientServer.Type.getByNumber(((ListBox)sender).getSelectedIndex()));
			}
		});
		
		environmentPanel.add(environmentDropDown);
		contents.add(environmentPanel);
		
		Label descriptionLabel = new Label(RepoUtils.getMessages().getString("popupDescriptionFieldLabel"));
		CommonUtils.addAutomationId(descriptionLabel, "repository.client.abstractServerPopup.label_description");
		contents.add(descriptionLabel);
		
		descriptionText = new TextArea();
		descriptionText.setTabIndex(tabIndex++);
		descriptionText.setText(getServer().getDescription());
		CommonUtils.addAutomationId(descriptionText, "repository.client.abstractServerPopup.textArea_description");
		descriptionText.setVisibleLines(3);
		descriptionText.setCharacterWidth(DESCRIPTION_FIELD_WIDTH);
		// The description is copied on every change with no check, unlike the name.
		descriptionText.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				String description = descriptionText.getText();
				getServer().setDescription(description);
			}
		});
		contents.add(descriptionText);
		return contents;
	}


	/**
	 * The name reaches the server only after the back-end check passes; a refused name leaves the
	 * server's previous name in place.
	 */
	public void serverNameChange() {
		Command onValidServerName = new Command(){
			public void execute() {
				String name = nameText.getText();
				getServer().setName(name);
			}
			
		};
		validateName(onValidServerName);
	}
	
	/**
	 * The checks run in order inside onSuccess: an empty box is refused first whatever the back
	 * end said, then a taken name is refused unless it equals originalName. For example, with
	 * originalName "alpha", typing "alpha" is accepted even when nameExists is true. Only a
	 * passing name clears the invalid marking, enables save and runs onSuccess.
	 */
	public void validateName(final Command onSuccess) {
		RepoUtils.getObjectManagementService().checkServerName(nameText.getText(), 
				new AsyncCallback<Boolean>() {

			// On failure no command runs, so neither the name nor a save goes through.
			public void onFailure(Throwable caught) {
				Window.alert("failure");
			}
			public void onSuccess(Boolean nameExists) {
				// Reads the box again, so the check applies to whatever is typed when the answer
				// arrives.
				if (nameText.getText().equals("")) {
					nameText.addStyleName("fieldInvalid");
					nameText.setTitle(RepoUtils.getMessages().getString("popupInvalidemptyServerName"));
					saveButton.enable(false);
				}
				else if (!nameText.getText().equals(originalName) && nameExists) {
					nameText.addStyleName("fieldInvalid");
					nameText.setTitle(RepoUtils.getMessages().getString("popupDuplicateServerName"));
					saveButton.enable(false);					
				} else {
					nameText.removeStyleName("fieldInvalid");
					nameText.setTitle("");
					if (saveButton != null) {
						saveButton.enable(true);
					}
					// Runs only on this branch, so neither saveCommand nor the name copy happens
					// for a refused name.
					onSuccess.execute();
				}
			}
		});
	}
	
	/**
	 * Called by saveCommand after the typed name has been copied onto the server.
	 */
	protected abstract void submit();
	
	/**
	 * Use this callback to pass in the server to edit/me created.  In derived classes
	 * keep a variable for this server and implement getServer() to return it
	 */
	protected abstract ClientServer getServer();
	
	/**
	 * Text of the single button that getButtons() creates.
	 */
	protected abstract String getDefaultButtonName();
	
	/**
	 * Copies the text box onto the server, then checks that name. A null or empty name skips submit().
	 */
	private Command saveCommand = new Command() {
		public void execute() {
			getServer().setName(nameText.getText());
			if (getServer().getName() == null || 
					getServer().getName().equals("")) {
				return;
			}
			submit();
		}
	};
	
	
	/**
	 * Adds each map value as an item in the map's iteration order, ignoring the keys, then selects
	 * the item at the current type's ordinal.
	 */
	private AsyncCallback<HashMap<Integer, String>> populateEnvironmentDropdownListCallback = new AsyncCallback<HashMap<Integer, String>>() {
        public void onFailure(Throwable caught) {
                // On failure the list stays empty and the error is shown in a popup.
                ExceptionPopup.showException(caught);
        }
        
        public void onSuccess(HashMap<Integer, String> result) {
                for (Map.Entry<Integer, String> entry : result.entrySet()) {
                        environmentDropDown.addItem(entry.getValue());
                }
                // A visible item count of 1 makes the ListBox render as a drop-down.
                environmentDropDown.setVisibleItemCount(1);
                environmentDropDown.setSelectedIndex(getServer().getType().ordinal());
        }
	};
}

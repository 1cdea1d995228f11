/*
 * Form for editing a project's name, short name and description, labelled for a toolkit or a
 * process app depending on whether the project is a shared library. For an immutable project each
 * field is a read-only label; otherwise change listeners write accepted input straight into the
 * shared ClientProject and notify registered EditListeners. A short name change must pass a local
 * identifier check and then a server uniqueness check before it is written, and in modifying mode
 * the user first confirms it in a warning popup. A containing dialog can call isValid() and
 * validateInputOnServer() before it submits.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.InfoBubble;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientProject;

import java.util.ArrayList;
import java.util.List;

public class EditLibraryPanel extends FlowPanel implements HasDefaultFocus {

  private final TextBox nameText = new TextBox();
  private static final int NAME_FIELD_WIDTH = 40;
  private static final int NAME_FIELD_TAB_INDEX = 1;
  private final TextBox shortNameText = new TextBox();
  private static final int SHORT_NAME_FIELD_WIDTH = 10;
  /**
   * Enforced by the text box itself through setMaxLength, so typing stops at 7 characters.
   */
  private static final int SHORT_NAME_MAX_CHARACTERS = 7;
  private static final int SHORT_NAME_FIELD_TAB_INDEX = 2;
  private final TextArea descriptionText = new TextArea();
  private static final int DESCRIPTION_FIELD_WIDTH = 40;
  private static final int DESCRIPTION_FIELD_TAB_INDEX = 3;

  /**
   * Mutated in place by the field listeners; the same object is handed to every EditListener.
   */
  private ClientProject project = null;

  /**
   * Notified in registration order after each accepted change.
   */
  private List<EditListener> editListeners = new ArrayList<EditListener>();

  protected ObjectManagementServiceWrapper objectService = null;

  /**
   * Read only inside the short-name listener at change time, so setting it after the fields are
   * built still takes effect.
   */
  private boolean modifying = false;

  public EditLibraryPanel(ClientProject library) {
    project = library;
    this.setStylePrimaryName("editProjectPanel");
    objectService = RepoUtils.getObjectManagementService();
    createContents();
  }

  public EditLibraryPanel(ClientProject library, boolean modifying) {
    // Builds the contents first; modifying is assigned afterwards, which is fine because it is
    // read lazily.
    this(library);
    this.modifying = modifying;
  }

  /**
   * Each field is added as a label followed by its editor, so the order of the add() calls sets
   * the layout.
   */
  protected void createContents() {

    // Name

    Label nameLabel = new Label(getNameLabel());
    add(nameLabel);
    if (project.isImmutable()) {
      // immutable projects don't allow editing the name
      Label nameTextLabel = new Label(project.getName());
      add(nameTextLabel);
    } else {
      CommonUtils.addAutomationId(nameText, "repository.client.editLibraryPanel.txtBox_name");
      nameText.setText(project.getName());
      nameText.setTabIndex(NAME_FIELD_TAB_INDEX);
      nameText.setVisibleLength(NAME_FIELD_WIDTH);
      nameText.addChangeListener(new ChangeListener() {
      @Override
        public void onChange(Widget sender) {
          // A blank name is not written to the project; isNameValid() marks the field and moves
          // focus there.
          if (isNameValid()) {
            String name = nameText.getText();
            project.setName(name);
            notifyEditListeners();
          }
        }
      });

      add(nameText);

    }

    // Short name

    Label shortNameLabel = new Label(RepoUtils.getMessages().getString("popupShortNameFieldLabel"));
    add(shortNameLabel);
    HorizontalPanel shortNameContainer = new HorizontalPanel();
    if (project.isImmutable()) {
      // immutable projects don't allow editing the short name
      Label shortNameTextLabel = new Label(project.getShortName());
      add(shortNameTextLabel);
    } else {
      shortNameText.addStyleName("shortNameField");
      shortNameText.setVisibleLength(SHORT_NAME_FIELD_WIDTH);
      shortNameText.setText(project.getShortName());
      shortNameText.setMaxLength(SHORT_NAME_MAX_CHARACTERS);
      shortNameText.setTabIndex(SHORT_NAME_FIELD_TAB_INDEX);
      // When modifying an existing project, the user has to confirm
      // a short name change in a warning popup.
      CommonUtils.addAutomationId(shortNameText, "repository.client.editLibraryPanel.txtBox_shortName");
      // A short-name change is handled in one of two ways: in modifying mode a Yes/No popup asks
      // for confirmation, otherwise the change goes straight to validation.
      shortNameText.addChangeListener(new ChangeListener() {
      @Override
        public void onChange(Widget sender) {
          if (modifying) {
            ShortNameChangeWarningPopup popup = new ShortNameChangeWarningPopup(getProjectType());
            popup.addYesButtonListener(new ClickListener() {
              @Override
              public void onClick(Widget sender) {
                shortNameChange();
              }
            });
            popup.addNoButtonListener(new ClickListener() {
              @Override
              public void onClick(Widget sender) {
                // "No" discards the edit by restoring the text box from the project's current
                // short name.
                shortNameText.setText(project.getShortName());
              }
            });
            popup.setWidth("400px");
            // Show the popup right away if the user wants to edit the short name field.
            popup.showCentered();
          } else {
            shortNameChange();
          }
        }
      });
      shortNameContainer.add(shortNameText);
      InfoBubble infoBubble = new InfoBubble(RepoUtils.getHelpMessages().getString("acronymInformation_content"));
      // Vertically centring the bubble keeps it in line with the text box in the horizontal
      // container.
      shortNameContainer.add(infoBubble);
      shortNameContainer.setCellVerticalAlignment(infoBubble, HasVerticalAlignment.ALIGN_MIDDLE);
      add(shortNameContainer);
    }

    // Description

    Label descriptionLabel = new Label(RepoUtils.getMessages().getString("popupDescriptionFieldLabel"));
    add(descriptionLabel);
    if (project.isImmutable()) {
      // immutable projects don't allow editing the description
      Label descriptionTextLabel = new Label(project.getDescription());
      add(descriptionTextLabel);
    } else {
      descriptionText.setVisibleLines(3);
      descriptionText.setCharacterWidth(DESCRIPTION_FIELD_WIDTH);
      descriptionText.setText(project.getDescription());
      descriptionText.setTabIndex(DESCRIPTION_FIELD_TAB_INDEX);
      CommonUtils.addAutomationId(descriptionText, "repository.client.editLibraryPanel.txtArea_description");
      descriptionText.addChangeListener(new ChangeListener() {
      @Override
        public void onChange(Widget sender) {
          // Any text, including an empty string, is accepted for the description; there is no
          // check here.
          String name = descriptionText.getText();
          project.setDescription(name);
          notifyEditListeners();
        }
      });

      add(descriptionText);
    }

  }

  private String getNameLabel() {
    // Shared libraries get the toolkit label; every other project gets the process app label.
    if (project.isSharedLibrary()) {
      return RepoUtils.getMessages().getString("popupToolkitNameFieldLabel");
    }
    return RepoUtils.getMessages().getString("popupProcessAppNameFieldLabel");
  }

  /**
   * Used only for the wording of the short-name warning popup.
   */
  private String getProjectType() {
    if (project.isSharedLibrary()) {
      return RepoUtils.getMessages().getString("toolkitSingular");
    }
    return RepoUtils.getMessages().getString("processAppSingular");
  }

  public void addEditListener(EditListener listener) {
    // The same listener can be added twice, and it is then notified twice; remove drops one
    // occurrence.
    editListeners.add(listener);
  }

  public void removeEditListener(EditListener listener) {
    editListeners.remove(listener);
  }

  private void notifyEditListeners() {
    for (EditListener listener : editListeners) {
      listener.edited(project);
    }
  }

  //------- Interface HasDefaultFocus ------//

  public void setDefaultFocus() {
    nameText.setFocus(true);
  }

  /**
   * Do basic check on the input (i.e. make sure the name is not empty and the short name conforms to the appropriate rules).
   * Deeper validation is done on the server side when the short name field changes.
   * @return True if the name and short name are valid.
   */
  public boolean isValid() {
    boolean valid = true;
    // Uses &= rather than && so both checks always run and both invalid fields get marked; if both
    // fail, focus ends on the short name because it is checked last.
    valid &= isNameValid();
    valid &= isShortNameValid();
    return valid;
  }

  private boolean isShortNameValid() {
    // A failing value gets the invalid style, an explanatory tooltip and focus; a passing value
    // has all three cleared.
    if (!CommonUtils.isJSIdentifier(shortNameText.getText())) {
      shortNameText.addStyleName("fieldInvalid");
      shortNameText.setTitle(RepoUtils.getMessages().getString("shortNameNotJSIdentifier"));
      shortNameText.setFocus(true);
      return false;
    }
    shortNameText.removeStyleName("fieldInvalid");
    shortNameText.setTitle("");
    return true;
  }

  private boolean isNameValid() {
    // Trimming makes a whitespace-only name such as "   " count as empty.
    if (nameText.getText().trim().length() == 0) {
      nameText.addStyleName("fieldInvalid");
      nameText.setTitle(RepoUtils.getMessages().getString("invalidName"));
      nameText.setFocus(true);
      return false;
    }
    nameText.removeStyleName("fieldInvalid");
    nameText.setTitle("");
    return true;
  }

  /**
   * Invokes an RPC call to check that the short name is not already in use.
   * @param onSuccess to be called if the short name is not already in use.
   */
  public void validateInputOnServer(final Command onSuccess) {
    // The check is asynchronous, so onSuccess runs later and only when the server reports the
    // short name as unused.
    RepoUtils.getObjectManagementService().checkShortName(shortNameText.getText(), new AsyncCallback<Boolean>() {
      public void onFailure(Throwable caught) {
        // do nothing here.
      }

      public void onSuccess(Boolean shortNameExists) {
        // When the name is taken, the text box keeps the new value but the project keeps its old
        // short name, because onSuccess is not run.
        if (shortNameExists) {
          // short name is already used update the text box and display error message.
          shortNameText.addStyleName("fieldInvalid");
          shortNameText.setTitle(RepoUtils.getMessages().getString("shortNameAlreadyExists"));
          shortNameText.setFocus(true);
        } else {
          shortNameText.removeStyleName("fieldInvalid");
          shortNameText.setTitle("");
          onSuccess.execute();
        }
      }
    });
  }

  /**
   * The project's short name is written only after both the local and the server checks pass; for
   * example "ab c" fails locally and no server call is made.
   */
  private void shortNameChange() {
    Command onValidInput = new Command() {
      public void execute() {
        String name = shortNameText.getText();
        project.setShortName(name);
        notifyEditListeners();
      }
    };
    if (isShortNameValid()) {
      // in case the client side validation succeeded, validate the data on the server side.
      validateInputOnServer(onValidInput);
    }
  }

  /**
   * Receives the edited project after each accepted field change.
   */
  public interface EditListener  {
    void edited(Object object);
  }
}

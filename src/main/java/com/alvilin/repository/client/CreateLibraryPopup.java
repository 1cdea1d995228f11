/*
 * Popup that creates a new library project, either a process app or a toolkit. getContents builds
 * an EditLibraryPanel around the project. The Create button and Enter both run client checks, then
 * server validation, then a create call. isSubmitting lets only one create call run at a time.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientProject;

import java.util.ArrayList;
import java.util.List;

public class CreateLibraryPopup extends AbstractRepositoryPopup {
  private ClientProject project = null;
  private boolean isProcessApp;
  /**
   * Set by getContents, so validateAndSubmit and focusOnDefault work only after rebuildPanel has
   * run.
   */
  private EditLibraryPanel libraryPanel;
  /**
   * True from the first valid submit until a create call fails; success closes the popup instead
   * of resetting it.
   */
  private boolean isSubmitting = false;

  public CreateLibraryPopup(Widget parent, boolean isProcessApp) {
    super(parent);
    this.isProcessApp = isProcessApp;
    rebuildPanel();
  }

  /**
   * The template's shared-library flag decides the popup kind; getContents writes the flag back
   * from isProcessApp, so the two always agree.
   */
  public CreateLibraryPopup(Widget parent, ClientProject projectTemplate) {
    super(parent);
    this.isProcessApp = !projectTemplate.isSharedLibrary();
    this.project = projectTemplate;
    rebuildPanel();
  }
  @Override
  protected List<LibraryButton> getButtons() {
    List<LibraryButton> buttons = new ArrayList<>();
    LibraryButton save = new LibraryButton(RepoUtils.getMessages().getString("popupCreateButtonLabel"));
    CommonUtils.addAutomationId(save, "repository.client.createLibraryPopup.btn_0");
    save.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        validateAndSubmit();
      }
    });
    buttons.add(save);
    return buttons;
  }

  /**
   * Client-side checks run first; only if they pass is server validation started, and it runs
   * onValidInput when the input is accepted.
   */
  private void validateAndSubmit() {

    Command onValidInput = new Command() {
      @Override
      public void execute() {
        // Repeated clicks or Enter presses while a create is pending reach this guard and are
        // ignored.
        if (!isSubmitting){
          isSubmitting = true;
          submit();
        }
      }
    };

    if (libraryPanel.isValid()) {
      libraryPanel.validateInputOnServer(onValidInput);

    }
  }

  @Override
  protected Widget getContents() {
    // Without a template a blank project is made here, the first time the contents are built.
    if (project == null) {
      project = new ClientProject();
    }
    project.setSharedLibrary(!isProcessApp);

    FlowPanel contents = new FlowPanel();
    libraryPanel = new EditLibraryPanel(project);
    contents.add(libraryPanel);
    return contents;
  }

  @Override
  protected String getTitleText() {
    if (isProcessApp) {
      return RepoUtils.getMessages().getString("popupCreateProcessAppTitle");
    } else {
      return RepoUtils.getMessages().getString("popupCreateToolkitTitle");
    }
  }

  @Override
  protected void onEnterKey() {
    validateAndSubmit();
  }

  @Override
  protected void focusOnDefault() {
    libraryPanel.setDefaultFocus();
  }

  protected void submit() {
    RepoUtils.getObjectManagementService().create(project, new AsyncCallback() {

      public void onFailure(Throwable caught) {
        ExceptionPopup.showException(caught,RepoUtils.getMessages().getString("errorSaveChanges"));
        // Clearing the flag after a failure allows the user to correct the input and submit again.
        isSubmitting = false;
      }

      public void onSuccess(Object result) {
        close();
      }
    });
  }


}

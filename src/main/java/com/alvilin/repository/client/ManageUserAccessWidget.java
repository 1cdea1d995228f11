/*
 * Lists the principals who can access one project, based on PrincipalsWidget. The overridden
 * factory methods supply a project-specific header, a row per principal and a popup for adding
 * users, all bound to the stored project. internalRefresh fetches the project's users from the
 * object management service and hands them to the inherited refreshMembersCallback.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.PrincipalRow;
import com.alvilin.gwtcommon.client.PrincipalsWidget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.repository.client.clientObjects.ClientProject;

import java.util.List;

/**
 * Displays a list of all users with access to a given project, optionally with a button
 * to add more users.
 * 
 */
public class ManageUserAccessWidget extends PrincipalsWidget {
  private ClientProject project;
  
  public ManageUserAccessWidget(ClientProject project) {
    // Passes false as the first flag; the second constructor passes includeAddButton in that place
    // instead.
    super(false, true, false);
    this.project = project;
  }
  
  public ManageUserAccessWidget(ClientProject project, boolean includeAddButton) {
    super(includeAddButton, true, false);
    this.project = project;
  }

  public ClientProject getProject() {
    return project;
  }
  
  protected FlowPanel createHeader() {
    return new UserAccessRow.Header();
  }

  protected PrincipalRow createRow(ClientPrincipal principal) {
    return new UserAccessRow(principal, getProject());
  }
  
  protected AddUsersAndGroupsPopup createPopup(Widget parent) {
    return new AddUsersAndGroupsToProjectPopup(parent, getProject());
  }
  
  @Override
  public void refresh(List<ClientPrincipal> principals) {
      // Only delegates to the base refresh.
      super.refresh(principals);
  }
  
  protected void internalRefresh() {
    // With no project id nothing is fetched, so the list keeps whatever it already holds.
    if (project.getId() != null) {
      RepoUtils.getObjectManagementService().getProjectUsers(project.getId(), refreshMembersCallback);
    }
  }
    
}

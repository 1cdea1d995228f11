/*
 * Renders one process app deployment as a row with three parts: an open button that navigates to
 * the app's details page, the name and last-modified caption, and a box listing each deployed
 * snapshot. The constructor calls rebuild() once to create every widget. displayObject() later
 * swaps in a new deployment, updates the existing name and date widgets and the button listener in
 * place, and replaces only the snapshot box. The row sinks mouse events so it can toggle a "hover"
 * style while the pointer is over it.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.repository.client.clientObjects.ClientDeployedSnapshot;
import com.alvilin.gwtcommon.client.clientObjects.ClientProcessAppDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;

import java.util.ArrayList;
import java.util.List;

/**
 * This widget encapsulates the display of a single process app and its
 * deployed snapshots.
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class DeploymentPanel extends FlowPanel {

  /**
   * Read by the open-button listener when it is clicked, so after displayObject() a click
   * navigates to the newly shown project.
   */
  private ClientProcessAppDeployment deployment = null;

  /**
   * Checked for each snapshot to choose between the caption with an instance count and the one
   * without.
   */
  private final ClientServer server;

  /**
   * Holds the caption for the currently deployed snapshots.
   */
  private FlowPanel processDeployments = null;

  /**
   * Holds the box that individual snapshots are shown in.  We need
   * this reference so we can remove the box when we redraw it.
   */
  private FlowPanel snapshotBox = null;

  /**
   * Created by rebuild() and later updated in place by displayObject(), so rebuild() must have run
   * before displayObject() is called.
   */
  private HTML nameHtml = null;

  private HTML lastModifiedHtml = null;

  /**
   * Remembered so repopulateOpenLink() can detach it before attaching a replacement, keeping one
   * navigation listener on the button.
   */
  private ClickListener openLinkListener = null;

  private PushButton openButton = null;

  public DeploymentPanel(ClientProcessAppDeployment deployment, ClientServer server) {
    this.deployment = deployment;
    this.server = server;

    // Without sinking mouse events, onBrowserEvent would not receive the mouseover and mouseout
    // events that drive the hover style.
    sinkEvents(Event.MOUSEEVENTS);

    // Builds all child widgets; displayObject() dereferences nameHtml, lastModifiedHtml and
    // openButton, which exist only after this call.
    rebuild();
  }

  /**
   * Refreshes the existing widgets instead of rebuilding the row; newDeployment must be non-null
   * because every helper dereferences it.
   */
  public void displayObject(ClientProcessAppDeployment newDeployment) {
    deployment = newDeployment;

    repopulateOpenLink();

    nameHtml.setText(getProcessAppNameString());
    lastModifiedHtml.setHTML(getLastModifiedString());

    rebuildDeployments();
  }

  private String getProcessAppNameString() {
    // For name "Billing" and short name "BIL" this yields "Billing (BIL)"; it is shown with
    // setText, so no escaping is needed.
    StringBuffer nameBuffer = new StringBuffer(deployment.getProjectName());
    nameBuffer.append(" (");
    nameBuffer.append(deployment.getProjectShortName());
    nameBuffer.append(")");
    return nameBuffer.toString();
  }

  private String getLastModifiedString() {
    String time = RepoUtils.formatDate(deployment.getProjectLastModified());
    // The user name is escaped because the finished message is inserted with setHTML; the
    // formatted date goes into the template as returned by RepoUtils.
    String user = escapeHtml(deployment.getProjectLastModifiedByUserName());
    return RepoUtils.getMessages().getString("lastUpdatedMessage", new Object[] { time, user });
  }

  /**
   * Null is passed through unchanged. "&" is replaced first so the entities added later are not
   * escaped again: "<" becomes "&lt;", not "&amp;lt;".
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
               .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * On the first call from rebuild() no listener exists yet, so nothing is removed.
   */
  private void repopulateOpenLink() {
    if (openLinkListener != null) {
      openButton.removeClickListener(openLinkListener);
    }
    openLinkListener = new ClickListener() {
      @Override
      public void onClick(Widget sender) {
        // Tokens are section, fixed key, project id; a toolkit with id "p1" gives ["TOOLKITS",
        // "details panel key", "p1"].
        List<String> tokens = new ArrayList<String>(3);
        if (deployment.isToolkit()) {
          tokens.add("TOOLKITS");
        } else {
          tokens.add("PROJECTS");
        }
        // The third argument is irrelevant since we're going to a bare details panel
        tokens.add("details panel key");
        tokens.add(deployment.getProjectId());
        Repository.getRepositoryPanel().goToPage(tokens);
      }
    };
    openButton.addClickListener(openLinkListener);
  }

  /**
   * Generates the widget structure of the panel: the open button, the
   * process app name and date, and the deployed snapshots.
   */
  private void rebuild() {
    // Empties the panel so the widgets below are appended in display order: button, icon, body,
    // date, caption, snapshot box.
    clear();
    setStyleName("processWrapper");

    openButton = new PushButton(RepoUtils.getMessages().getString("viewProcessAppDetailsText"));
    openButton.addStyleName("first");
    CommonUtils.addAutomationId(openButton, "gwtcommon.client.deploymentPanel.flexibleHyperlink_0");
    openButton.addStyleName("actions");
    repopulateOpenLink();
    add(openButton);

    // The non-breaking space gives the div content; the "processIcon" style supplies the visual.
    HTML iconDiv = new HTML("&nbsp;");
    iconDiv.setTitle(RepoUtils.getMessages().getString("processAppTitle"));
    iconDiv.setStyleName("processIcon");
    add(iconDiv);

    FlowPanel processBody = new FlowPanel();
    CommonUtils.addAutomationId(processBody, "gwtcommon.client.deploymentPanel.flowPanel_processBody");
    add(processBody);
    processBody.setStyleName("processBody");

    // The name goes inside processBody, while the date line is added directly to the outer panel
    // after it.
    nameHtml = new HTML();
    nameHtml.setText(getProcessAppNameString());
    processBody.add(nameHtml);
    nameHtml.addStyleName("inline");
    lastModifiedHtml = new HTML();
    lastModifiedHtml.setHTML(getLastModifiedString());
    lastModifiedHtml.setStyleName("processDate");
    add(lastModifiedHtml);


    // Holds only the caption; the snapshot box is added later as a sibling by
    // rebuildDeployments().
    processDeployments = new FlowPanel();
    CommonUtils.addAutomationId(processDeployments,
                                "repository.client.deploymentPanel.flowPanel_processDeployments");
    processDeployments.setStyleName("processDeployments");
    processDeployments.add(new Span(RepoUtils.getMessages().getString("currentSnapshotsDeployedText")));
    add(processDeployments);

    rebuildDeployments();
  }

  /**
   * Builds the complete new box first and swaps it in at the end, so the panel never shows a
   * half-filled list. An empty deployment list still produces an empty, visible box.
   */
  private void rebuildDeployments() {
    FlowPanel newSnapshotBox = new FlowPanel();
    CommonUtils.addAutomationId(newSnapshotBox, "repository.client.deploymentPanel.flowPanel_newSnapshotBox");
    newSnapshotBox.setStyleName("deployBox");
    newSnapshotBox.setVisible(true);

    // Loop through the deployments to this very process
    for (final ClientDeployedSnapshot snapshot : deployment.getDeployments()) {
      FlowPanel deploymentPanel = new FlowPanel();
      deploymentPanel.setStyleName("deploymentEntry");
      newSnapshotBox.add(deploymentPanel);

      FlowPanel snapshotPipes = new FlowPanel();
      CommonUtils.addAutomationId(snapshotPipes, "repository.client.deploymentPanel.flowPanel_snapshotPipes");
      snapshotPipes.setStyleName("deployPipes");
      deploymentPanel.add(snapshotPipes);

      // Only show this link if the code is running on AE and the snapshot isn't archived
      if (RepoUtils.isRunningInAE() && !snapshot.isArchived()) {
        ImageButton openSnapshotLink = new ImageButton(RepoUtils.getMessages().getString("openInDesignerText"),
                                                       "openInDesignerIconSmall");
        openSnapshotLink.addStyleName("flo");
        CommonUtils.addAutomationId(openSnapshotLink, "repository.client.deploymentPanel.flexibleHyperlink_openSnapshotLink");

        openSnapshotLink.addClickListener(new ClickListener() {
          @Override
          public void onClick(Widget sender) {
            RepoUtils.openSnapshotInAE(snapshot.getSnapshotId());
          }
        });
        openSnapshotLink.addStyleName("inline");
        snapshotPipes.add(openSnapshotLink);
      }

      FlowPanel htmlPanel = new FlowPanel();
      CommonUtils.addAutomationId(htmlPanel, "repository.client.deploymentPanel.flowPanel_htmlPanel");
      deploymentPanel.add(htmlPanel);
      HTML icon = new HTML();
      icon.setStyleName("snapshotIconSmall");
      htmlPanel.add(icon);
      // Built from the snapshot id and passed as the second template argument of the count
      // message.
      String instanceId = "instanceCount" + snapshot.getId() + snapshot.getId();
      String caption;
      // Escaped because the caption is rendered as HTML below.
      String snapshotName = escapeHtml(snapshot.getSnapshotName());
      // For an offline server the caption gets only the name; otherwise it gets the name, the
      // instance id and the instance count.
      if (server.isOffline()) {
        caption = RepoUtils.getMessages().getString("deployedSnapshotInfoMessageNoInstancesCount", new Object[]{ snapshotName });
      } else {
        caption = RepoUtils.getMessages().getString("deployedSnapshotInfoMessage",
                new Object[]{snapshotName, instanceId, snapshot.getInstanceCount()});
      }
      HTML html = new HTML(caption);
      htmlPanel.add(html);
    }

    // On the first build there is no old box; later the old one is removed so that one box
    // remains. The new box is appended, so it always ends up last.
    if (snapshotBox != null) {
      remove(snapshotBox);
    }

    snapshotBox = newSnapshotBox;
    add(snapshotBox);
  }

  @Override
  public void onBrowserEvent(Event event) {
    // Only mouseover and mouseout are handled here; the call to super afterwards keeps default
    // event handling for every event type.
    switch (event.getTypeInt()) {
      case Event.ONMOUSEOVER:
        onMouseOver();
        break;
      case Event.ONMOUSEOUT:
        onMouseOut();
        break;
      default:
        break;
    }
    super.onBrowserEvent(event);
  }

  private void onMouseOver() {
    addStyleName("hover");
  }

  private void onMouseOut() {
    removeStyleName("hover");
  }}

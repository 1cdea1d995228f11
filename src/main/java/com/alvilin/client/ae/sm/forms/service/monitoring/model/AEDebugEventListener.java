/*
 * Keeps ServiceDebugModel in step with debug events from the server and brings the matching editor
 * and views forward. An event with a debug context is accepted only when it comes from this
 * workbench instance (application id 2 with a matching instance id) or from this host (application
 * id 1 with a client IP equal to the local address or loopback). For an accepted event with
 * command 1, the instance is registered, and the user may be offered a switch to the inspector
 * perspective; the service's editor is then opened. An event with command 2 removes the matching
 * instance. All model and widget work is posted with asyncExec, so it runs on the display thread.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.DebugEventListener;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.server.ejb.workflow.DebugContext;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Category;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;

public class AEDebugEventListener implements DebugEventListener
{
  private static final Category logger = Category.getInstance(AEDebugEventListener.class);

  /**
   * Preference keys under which MessageDialogWithToggle stores the remembered answer, kept
   * separately for services started from this workbench and from elsewhere;
   * activateInspectorPerspective compares the stored value with ALWAYS and NEVER.
   */
  public static final String START_SERVICE_FROM_AE_PREFKEY = "tw.service.ae.start.open.inspector";
  public static final String START_SERVICE_FROM_OUTSIDE_AE_PREFKEY = "tw.service.notae.start.open.inspector";

  public void handleDebugEvent(DebugEvent debugEvent)
  {
    if (logger.isDebugEnabled())
      logger.debug("BEGIN: handleDebugEvent(), debugEvent = " + debugEvent);

    InetAddress thisIp = null;      
    try
    {
      thisIp = InetAddress.getLocalHost();
    }
    catch (final UnknownHostException e)
    {
    	logger.debug("Ignoring UnknownHostException: " + e, e);
    }

    final String address = thisIp == null ? null : thisIp.getHostAddress();
    if (logger.isDebugEnabled())
      logger.debug("address = " + address);

    DebugContext debugContext = debugEvent.getDebugContext();
    // Events without a context skip registration, but they still reach the command 2 check below.
    if (debugContext != null)
    {
      String clientIp = debugContext.getClientIP();
      int applicationId = debugContext.getApplicationId();
      if ((applicationId == 2 &&
          (AEPlugin.APPLICATION_INSTANCE_ID.equals(debugContext.getApplicationInstanceId()))) ||
          applicationId == 1 &&
          (clientIp.equals(address) || clientIp.equals("127.0.0.1")))
      {
        if (debugEvent.getCommand() == 1)
        {
          // The data object and the origin flag are built on the calling thread and captured as
          // finals by the posted runnable.
          final DebugServiceInstanceData data = new DebugServiceInstanceData(debugEvent);
          final boolean isStartedFromAE = applicationId == 2;

          Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
          asyncDisplay.asyncExec(new Runnable()
          {
            @UIThread
            public void run()
            {
              // The lookup runs before registerServiceInstance, so it reflects the model as it was
              // before this event. Only an execution context GUID not yet present leads to the
              // perspective prompt.
              boolean isAlreadyRunning = ServiceDebugModel.getInstance().
                  findByExecutionContextGUID(data.getRootVersioningContext(), data.getExecutionContextGUID()) != null;
              ServiceDebugModel.getInstance().registerServiceInstance(data);
              if (!isAlreadyRunning)
              {
                // The key and message are chosen by origin, so a remembered answer for one origin
                // does not apply to the other.
                String prefKey = isStartedFromAE ?
                                 START_SERVICE_FROM_AE_PREFKEY : START_SERVICE_FROM_OUTSIDE_AE_PREFKEY;
                String message = isStartedFromAE ?
                                 Messages.ServiceModelerPlugin_service_started_from_ae_switch_perspective_to_inspector :
                                 Messages.ServiceModelerPlugin_service_started_not_from_ae_switch_perspective_to_inspector;
                activateInspectorPerspective(prefKey, message);
              }
              // The editor is opened on every accepted command 1 event, even when the instance was
              // already running.
              TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(data.getRootVersioningContext(),
                  data.getProcessRef());
              if (item != null)
                TWEditorsRegistry.getInstance().openAlraNoItem(item);
              else
              {
                // When the item is missing, both versioning contexts are logged to help compare
                // them, and the user is told. The code still goes on to activate the view.
                logger.error("Cannot find Service:\ndata.getProcessRef = " + data.getProcessRef() +
                             "\ndata.getRootVersioningContext = " + data.getRootVersioningContext() +
                             "\nRSN.getLVC = " + AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
                MessageDialog.openInformation(null, Messages.AEDebugEventListener_messageDialog_title,
                                              Messages.AEDebugEventListener_messageDialog_message);
              }

              // findView returns null when the view is not open in the active page, and then
              // nothing is activated.
              DebugServiceInstancesListView view = (DebugServiceInstancesListView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                  .findView("com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView");
              if (view != null)
              {
                // activate Debug Services View.
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(view);
              }
            }
          });
        }
      }
    }
    // This check runs for every event, whether or not a context was present or matched above.
    if (debugEvent.getCommand() == 2)
    {
      Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
      asyncDisplay.asyncExec(new Runnable()
      {
        @UIThread
        public void run()
        {
          // The event's own root versioning context and GUID are used for the lookup. An instance
          // that was never registered, for example because it was filtered above, is not found,
          // and nothing happens.
          DebugServiceInstanceData serviceInstanceData = ServiceDebugModel.getInstance().
              findByExecutionContextGUID(debugEvent.getRootVersioningContext(), debugEvent.getExecutionContextGUID());
          if (serviceInstanceData != null)
            ServiceDebugModel.getInstance().removeServiceInstance(serviceInstanceData);
        }
      });
    }
  }

  /**
   * Switch to BPD Monitoring Perspective
   */
  private void activateInspectorPerspective(String prefKey, String message)
  {
    // When the active perspective id already starts with the inspector id, the prompt and the
    // switch are skipped, and only the view is shown.
    String curPerspectiveId = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
    if (!curPerspectiveId.startsWith(BPDProcessInspectorPerspective.PERSPECTIVE_ID))
    {

      IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
      // A stored NEVER returns before even showing the view. ALWAYS switches without asking. Any
      // other stored value leads to the question dialog.
      String key = store.getString(prefKey);
      if (key.equals(MessageDialogWithToggle.NEVER))
        return;

      if (!key.equals(MessageDialogWithToggle.ALWAYS))
      {
        MessageDialogWithToggle md;
        // Passing store and prefKey lets the dialog save ALWAYS or NEVER under that key when the
        // user ticks the toggle, which skips this question next time.
        md = MessageDialogWithToggle.openYesNoQuestion(
            Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
            Messages.AEDebugEventListener_messageDialogWithToggle_title, message,
            Messages.AEDebugEventListener_messageDialogWithToggle_toggleMessage, false, store, prefKey);
        // Any answer other than yes returns without switching or showing the view.
        if (md.getReturnCode() != IDialogConstants.YES_ID)
          return;
      }

      try
      {
        IWorkbench workbench = PlatformUI.getWorkbench();
        // A failed switch is handed to the plugin's handler, and the flow continues to show the
        // view.
        workbench.showPerspective(BPDProcessInspectorPerspective.PERSPECTIVE_ID, workbench.getActiveWorkbenchWindow());
      }
      catch (WorkbenchException e)
      {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
    // The view is shown after a switch, when the inspector perspective was already active, or
    // after a failed switch.
    try
    {
      ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchWindow().getActivePage().
          showView("com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView");
    }
    catch (PartInitException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
}

/*
 * Controls the editor for an under cover agent definition. It builds the view, binds it to the
 * agent from the editor input's model, runs the agent on request, and keeps the view's attached
 * process in step with repository snapshots. The constructor registers the editor as a snapshot
 * listener on the repository server node and doDispose unregisters it, so the two calls come as a
 * pair. createPartControl builds the view once and then calls reflectNewAEEditorModel, which sets
 * the model that newSnapshotCreated checks first. runUCA may save first, based on a stored
 * preference or the user's answer, and then executeUCA schedules a server job that tests the agent
 * and reports completion in a dialog.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.undercoveragent.autogen.UnderCoverAgentEditorControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class UnderCoverAgentEditor extends UnderCoverAgentEditorControllerAG implements SnapshotCreatedListener {

  private static final Logger logger = Logger.getLogger(UnderCoverAgentEditor.class);

  /** Preference key for holding the value of Save UCA flag*/
  public static final String SAVE_UCA_PREFKEY = "tw.uca.test.save.uca";

  /**
   * Set by reflectNewAEEditorModel and null before that, in which case newSnapshotCreated ignores
   * events.
   */
  private UnderCoverAgentAEModel model = null;
  /**
   * Created once in createPartControl and null until then, which setFocus and doDispose check for.
   */
  private UnderCoverAgentEditorView view = null;

  public UnderCoverAgentEditor() {
    super();
    AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
  }

  public void doDispose() {
    if(view!=null)
      view.dispose();
    AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
  }

  public AEEditorModel<POType.UCA> getAEEditorModel(){
    return (AEEditorModel) model;
  }

  public void reflectNewAEEditorModel(){
    super.reflectNewAEEditorModel();
    // Takes the model from the current editor input, casts it to UnderCoverAgentAEModel and passes
    // its agent to setBeans.
    model = (UnderCoverAgentAEModel)((TWEditorInput)getEditorInput()).getModel();
    setBeans(model.getUnderCoverAgent());
  }

  protected void updateModelAfterSaveAs(){
    // Rebinds the agent field to the editor model's current model object after a Save As.
    set_underCoverAgent((UnderCoverAgentDef)getAEEditorModel().getModelObject());
  }

  protected Object convertnextRunDatetimeValue(Object value){
    // Converts a java.util.Date to a java.sql.Timestamp with the same millisecond value; null
    // stays null, and a value that is not a Date fails the cast.
    if (value == null) return null;
    Date val = (Date)value;
    return new Timestamp(val.getTime());
  }

  public boolean isSaveAsAllowed(){return true;}

  public void createPartControl(Composite parent) {
    setParent(parent);

    // Guards against building a second view if the part control is created again.
    if(view==null) {
      try {
        // The toolkit wraps a FormToolkit that uses the product activator's form colors and the
        // parent's display.
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()),
                parent.getDisplay());
        view = new UnderCoverAgentEditorView(toolkit);
        view.setAdapter(this);
        view.createControl(parent);

        // The Run Now button goes into the view's schedule-type section client, spans three grid
        // columns and is left-aligned and vertically centered; clicking it calls runUCA.
        Button runNow = toolkit.createButton(view.getScheduleTypeSectionClient(),
                                             Messages.UnderCoverAgentEditor_button_runNow,
                                             SWT.NONE);
        GridData layoutData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 3, 1);
        runNow.setLayoutData(layoutData);
        runNow.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            runUCA();
          }
        });

        addViewListeners();
        reflectNewAEEditorModel();
      } catch (Exception e) {
        logger.error("Error creating control", e);
      }
    }
  }

  public void setFocus() {
    if(view!=null && view.getControl()!=null)
      view.getControl().setFocus();
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  protected void runUCA() {
    // A clean editor runs straight away. For a dirty one, the stored SAVE_UCA_PREFKEY value
    // decides: NEVER runs the saved version without saving, ALWAYS saves and then runs, and any
    // other value shows a yes/no dialog.
    if(this.isDirty()) {
      IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
      String key = store.getString(SAVE_UCA_PREFKEY);
      if(key.equals(MessageDialogWithToggle.NEVER)) {
        // always use current saved version without asking/saving - user opted Always Run option
      } else {
        boolean dosave = false;
        if(key.equals(MessageDialogWithToggle.ALWAYS)) {
          // always save without asking - user opted Always Run and Save option
          dosave = true;
        } else {
          // When its toggle is checked, MessageDialogWithToggle writes ALWAYS or NEVER to the
          // store under this key, so the question is not asked again.
          MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                                                                 Messages.UnderCoverAgentEditor_messageDialogWithToggle_title,
                                                                                 Messages.UnderCoverAgentEditor_messageDialogWithToggle_message,
                                                                                 Messages.UnderCoverAgentEditor_messageDialogWithToggle_toggleMessage,
                                                                                 false,
                                                                                 store,
                                                                                 SAVE_UCA_PREFKEY);
          // Only YES leads to a save, and any other return code runs the saved version without
          // saving.
          if(md.getReturnCode()==IDialogConstants.YES_ID) dosave = true;
        }

        if(logger.isDebugEnabled()) logger.debug("dosave: " + dosave);
        if(dosave) {
          // postSave calls executeUCA once the save finishes, so this branch returns before the
          // executeUCA call below.
          AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem<POType.UCA>((AbstractLibraryPO)model.getUnderCoverAgent(), this) {
            protected void postSave(TWLibraryItem<POType.UCA> item) {
              executeUCA();
            }
          });
          return;
        }
      }
    }
    executeUCA();
  }

  private void executeUCA() {
    // Both values are read when the job is created and captured as finals for the job's server
    // operation.
    final VersioningContext rootContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    final Reference<POType.UCA> ucaRef = POType.UCA.cast(getEditorLibraryItem().getReferenceFromRoot());

    TWServerJob job = new TWServerJob(Messages.UnderCoverAgentEditor_executeUCA_jobName) {
      protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
        ClientServicesDelegateFactory.getInstance().newInstance().testUCA(rootContext, ucaRef);
        return null;
      }

      protected void doUpdateUI(Object serverOperationObject) {
        // Only a fixed informational message is shown, and nothing returned by testUCA is
        // displayed.
        MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), 
                                      Messages.UnderCoverAgentEditor_messageDialog_title,
                                      Messages.UnderCoverAgentEditor_messageDialog_message);
      }
    };

    job.schedule();
  }

  // SnapshotCreatedListener

  public void newSnapshotCreated(DetailedSnapshotCreatedEvent event) {
    // Events that arrive before reflectNewAEEditorModel has set the model are ignored.
    if(model==null) {
      return;
    }

    // For a local reference, each item in the event whose element id equals the reference's target
    // id is pushed to the view.
    if(underCoverAgent.getProcessRef()!=null && Reference.isLocal(underCoverAgent.getProcessRef())) {
      // a process is specified and it is local
      for (final ItemInfo itemInfo : event.getItemInfo().values())
      {
        if (itemInfo.getElement() != null && itemInfo.getElement().getId().equals(Reference.getTargetId(underCoverAgent.getProcessRef()))) {
          // SWT widgets may only be changed on the display thread, so the update is queued there
          // with asyncExec rather than done inside the listener.
          Display.getDefault().asyncExec(new Runnable() {
              @UIThread public void run() {
                view.setAttachedProcessElement((TWTreeProcessElement)itemInfo.getElement());
              }});
        }
      }
    } else {
      // no local process is specified so just update to the latest found one IF SnapshotCreatedEvent has changed dependencies
      if(event.areDependenciesChanged()) {
        final TWTreeProcessElement currentElement = view.getAttachedProcessElement();
        final TWTreeElement<POType.TWProcess> newElement = AlraNoLibraryModel.getRepositoryServerNode().
                                                              findLibraryItem(underCoverAgent.getVersioningContext(), 
                                                                              underCoverAgent.getProcessRef())
                                                              .getElement();
        if(newElement!=null) {
          // if there is a newer version then update
          if(currentElement==null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId())) {
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread public void run() {
                  view.setAttachedProcessElement((TWTreeProcessElement)newElement);
                }});
          }
        } else {
          // the attached process could not be found
          Display.getDefault().asyncExec(new Runnable() {
              @UIThread public void run() {
                TWTreeProcessElement processElement = null;
                view.setAttachedProcessElement(processElement);
              }});
        }
      }
    }
  }

}

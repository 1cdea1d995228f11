/*
 * Renames one library item from the library tree. selectionChanged enables the action only for a
 * single selected item that has full access and is not a variable set, project defaults or an
 * installation service. run takes the tree node of the first selected element and opens
 * RenameDialog. The dialog's verify listener checks each edit with LibraryNamePropertyValidator
 * and keeps the last fully valid name in newValue. On OK, a TWServerJob sends the rename and
 * reloads the repository server node in doServerOperation, and doUpdateUI then points any editor
 * open on the item at the reloaded item.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.Workbench;

public class LibraryRenameAction extends AbstractLibraryActionDelegate
{

  private static final Logger logger = Logger.getLogger(LibraryRenameAction.class);

  /**
   * These match the codes getLibraryType returns: 0 when the first selected element is a
   * TWLibraryItem, and -1 otherwise.
   */
  private static final int LIBRARY_UNKNOWN = -1;

  private static final int LIBRARY_ITEM = 0;

  public LibraryRenameAction()
  {
  }

  @Override
    public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    if (logger.isDebugEnabled()) {
      logger.debug("selectionChanged " + action + ", " + selection);
    }
    // A single selected element is required, so two selected items disable the action even if both
    // could be renamed.
    if (sel.size() == 1 && areAllSelectedFullAccess(getSelectedItems())) {
        action.setEnabled(areAllRenamableItems(getSelectedItems()));
    } else {
        action.setEnabled(false);
    }
  }

  /**
   * Returns false at the first item that fails a check and true otherwise, so an empty list counts
   * as renamable.
   */
  protected boolean areAllRenamableItems(List<TWLibraryItem> items) {
    // Variable sets, project defaults and installation services cannot be renamed
    for (TWLibraryItem libItem : items) {
        // The first two checks read the type from the item's id; the installation check also needs
        // the element to be a TWTreeProcessElement.
        if (POType.EnvironmentVariableSet.equals(libItem.getId().getType()) || POType.ProjectDefaults.equals(libItem.getId().getType())) {
            return false;
        } else if (libItem.getElement() instanceof TWTreeProcessElement &&
                ((TWTreeProcessElement) libItem.getElement()).getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
              return false;
        }
    }
    return true;
}

  /**
   * Classifies the selection by its first element only. An empty selection gives -1, because
   * getFirstElement yields null and instanceof fails.
   */
  private int getLibraryType(IStructuredSelection selection)
  {
    Object o = selection.getFirstElement();
    if(o instanceof TWLibraryItem)
        return 0;
    else
        return -1;
  }

  /**
   * Casts the first element when getLibraryType gives 0 and returns null otherwise; run checks the
   * type before calling this.
   */
  private TWLibraryItem getLibraryItem(IStructuredSelection selection)
  {
    int itemType = getLibraryType(selection);
    if(itemType == 0)
    {
      return (TWLibraryItem)selection.getFirstElement();
    } else
    {
      return null;
    }
  }

  /**
   * Modal dialog for the new name. node is the item being renamed, newName is the text field, and
   * newValue is the last accepted candidate, which starts as the node's current name and is what
   * getNewName hands back to run.
   */
  public class RenameDialog extends TitleAreaDialog
  {

    private TWTreeNode node;
    private Text newName;
    private String newValue;

    public RenameDialog(Shell parentShell, TWTreeNode node)
    {
      super(parentShell);
      if(logger.isDebugEnabled())
      {
        logger.debug("RenameDialog(...) node=" + node + " node.getName()=" + node.getName());
      }
      this.node = node;
      newValue = node.getName();
    }

    /**
     * Lays out a label and the name field in a four-column grid, adds validation to the field's
     * verify listener, and sets the title and shell text.
     */
    protected Control createDialogArea(Composite parent)
    {
      final Composite parentComposite = (Composite)super.createDialogArea(parent);
      TWToolkit toolkit = new TWToolkit(parent.getDisplay());
      Composite composite = toolkit.createComposite(parentComposite);
      GridLayout layout = toolkit.createEditorGridLayout();
      layout.numColumns = 4;
      final LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(node);
      // Margins and spacing are given in dialog units and converted to pixels for the dialog's
      // font.
      layout.marginHeight = convertVerticalDLUsToPixels(7);
      layout.marginWidth = convertHorizontalDLUsToPixels(7);
      layout.verticalSpacing = convertVerticalDLUsToPixels(4);
      layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      composite.setFont(parentComposite.getFont());
      Label nameLabel = toolkit.createLabel(composite, (new StringBuilder()).append(Messages.LibraryRenameAction_label).append(" ").toString());
      nameLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

      // newValue still holds the node's name at this point, so the field opens with the current
      // name.
      newName = toolkit.createText(composite, newValue, SWT.BORDER);
      newName.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
      newName.addVerifyListener(new VerifyListener(){

       
        // Builds the text the field would hold if the edit were applied: the current text with the
        // range start to end replaced by the inserted text. For example, "abc" with "X" typed at
        // start = end = 1 gives "aXbc".
        public String getText(VerifyEvent e) {
        return newName.getText().substring(0, e.start) + e.text + newName.getText().substring(e.end);
        }

        public void verifyText(VerifyEvent e) {
          String text = getText(e);
          boolean setButtonEnabled = true;
          
          // A partial-validation error rejects the keystroke itself (doit = false) and leaves the
          // OK button as it was, so that keystroke never reaches the field.
          ValidationError error = validator.performPartialValidation(text);
          setErrorMessage(null);
          if( error != null ) {
              e.doit = false;
              setButtonEnabled = getButton(IDialogConstants.OK_ID).isEnabled();
              setErrorMessage(error.getMessage());
          }
          else {
              // Otherwise the keystroke is kept and full validation decides the button. A name
              // that passes partial validation but fails as a whole stays in the field, with OK
              // disabled and the first error shown.
              ArrayList<ValidationError> errors = new ArrayList<ValidationError>();
              validator.validate(text, errors );
              if( errors.size() > 0 ) {
                  setButtonEnabled = false;
                  setErrorMessage(errors.get(0).getMessage() );                  
              }
          }
          
          // newValue only takes text that passed both checks. getNewName therefore returns the
          // last fully valid name, which may differ from what the field shows.
          if(setButtonEnabled && e.doit) {   
            newValue = text;
          }
              
          //Don't allow for 'no change in name'
          if(node.getName().equals(text)) {
        	  setButtonEnabled = false;
          }
          
          // The button is only changed when its state differs from the computed one.
          if(getButton(IDialogConstants.OK_ID).isEnabled() != setButtonEnabled ) {
        	  getButton(IDialogConstants.OK_ID).setEnabled(setButtonEnabled);
          }
        }
      
      });
      // The title is the rename label, then the element type's display name, then the current name
      // in single quotes.
      String elementTypeName = AEPlugin.getAEPlugin().getAEResources().getDisplayName(node.getElementType());
      StringBuffer title = new StringBuffer((new StringBuilder()).append(Messages.LibraryRenameAction_text).append(" ").toString());
      title.append(elementTypeName);
      title.append(" '");
      title.append(newValue);
      title.append("'");
      setTitle(title.toString());
      getShell().setText(Messages.LibraryRenameAction_text);
      return parentComposite;
    }
    
    public String getNewName(){
    	return this.newValue;
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
      super.createButtonsForButtonBar(parent);
      
      //OK stays disabled until the name has been changed to a valid one
      getButton(IDialogConstants.OK_ID).setEnabled(false);
    }
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
  }

  /**
   * Does nothing unless the first selected element is a library item. The rename runs only when
   * the dialog returns 0, the JFace OK code; node and dialog are final so that the job can read
   * them after the dialog has closed.
   */
  public void run(IAction action)
  {
    if (logger.isDebugEnabled()) {
      logger.debug("run(...) selection is " + sel);
    }
    int itemType = getLibraryType(sel);
    if(itemType != 0) {
      return;
    } else {
      final TWTreeNode node = getLibraryItem(sel).getTreeElement();
      final RenameDialog dialog = new RenameDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), node);
      int result = dialog.open();
      if(result == 0)
      {
        TWServerJob job = new TWServerJob(Messages.LibraryRenameAction_jobName) {

          protected Object doServerOperation(IProgressMonitor monitor)
          throws Exception
          {
            try
            {
              // The rename is sent first, and the repository server node is reloaded afterwards,
              // so doUpdateUI searches the reloaded tree.
              ClientServicesDelegateFactory.getInstance().newInstance().libraryRename(node, dialog.getNewName());
              AlraNoLibraryModel.getRepositoryServerNode().reload();
            }
            
            catch (AlraNoException e)
            {
              // A AlraNoException is reported here and the job returns null. Other exceptions
              // leave doServerOperation unhandled.
              AEPlugin.getAEPlugin().handleException(e);
            }
            return null;
          }
          
          /** The editor open on the item takes the renamed item (its name and version) and keeps its changes. */
          protected void doUpdateUI(Object serverOperationObject)
          {
            // The item is looked up by the node's versioning context and id. If there is no match,
            // or no editor is open on it, nothing changes.
            TWLibraryItem renamed = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(node.getVersioningContext(), node.getId());
            TWEditor editor = renamed == null ? null : TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(renamed);
            if (editor != null)
            {
              // The dirty flag is read before the input is swapped and written back after
              // reflectModifiedItemState(false) runs.
              boolean dirty = editor.isDirty();
              ((TWEditorInput) editor.getEditorInput()).setLibraryItem(renamed);
              editor.reflectModifiedItemState(false);
              editor.setDirty(dirty);
            }
          }

        }
        ;
        job.schedule();
      }
    }
  }
}

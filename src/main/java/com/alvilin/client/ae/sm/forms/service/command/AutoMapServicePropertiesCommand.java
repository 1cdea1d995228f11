/*
 * Fills empty parameter mappings of a nested service call with "tw.local." references to variables
 * of the calling process whose name and class match. execute first collects the empty mappings
 * that have no match and shows them in a modal checkbox dialog on the UI thread. It then adds a
 * local process variable for each checked entry. A final pass over all mappings looks up matches
 * again, so the new variables get bound too, while mappings that already have a value are never
 * changed.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

public class AutoMapServicePropertiesCommand extends Command
{
  private static final Logger logger = Logger.getLogger(AutoMapServicePropertiesCommand.class);

  /**
   * Mappings to fill; execute edits them in place through setValue.
   */
  List<? extends ParameterMappingModel> maps;

  /**
   * Mappings the user checked in the dialog. The list is rebuilt from the table's check states on
   * each selection event, so if no checkbox event fires it stays empty and no variables are added.
   */
  List<ParameterMappingModel> varsCreated;

  /**
   * Process that is searched for matching variables and parameters, and that receives any new
   * variables.
   */
  private TWProcess service;

  /** private bpmn variable icon */
  private static final Image bpmnPrivateVar =
      AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

  /**
   * Element of the nested service, looked up once in the constructor; only its name is used,
   * inside each new variable's description.
   */
  private TWTreeProcessElement nestedServiceElement;

  public AutoMapServicePropertiesCommand(List<? extends ParameterMappingModel> maps, TWProcess service,
      Reference<POType.TWProcess> nestedServiceElement)
  {
    this.maps = maps;
    this.service = service;
    // The reference is resolved in the versioning context of the service, so the element found is
    // the one visible from that service's version.
    RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
    TWLibraryItem<POType.TWProcess> item =
        rsn.findLibraryItem(service.getVersioningContext(), nestedServiceElement);
    this.nestedServiceElement = (TWTreeProcessElement) item.getElement();
  }

  public void execute()
  {
    List<ParameterMappingModel> needsNewVar = CollectionsFactory.newArrayList();

    for (ParameterMappingModel map : maps)
    {
      // A mapping counts as empty when its value is null or the empty string; only empty mappings
      // are candidates for a new variable.
      if ((map.getValue() == null) || (map.getValue().length() == 0))
      {
        String paramName = map.getName();

        Reference<POType.TWClass> classRef = map.getClassRef();
        TWProcessLocalVariable var = findMatchingVariable(paramName, classRef);
        if (var == null)
        {
          needsNewVar.add(map);
        }
      }
    }

    // we can ask to have them create the variables
    varsCreated = CollectionsFactory.newArrayList();
    if (needsNewVar.size() > 0)
    {
      // syncExec runs the dialog on the UI thread and waits for it; open blocks until the modal
      // dialog closes, so varsCreated is complete when it is read below.
      Display.getDefault().syncExec(new Runnable()
      {
        @UIThread
        public void run()
        {
          MessageDialog dialog = new MessageDialog(Workbench.getInstance()
              .getActiveWorkbenchWindow().getShell(),
              Messages.AutoMapServicePropertiesCommand_messageDialog_title, null,
              Messages.AutoMapServicePropertiesCommand_messageDialog_message, MessageDialog.QUESTION,
              new String[] { IDialogConstants.OK_LABEL }, 0)
          {

            private TableViewer list;

            @Override
            protected Control createCustomArea(Composite parent)
            {
              // SWT.CHECK gives each row a checkbox, and no row starts checked.
              list = new TableViewer(parent, SWT.BORDER | SWT.CHECK | SWT.V_SCROLL);
              list.setContentProvider(new TWListContentProvider());
              list.setLabelProvider(new ITableLabelProvider()
              {

                public Image getColumnImage(Object element, int columnIndex)
                {
                  return bpmnPrivateVar;
                }

                public String getColumnText(Object element, int columnIndex)
                {
                  ParameterMappingModel map = (ParameterMappingModel) element;
                  RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
                  TWLibraryItem<POType.TWClass> el =
                      rsn.findLibraryItem(rsn.getLibraryVersioningContext(), map.getClassRef());
                  // The label is the parameter name, followed by the class name in parentheses
                  // when the class is found in the library versioning context, e.g. customer
                  // (Customer). If the class is not found, only the name shows.
                  return map.getName() + (el != null ? " (" + el.getName() + ")" : "");
                }

                public void addListener(ILabelProviderListener listener)
                {
                }

                public void dispose()
                {
                }

                public boolean isLabelProperty(Object element, String property)
                {
                  return false;
                }

                public void removeListener(ILabelProviderListener listener)
                {
                }

              });
              // setup list
              list.setInput(needsNewVar);

              Control control = list.getControl();
              GridData data = new GridData(GridData.FILL_HORIZONTAL);
              data.widthHint = convertWidthInCharsToPixels(20);
              data.heightHint = convertHeightInCharsToPixels(5);
              control.setLayoutData(data);
              applyDialogFont(control);

              list.getTable().addSelectionListener(new SelectionListener()
              {

                public void widgetSelected(SelectionEvent e)
                {
                  // find out which ones they have selected
                  varsCreated = CollectionsFactory.newArrayList();
                  // Row i is taken as needsNewVar entry i, which relies on the table listing the
                  // input in its original order.
                  for (int i = 0; i < list.getTable().getItems().length; i++)
                  {
                    if (list.getTable().getItem(i).getChecked())
                    {
                      varsCreated.add(needsNewVar.get(i));
                    }
                  }
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                }

              });

              return control;
            }

          };
          dialog.open();
        }
      });
      if (logger.isDebugEnabled())
      {
        logger.debug("Creating : " + varsCreated);
      }
      try
      {
        // create the variables they want
        for (ParameterMappingModel map : varsCreated)
        {
          TWProcessVariable var = service.addProcessVariable();
          var.setName(map.getName());
          var.setClassId(map.getClassRef());
          // The sequence number comes from the current process variables, so the new variable is
          // placed after them.
          var.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
          var.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
          // The list flag of the mapping carries over, so a list parameter gets an array variable.
          var.setIsArrayOf(map.isList());
          var.setDescription(NLS.bind(Messages.TWProcessVariable_variableDescription,
            nestedServiceElement.getName()));
        }
      }
      catch (Exception e)
      {
        // A failure stops the remaining variables from being created. The exception goes to the
        // plugin handler, and the final mapping pass still runs.
        AEPlugin.getAEPlugin().handleException(e);
      }

    }
    // This pass covers only the empty mappings. Any empty mapping with a matching name and class
    // gets its value set, e.g. "tw.local.customer".
    for (ParameterMappingModel map : maps)
    {
      if ((map.getValue() != null) && (map.getValue().length() > 0))
      {
        continue;
      }
      String paramName = map.getName();
      // look for that same param in the service
      TWProcessLocalVariable var = findMatchingVariable(paramName,map.getClassRef());
      if (var != null)
      {
        map.setValue("tw.local." + var.getName());

      }
      else
      {
        logger.warn("Still not find var " + paramName + " " + map.getClassRef());
      }
    }

  }

  /**
   * Looks for variable with the specified name and classId in process variables and 
   * parameters
   * 
   * @param paramName
   * @param classId
   * @return matching variable or null
   */
  private TWProcessLocalVariable findMatchingVariable(String paramName, 
    Reference<POType.TWClass> classId)
  {
    // look for that same param in the service
    for (TWProcessVariable var : service.getProcessVariables())
    {
      // Both the name and the class must match. The first hit wins, and variables are checked
      // before parameters, so a variable hides a parameter with the same name and class.
      if (var.getName().equals(paramName) && classId.equals(var.getClassId()))
      {
        return var;
      }
    }
    // Parameters are searched only when no process variable matched.
    for (TWProcessParameter var : service.getProcessParameters())
    {
      if (var.getName().equals(paramName) && classId.equals(var.getClassId()))
      {
        return var;
      }
    }
    return null;
  }

  public void undo()
  {
    // we can't actually undo this yet.

  }

}

/*
 * Edits a web service and its operations through a WebServiceEditorView and a WebServiceAEModel
 * taken from the editor input. createPartControl builds the view, wires the operations tree's
 * listeners, registers for library changes and then loads the model through
 * reflectNewAEEditorModel. Adding and removing operations run through performOperation, tree
 * selection sets the current operation, and dispose unregisters the library listener.
 */
package com.alvilin.client.ae.forms.webservice;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.webservice.autogen.WebServiceEditorControllerAG;
import com.alvilin.client.ae.forms.webservice.model.adapters.WebServiceOperationAdapter;
import com.alvilin.client.ae.forms.webservice.operations.WebServiceAddOperationOperation;
import com.alvilin.client.ae.forms.webservice.operations.WebServiceRemoveOperationOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.BackgroundServiceFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for WebServices.
 *
 */
public class WebServiceEditor extends WebServiceEditorControllerAG implements AlraNoLibraryListener
{
  private static final Logger logger = Logger.getLogger(WebServiceEditor.class);

  /**
   * reference to the model
   */
  private WebServiceAEModel model = null;

  /**
   * reference to the view
   */
  private WebServiceEditorView view = null;

  /**
   * Returns null until reflectNewAEEditorModel has assigned the model.
   */
  public AEEditorModel getAEEditorModel()
  {
    return model;
  }

  public void reflectNewAEEditorModel()
  {
    // The superclass runs first, then the model is re-read from the editor input; the casts throw
    // ClassCastException if the input is not a TWEditorInput or its model is not a
    // WebServiceAEModel.
    super.reflectNewAEEditorModel();
    model = (WebServiceAEModel)((TWEditorInput) getEditorInput()).getModel();

    ThunderdomeMarker.todo("THU-2384");
    setBeans(model.getWebService(), null);
  }

  protected void updateModelAfterSaveAs()
  {
    // After Save As, the controller's web service is re-pointed at the editor model's current
    // model object, cast to WebService.
    set_webService((WebService)getAEEditorModel().getModelObject());
  }

  public boolean isSaveAsAllowed()
  {
    return true;
  }

  protected Object convertclassIdValue(Object value)
  {
    // Converts via the value's string form, e.g. Integer 42 becomes "42" and then BigDecimal 42; a
    // non-numeric string throws NumberFormatException and a null value throws
    // NullPointerException.
    return new BigDecimal(value.toString());
  }

  public void createPartControl(Composite parent)
  {
    setParent(parent);

    // The view is built once; because view is assigned before createControl runs, a failure after
    // that point is only logged and a later call does not retry.
    if (view == null)
    {
      try
      {
        TWToolkit toolkit = new TWToolkit(
          new FormToolkit(Activator.getDefault().getFormColors()),
          parent.getDisplay());

        view = new WebServiceEditorView(toolkit);
        // The adapter is set before createControl, and addViewListeners runs after it because it
        // reaches into the view's operations tree.
        view.setAdapter(this);
        view.createControl(parent);
        addViewListeners();

        // Registered here and removed in dispose, so library changes reach libraryChanged while
        // the editor is open.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);

        reflectNewAEEditorModel();
      }
      catch (Exception e)
      {
        logger.error("Error creating control", e); //$NON-NLS-1$
      }
    }
  }

  public void dispose()
  {
    super.dispose();
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
  }

  protected void addViewListeners()
  {
    super.addViewListeners();
    // The standard ADD button opens a picker that adds an operation.
    final ButtonFacade addButtonFacade = ((TreeEditor)view.getOperations()).getTWTree().getStandardButton(TWTable.ADD);

    // Opens a library query for TWProcess items narrowed by a BackgroundServiceFilter, anchored at
    // the add button; only the first selected item is added, and a null or empty selection does
    // nothing.
    addButtonFacade.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        List<ILibraryFilter> additionalFilter = CollectionsFactory.newArrayList(1);
        additionalFilter.add(new BackgroundServiceFilter());
        LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(POType.TWProcess, additionalFilter, null), true, true);
        IStructuredSelection sel = popup.open(addButtonFacade.getControl(), true, true);
        if (sel != null && sel.getFirstElement() != null)
        {
          TWLibraryItem item = (TWLibraryItem)sel.getFirstElement();
          WebServiceAddOperationOperation op = new WebServiceAddOperationOperation(
            model.getWebService(), item);
          try
          {
            performOperation(op);
          }
          catch (ExecutionException e1)
          {
            // Failures of the operation go to the plugin's exception handler rather than
            // propagating out of the listener.
            AEPlugin.getAEPlugin().handleException(e1);
          }
        }
      }
    });

    ((TreeEditor)view.getOperations()).getTWTree().getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // The standard REMOVE button removes the selected operation. It requires a selection, since a null
        // selected value throws NullPointerException here.
        WebServiceRemoveOperationOperation op = new WebServiceRemoveOperationOperation(
          model.getWebService(),
          ((WebServiceOperationAdapter)((TreeEditor)view.getOperations()).getSelectedValue()).getWebServiceOperation());
        try
        {
          performOperation(op);
        }
        catch (ExecutionException e1)
        {
          AEPlugin.getAEPlugin().handleException(e1);
        }
      }
    });

    ((TreeEditor)view.getOperations()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
    {
      // Keeps the controller's current web service operation in step with the tree: the selected
      // adapter's operation, or null when nothing is selected.
      public void selectionChanged(SelectionChangedEvent event)
      {
        WebServiceOperationAdapter operationAdapter = (WebServiceOperationAdapter)((TreeEditor)view.getOperations()).getSelectedValue();
        if (operationAdapter != null)
        {
          set_webServiceOperation(operationAdapter.getWebServiceOperation());
        }
        else
        {
          set_webServiceOperation(null);

        }
      }
    });
  }

  public void setFocus()
  {
    // Guards the case where createPartControl has not built the view or its control is absent.
    if (view != null && view.getControl() != null)
    {
      view.getControl().setFocus();
    }
  }

  protected PropertyView getPropertyView()
  {
    // Null until createPartControl creates the view.
    return view;
  }

  /**
   * @see com.alvilin.client.ae.server.AlraNoLibraryListener#libraryChanged(int,
   *      com.alvilin.client.ae.library.model.TWLibraryItem)
   */
  public void libraryChanged(int change, TWLibraryItem item)
  {
    // Only change code 0 refreshes the WSDL URI shown in the view; every other code is ignored.
    if (0 == change)
    {
      view.refreshWSDLURI();
    }
  }

}

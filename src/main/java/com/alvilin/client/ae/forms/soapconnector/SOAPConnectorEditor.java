/*
 * Backs the SOAP connector editor: it binds the connector definition and its SOAP configuration to
 * a form view, fetches WSDL service data in a background job, and turns user actions into undoable
 * operations on the configuration. createPartControl builds the view once, wires listeners, then
 * loads the model, which also starts a first discovery from the WSDL URI shown in the view. The
 * WSDL result is kept in wsdlData, written by the discovery job's UI callback and read when
 * generating types. Selecting a tree node, adding a header and removing a header each go through
 * performOperation rather than editing the configuration directly.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.soapconnector.autogen.SOAPConnectorEditorControllerAG;
import com.alvilin.client.ae.forms.soapconnector.editors.SOAPConnectorDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLOperationDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLPortDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLServiceDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.operations.AddInputHeaderParameterOperation;
import com.alvilin.client.ae.forms.soapconnector.operations.RemoveParameterOperation;
import com.alvilin.client.ae.forms.soapconnector.operations.SOAPConnectorSetOperationOperation;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.forms.soapconnector.wizard.ServiceDetails;
import com.alvilin.client.ae.forms.soapconnector.wizard.WebServicesExplorerWizard;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * This is the editor class for the SOAP Connector
 */

public class SOAPConnectorEditor extends SOAPConnectorEditorControllerAG
{
   private static final Logger logger = Logger.getLogger(SOAPConnectorEditor.class);

   /**
    * Set from the editor input in reflectNewAEEditorModel; null until then.
    */
   private SOAPConnectorAEModel model = null;
   /**
    * Created once in createPartControl; every listener and discovery step reads widgets from it,
    * so it must exist before they run.
    */
   private SOAPConnectorEditorView view = null;
   /**
    * Last WSDL data delivered by discovery, or null when the URI was empty or no result has
    * arrived yet; type generation refuses to start while it is null.
    */
   private TWWSDLData wsdlData = null;

   /**
    * constructor
    */
   public SOAPConnectorEditor()
   {
      super();
   }

   /**
    * Returns the AEEditorModel
    */
   public AEEditorModel getAEEditorModel()
   {
      return this.model;
   }

   /**
    * Sets the AEEditorModel
    */
   public void reflectNewAEEditorModel()
   {
      super.reflectNewAEEditorModel();

      // Both casts throw ClassCastException unless the input is a TWEditorInput holding a
      // SOAPConnectorAEModel.
      this.model = (SOAPConnectorAEModel) ((TWEditorInput) getEditorInput()).getModel();
      ConnectorDef connector = model.getConnector();
      SOAPConnectorConfiguration connectorConfig = null;
      if (connector != null)
      {
         try
         {
            // If reading the configuration fails, the error is reported and connectorConfig stays
            // null, which is still handed to setBeans below.
            connectorConfig = connector.getConnectorConfiguration();
         }
         catch (Exception e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }

      ThunderdomeMarker.todo("THU-2384");
      setBeans(connector, connectorConfig, null, null);
      
      // Runs after setBeans so discovery uses the WSDL URI and credentials now shown for the
      // loaded connector.
      discoverServiceData();
   }

   /**
    * update model before saving
    * @param po the library po
    */
   protected void preSave(AbstractLibraryPO po)
   {
      // Runs before the library object is stored; the exception is not rethrown, so the save
      // continues even if updating the definition failed.
      try
      {
         // A failure here is logged and reported to the user.
         connector.updateDefinition();
      }
      catch (Exception e)
      {
         logger.error("Saving ... ", e);
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * update model after save as
    */
   protected void updateModelAfterSaveAs()
   {
      // After Save As the model object is the new copy, so the connector field is pointed at it
      // for later edits and saves.
      set_connector((ConnectorDef) getAEEditorModel().getModelObject());
   }

   /**
    * allow save as
    * @return true
    */
   public boolean isSaveAsAllowed()
   {
      return true;
   }

   /**
    * Builds the BigDecimal from the value's text, e.g. Integer 42 becomes BigDecimal 42; a
    * non-numeric string throws NumberFormatException.
    */
   protected Object convertclassIdValue(Object value) {
      return new BigDecimal(value.toString());
   }

   /**
    * creates the views controls
    */
   public void createPartControl(Composite parent)
   {
      setParent(parent);
      // The null check means controls, listeners and model loading happen only on the first call.
      if (view == null)
      {
         try
         {
            TWToolkit toolkit = new TWToolkit(
                  new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());

            view = new SOAPConnectorEditorView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            // Listeners are added after createControl because they attach to widgets that exist
            // only once the view is built.
            addViewListeners();

            // Loaded last, since it starts discovery, which reads the URI and credential editors.
            reflectNewAEEditorModel();
         }
         catch (Exception e)
         {
            // Failures are only logged, leaving the editor possibly without controls.
            logger.error("Error creating control", e);
         }
      }
   }

   /**
    * override
    */
   protected void addViewListeners()
   {
      super.addViewListeners();
      
      final SOAPConnectorDiscoveryPropertyEditor wsdlURIEditor = (SOAPConnectorDiscoveryPropertyEditor) view.getWsdlURI();

      wsdlURIEditor.getBrowseButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            WebServicesExplorerWizard wizard = new WebServicesExplorerWizard();
            WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
            wizardDialog.open();

            // Only a non-empty URL that also differs from the wizard's default string is copied
            // into the URI editor; cancelling or closing with nothing chosen leaves the current
            // URI in place.
            if (!wizard.getWsdlURLString().equals("") && !wizard.getWsdlURLString().equals(ServiceDetails.DEFAULT_STRING))
               ((SOAPConnectorDiscoveryPropertyEditor) view.getWsdlURI()).setWSDLURI(wizard.getWsdlURLString());
         }
      });

      wsdlURIEditor.getViewButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            BrowserControl.displayURL(wsdlURIEditor.getWSDLURI());
         }
      });

      wsdlURIEditor.getDiscoveryButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            discoverServiceData();
         }
      });

      wsdlURIEditor.getGenerateTypesButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent event)
         {
            autoCreateComplexTypes();
         }
      });

      view.getWsdlProtected().addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent event)
         {
            // Only unchecking protection clears the stored credentials; checking it leaves the
            // username and password fields as they are.
            if (Boolean.FALSE.equals(event.getNewValue()))
            {
               view.getHttpUsername().setValue(null);
               view.getHttpPassword().setValue(null);

               // updateValue is called for both editors after their values are cleared.
               view.getHttpUsername().updateValue();
               view.getHttpPassword().updateValue();
            }
         }
      });

      view.getAddInputHeaderButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            addInputHeaderParameter();
         }
      });

      view.getRemoveButton().addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            removeParameter();
         }
      });

      ((TreeEditor) view.getOperations()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // Only the first element of the selection is used; an empty selection gives null,
            // which updateSelectedOperation treats as no service, port or operation.
            Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
            updateSelectedOperation(selected);
         }
      });
   }

   /**
    * Populate the operation browser data based on the WSDL URI.
    */
   private void discoverServiceData()
   {
      CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor) view.getWsdlProtected();
      // The checkbox value is unboxed directly, so it must hold a Boolean here.
      if ((Boolean) wsdlProtectedEditor.getValue())
      {
         Object user = view.getHttpUsername().getValue();
         Object password = view.getHttpPassword().getValue();

         if (null != password)
         {
            // Only the password is encrypted before discovery; the username is passed as entered,
            // and both stay null when protection is off.
            password = CipherHelper.getAlranoInstance().encrypt((String) password);
         }

         discoverServiceData(
            ((SOAPConnectorDiscoveryPropertyEditor) view.getWsdlURI()).getWSDLURI(),
            (String) user,
            (String) password);
      }
      else
      {
         discoverServiceData(((SOAPConnectorDiscoveryPropertyEditor) view.getWsdlURI()).getWSDLURI(), null, null);
      }
   }

   /**
    * Populate the operation browser data based on the given WSDL URI.
    * This is done on a separate thread. When it's done, the operation browser data in the editor
    * is updated.
    * @param wsdlURI the WSDL uri
    * @param user the user
    * @param password the password
    */
   private void discoverServiceData(String wsdlURI, String user, String password)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("Discovering service data for URI: " + wsdlURI);
      }

      // A null or empty URI skips the job and clears the data, so the operation browser is emptied
      // and type generation will show its information dialog.
      if (wsdlURI != null && wsdlURI.length() > 0)
      {
         DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(wsdlURI, user, password)
         {
            // Called once the background job has a result; it stores the data for
            // autoCreateComplexTypes and refreshes the operation browser.
            protected void doUpdateUI(TWWSDLData serverOperationObject)
            {
               wsdlData = serverOperationObject;
               view.updateWSDLData(wsdlData);
            }
         };
         
         discoverWSDLDataJob.schedule();
      }
      else
      {
         wsdlData = null;
         view.updateWSDLData(null);
      }
   }

   /**
    * auto create complex types
    */
   private void autoCreateComplexTypes()
   {
      try
      {
         // Without discovered data the wizard cannot be fed, so the user is told and nothing else
         // happens.
         if (wsdlData == null)
         {
            // The dialog is posted with asyncExec, so it appears after this handler returns.
            Display.getDefault().asyncExec(new Runnable()
            {
               @UIThread
               public void run()
               {
                  MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                      Messages.Dialog_title_info,
                      Messages.SOAPConnectorEditor_messageDialog_message_1);
               }
            });
            return;
         }

         String wsdlUri = ((SOAPConnectorDiscoveryPropertyEditor) view.getWsdlURI()).getWSDLURI();
         String username = null;
         String password = null;

         CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor) view.getWsdlProtected();
         // Credentials are read only when protection is checked; otherwise both stay null and no
         // encryption occurs.
         if ((Boolean) wsdlProtectedEditor.getValue())
         {
            username = (String) ((PointyHashPropertyEditor) view.getHttpUsername()).getValue();
            password = (String) ((FreeTextPropertyEditor) view.getHttpPassword()).getValue();
         }

         if (wsdlUri != null && wsdlUri.length() > 0)
         {
            // Receives the same discovered data and configuration the editor holds, with the
            // password encrypted as in discovery.
            GenerateTypesWizard wizard = new GenerateTypesWizard(
                  this.wsdlData,
                  wsdlUri,
                  username,
                  password != null ? CipherHelper.getAlranoInstance().encrypt(password) : null,
                  this.connectorConfig);

            WizardDialog wizardDialog = new WizardDialog(
                  AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                  wizard);
 
            wizardDialog.open();
         }
         else
         {
            // Reached when data exists but the URI field has since been cleared.
            Display.getDefault().asyncExec(new Runnable()
            {
               @UIThread
               public void run()
               {
                  MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                        Messages.Dialog_title_error,
                        Messages.SOAPConnectorEditor_messageDialog_message_2);
               }
            });
         }
      }
      catch (Exception ex)
      {
         // Any failure while preparing or running the wizard is routed to the plugin's exception
         // handler.
         AEPlugin.getAEPlugin().handleException(ex);
      }
   }

   /**
    * This is called when someone selects an operation in the operations tree.
    * @param selected the selected object
    */
   private void updateSelectedOperation(Object selected)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("Update selected operation: " + selected);
      }

      // only update the connector configuration if the selected item
      // differs from what it already holds.

      String serviceName = "";
      // Names default to empty so that a shallower selection also clears the deeper names:
      // selecting a port leaves operationName empty, and selecting a service leaves both port and
      // operation empty.
      String portName = "";
      String operationName = "";
      // Only port and operation nodes supply an address; for a service node or any other object it
      // stays null.
      String address = null;

      if (selected instanceof WSDLOperationDataAdapter)
      {
         WSDLOperationDataAdapter operationDataAdapter = (WSDLOperationDataAdapter) selected;
         serviceName = operationDataAdapter.getServiceData().getName().toString();
         portName = operationDataAdapter.getPortData().getName().toString();
         operationName = operationDataAdapter.getOperationData().getName().toString();

         // url comes from the port
         address = operationDataAdapter.getPortData().getAddress();
      }
      else if (selected instanceof WSDLPortDataAdapter)
      {
         WSDLPortDataAdapter portDataAdapter = (WSDLPortDataAdapter) selected;
         serviceName = portDataAdapter.getServiceData().getName().toString();
         portName = portDataAdapter.getPortData().getName().toString();

         address = portDataAdapter.getPortData().getAddress();

      }
      else if (selected instanceof WSDLServiceDataAdapter)
      {
         WSDLServiceDataAdapter serviceDataAdapter = (WSDLServiceDataAdapter) selected;
         serviceName = serviceDataAdapter.getServiceData().getName().toString();
      }

      // Nothing is recorded when no configuration was loaded.
      if (connectorConfig != null)
      {
         // Any one name differing triggers an update; e.g. a configuration on port P operation
         // getQuote and a click on port P itself gives operation "" against getQuote, so the
         // operation is reset to empty; a null stored name never equals a string, so it also
         // counts as different.
         if (!serviceName.equals(connectorConfig.getServiceName()) ||
               !portName.equals(connectorConfig.getPortName()) ||
             !operationName.equals(connectorConfig.getOperationName()))
         {
            SOAPConnectorSetOperationOperation setOperationOperation =
               new SOAPConnectorSetOperationOperation(this.connectorConfig, serviceName, portName, operationName, address);
            try
            {
               // Going through performOperation lets the change be undone as a unit rather than
               // editing the configuration directly.
               performOperation(setOperationOperation);
            }
            catch (ExecutionException e)
            {
               AEPlugin.getAEPlugin().handleException(e);
            }
         }
      }
   }

   /**
    * This method adds a SOAP Header Parameter
    */
   private void addInputHeaderParameter()
   {
      SOAPConnectorHeaderParameter parameter = new SOAPConnectorHeaderParameter();
      parameter.setDescription("NewHeader");
      // The name is copied from the description, so each new header starts as NewHeader for both.
      parameter.setName(parameter.getDescription());
        
      AddInputHeaderParameterOperation operation = new AddInputHeaderParameterOperation(this.connectorConfig, parameter);
      try
      {
         performOperation(operation);
      }
      catch (ExecutionException ex)
      {
         AEPlugin.getAEPlugin().handleException(ex);
      }
   }

   /**
    * This method removes a parameter in tree mode
    */
   private void removeParameter()
   {
      TreeEditor parametersEditor = (TreeEditor) view.getParameters();

      // Only the first selected row is considered, even if several are selected.
      Object selected = parametersEditor.getSelectedValues().getFirstElement();

      if (selected instanceof SOAPConnectorOperationParameterAdapter)
      {
         SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;

         ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
         // Only header parameters can be removed; selecting any other parameter or a non-parameter
         // node does nothing.
         if (connectorParameter instanceof SOAPConnectorHeaderParameter)
         {
           RemoveParameterOperation operation = new RemoveParameterOperation(
             this.connectorConfig,
             (SOAPConnectorHeaderParameter) connectorParameter);

            try
            {
               performOperation(operation);
            }
            catch (ExecutionException ex)
            {
               AEPlugin.getAEPlugin().handleException(ex);
            }
         }
      }
   }

   /**
    * override
    */
   public void setFocus()
   {
      // Guards against focus requests arriving before createPartControl has built the view or its
      // control.
      if (view != null && view.getControl() != null) view.getControl().setFocus();
   }

   protected PropertyView getPropertyView()
   {
      // Null until createPartControl has run.
      return view;
   }

    public void setupJavaScript(JSDocument doc) {
        super.setupJavaScript(doc);
        // Added after the superclass setup, so these prototypes are present alongside whatever the
        // base editor registers.
        JavaScriptProtoHelper.addBasicAndEnvAlraNoProtos(doc.getObjectModel());
    }
}

/*
 * Binds a web-service connector's configuration to a property tab and drives WSDL browsing,
 * viewing, discovery and type generation from it. setModel picks the connector and its
 * configuration and pushes any stored WSDL data into the view, so getView must already have
 * created the view. The URI editor's buttons read the tab's current URI, user and password,
 * resolve pointy-hash expressions through evaluateWSProperties, and open the wizards or the nested
 * dialogs. DiscoverWSDLDialog starts a background job through discoverServiceData that stores the
 * result on the controller, the configuration and the view, then runs an optional FinishCallback.
 * Property edits and operation choices end by writing the configuration's XML back into the
 * connector definition.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.editors.WSConnectorPointyHashDiscoveryEditor;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.forms.soapconnector.wizard.ServiceDetails;
import com.alvilin.client.ae.forms.soapconnector.wizard.WebServicesExplorerWizard;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabControllerAG;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.sm.forms.service.propertysheet.wsconnector.commands.ChangeWSConfigCommand;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.WSDLPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Discovers the web services to define the WSConnectorConfig connector
 */
public class WSConnectorImplTabController extends WSConnectorImplTabControllerAG
{

    private static Logger logger = Logger.getLogger(WSConnectorImplTabController.class);
    private WSConnector connector;
    private SOAPConnectorConfiguration config;
    private WSConnectorImplTabView view;
    private TWWSDLData wsdlData = null;
    private TWProcessItem itemModel;
    /**
     * URI typed into the discovery dialog the last time Discover was pressed for the current
     * model; null until then.
     */
    private String lastDiscoveredURI;
	/**
	 * Keys of the map built by evaluateWSProperties; callers read the evaluated values back from
	 * that map under the same keys.
	 */
	private static String USER_PROPERTY = "user";
	private static String PASSWORD_PROPERTY = "password";
	private static String URI_PROPERTY = "uri";
	/**
	 * Set only by the browse wizard and passed to the generate types wizard; reset whenever a new
	 * model is set or a browse starts.
	 */
	private boolean isRegistryWSRR=false;
	
    protected PropertyView getPropertyView()
    {
        return view;
    }

    /**
     * @see com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabControllerAG#setModel(java.lang.Object)
     */
    public void setModel(Object model)
    {
        // The model must be a ServiceItemAE whose service item is a TWProcessItem holding a
        // WSConnector; any other shape fails with a ClassCastException.
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        // Resetting these stops a registry flag or a discovered URI from the previous model from
        // reaching this model's type generation.
        isRegistryWSRR = false;
        lastDiscoveredURI = null;
        WSConnector newConnector = (WSConnector) itemModel.getTWComponentPO();
        try
        {
                config = newConnector.getConnectorConfig();
        }
        catch (Exception e)
        {
            // the previous connector and config stay bound together
            logger.error("Exception in setModel()",e);
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        connector = newConnector;

        setBeans(connector, config);

        // May be null; autoCreateComplexTypes treats null as "not discovered yet" and runs
        // discovery first, so a configuration that already carries WSDL data skips that step.
        wsdlData = config.getWSDLData();
        view.updateWSDLData(wsdlData);
        
    }

    /**
     * @see com.alvilin.client.ae.AbstractPropertyTabController#doDispose()
     */
    public void doDispose()
    {
        // The view is created lazily in getView, so disposal can happen before it exists.
        if (view != null)
            view.dispose();
    }

    /**
     * @see com.alvilin.client.ae.AbstractPropertyTabController#getView(Composite)
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        // The view and its listeners are built only once; later calls return the same control, so
        // listeners are never registered twice.
        if (view == null)
        {
            view = new WSConnectorImplTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            addViewListeners();
        }
        return view.getControl();
    }
    
    private HashMap<String,String> evaluateWSProperties(String uri, String user, String password)
    {
    	// Builds the map handed to the expression evaluator; callers read the URI, user and
    	// password back from the returned map after evaluation.
    	HashMap<String,String> values = CollectionsFactory.newHashMap();
    	values.put(URI_PROPERTY, uri);
    	values.put(USER_PROPERTY, user);
    	// Mode 1 is the pointy-hash password mode; in any other mode the map gets no password
    	// entry, so values.get(PASSWORD_PROPERTY) is null. Callers only read it in mode 1.
    	boolean isHashPointy = config.getHttpPasswordMode() == 1;
    	if (isHashPointy)
    	{
    		// The password is wrapped in expression markers so the evaluator treats it as an
    		// expression; the URI and user go in as typed.
    		values.put(PASSWORD_PROPERTY, WSConnectorJSUtils.wrapWithExpressionPointyHashes(password));
    	}

    	WSConnectorJSUtils.evaluateJSValues(itemModel.getParent(), values);
    	
    	return values;
    }
    
    
   protected void addViewListeners()
    {
        super.addViewListeners();
        
        // The URI editor carries the browse, view, discovery and generate-types buttons wired
        // below.
        WSConnectorPointyHashDiscoveryEditor wsdlURIEditor = (WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI();

    	wsdlURIEditor.getBrowseButton().addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) 
			{	
				// Gathers the tab's current values; the password comes from whichever editor
				// matches the active mode, and only in pointy-hash mode is the evaluated password
				// used in its place.
				int currentPasswordMode = getCurrentPasswordMode();
                String uri = getCurrentWsdlUriValue();
                String user = getCurrentWsdlUsername();
                
				boolean isHashPointy = 1 == currentPasswordMode;
				String password = isHashPointy ? getCurrentPointyHashWsdlPassword() : getCurrentFreeTextWsdlPassword();

            	HashMap<String,String> values = evaluateWSProperties(uri, user, password);

				if (isHashPointy)
					password = values.get(PASSWORD_PROPERTY);

				WebServicesExplorerWizard wizard = new WebServicesExplorerWizard();
				WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin()
                        .getActiveWorkbenchShell(), wizard);
				// Cleared before the wizard opens so that a cancelled or empty browse leaves the
				// flag false.
				isRegistryWSRR = false;
				wizardDialog.open();
				// The chosen URL is accepted only if the wizard was not cancelled and the URL is
				// neither empty nor the ServiceDetails placeholder string.
				if(!(wizard.getCancelled())&&
						!wizard.getWsdlURLString().equals("")&&
						!(wizard.getWsdlURLString().equals(ServiceDetails.DEFAULT_STRING)))
				{
					((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).setWSDLURI(wizard.getWsdlURLString());
					isRegistryWSRR = wizard.getIsRegistryWSRR();
					String regUser, regPass = null ;
					regUser = wizard.getUsername(); 
					regPass = wizard.getPassword();
					// Registry credentials are applied only when a non-empty user came back. They
					// switch the configuration to free-text mode 0, store the password both as the
					// HTTP password and as the free-text password, mirror user and password into
					// the tab, and tick the protected box.
					if ((regUser!=null)&&(!regUser.equals("")))
					{
						config.setHttpUsername(regUser);
						config.setHttpPassword(regPass);
						config.setHttpPasswordMode(0);
						config.setFreeTextHttpPassword(regPass);
						setCurrentWsdlUsername(regUser);
    					setCurrentFreeTextWsdlPassword(regPass);
    					setCurrentWsdlProtectedValue(true);
					}
				}
			}
    	});
    	
    	wsdlURIEditor.getViewButton().addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {

                // Only the URI is needed to view the WSDL; credentials are not read here.
                String uri = getCurrentWsdlUriValue();
                
            	//look at runtime to see if wsdl uri is a pointy hash.  if so, attempt to evaluate
            	//the expression for WSDL discovery
            	if (WSConnectorJSUtils.startsWithPointyHashes(uri))
            	{
            		// Only a URI starting with pointy hashes is evaluated; a plain URI is opened
            		// as typed.
            		uri = WSConnectorJSUtils.evaluateJSValue(itemModel.getParent(), uri);
            	}

				new ViewWSDLDialog(view.getControl().getShell(),uri).open();
			}
    	});

    	wsdlURIEditor.getDiscoveryButton().addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {

				int currentPasswordMode = getCurrentPasswordMode();
                String uri = getCurrentWsdlUriValue();
                String user = getCurrentWsdlUsername();
                
				boolean isHashPointy = 1 == currentPasswordMode;
				String password = isHashPointy ? getCurrentPointyHashWsdlPassword() : getCurrentFreeTextWsdlPassword();

            	HashMap<String,String> values = evaluateWSProperties(uri, user, password);

				if (isHashPointy)
					password = values.get(PASSWORD_PROPERTY);

            	// No callback is passed, so discovery from this button only refreshes the WSDL
            	// data and runs nothing afterwards.
            	DiscoverWSDLDialog dialog = new DiscoverWSDLDialog(view.getControl().getShell(),
                                                                   values.get(URI_PROPERTY),
                                                                   getCurrentWsdlProtectedValue(),
            			                                           values.get(USER_PROPERTY),
                                                                   password,
                                                                   null);
            	// open blocks until the dialog closes, so the dialog's final values can be read
            	// right after it returns.
            	dialog.open();

            	// Populate the URI if the user discovered a web service
            	String currentWsdlUri = ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).getWSDLURI();
            	// The discovered URI fills the tab only when the tab's URI is empty, so an
            	// existing URI, possibly a pointy-hash expression, is never overwritten. If the
            	// dialog was closed without a button, getFinalWsdlUri is null and nothing changes.
            	if ((currentWsdlUri == null || "".equals(currentWsdlUri))
            			&& dialog.getFinalWsdlUri() != null && !(dialog.getFinalWsdlUri().equals(""))
            			&&!(dialog.getFinalWsdlUri().equals(ServiceDetails.DEFAULT_STRING)))
            	{
            		((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).setWSDLURI(dialog.getFinalWsdlUri());
            	}

            	// Decide whether to set both the username and password or neither based on whether the wsdl was protected or not
            	if (!dialog.getFinalIsProtected()) return;
            	// Like the URI, the user and free-text password are filled only where the tab's
            	// field is empty; the password written here is the plain text typed in the dialog.
            	setCurrentWsdlProtectedValue(true);
            	String currentUser = getCurrentWsdlUsername();
            	if (currentUser == null || "".equals(currentUser)) setCurrentWsdlUsername(dialog.getFinalUserName());
            	// Set the password here
            	String currentPwd = getCurrentFreeTextWsdlPassword();
                if (currentPwd == null || "".equals(currentPwd)) setCurrentFreeTextWsdlPassword(dialog.getFinalPassWord());
            	

			}  
    	});

    	wsdlURIEditor.getGenerateTypesButton().addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {

				autoCreateComplexTypes();

			}  
    	});

        // Add property listeners to clear the user and password fields when the protected checkbox is turned off
        view.getWsdlProtected().addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                    	if (Boolean.FALSE.equals(e.getNewValue())) {
                    		// clear the values of the httpUser values
							view.getHttpUsername().setValue(null);
							view.getHttpUsername().updateValue();
	                        setCurrentFreeTextWsdlPassword("");
						
                    	}
                    }
                });
        
        //Add selection listener to update the selected operation
        ((ComboPropertyEditor)view.getOperations()).getCombo().addSelectionListener(new SelectionListener(){

            // Both plain and default selection in the operations combo route to the same update.
            public void widgetDefaultSelected(SelectionEvent e)
            {
                operationSelectionChanged();                
            }

            public void widgetSelected(SelectionEvent e)
            {
                operationSelectionChanged();                
            }});

    }

    
    /**
     * Update the selected operation 
     */
    private void operationSelectionChanged()
    {       
        ComboPropertyEditor editor = (ComboPropertyEditor) view.getOperations();
        // The combo index is mapped back to the WSDL element through the content provider; a null
        // element leaves the configuration untouched.
        int index = editor.getCombo().getSelectionIndex();
        Object selected = ((WSDLDataComboProvider)editor.getContentProvider()).getElement(index);
        if(selected != null)
            updateSelectedOperation(selected);    
    }
    
   
    private String getCurrentWsdlUriValue()
    {
        return ((WSConnectorPointyHashDiscoveryEditor) this.view.getWsdlURI()).getWSDLURI();
            
    }
   
    /**
     * Get the current value for the WSDL protected checkbox
     * 
     * @return
     */
    private boolean getCurrentWsdlProtectedValue()
    {
        // Value of the protected checkbox as shown in the tab, used when seeding the discovery
        // dialog.
        return ((CheckBoxPropertyEditor) this.view.getWsdlProtected()).getBooleanValue();
    }

    /**
     * set the current value of the WSDL protected checkbox
     * 
     * @param wsdlProtected
     */
    private void setCurrentWsdlProtectedValue(boolean wsdlProtected)
    {
        ((CheckBoxPropertyEditor) this.view.getWsdlProtected()).setValue(wsdlProtected);
        ((CheckBoxPropertyEditor) this.view.getWsdlProtected()).updateValue();
    }
    
    /**
     * Get the current wsdl user name
     * 
     * @return
     */
    private String getCurrentWsdlUsername()
    {
       // Returns the raw editor text, which may be a pointy-hash expression; evaluation happens
       // later in evaluateWSProperties.
       return ((PointyHashPropertyEditor) this.view.getHttpUsername()).getStringValue();
       
    }
    
    private int getCurrentPasswordMode()
    {
    	// get the current mode
    	WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) this.view.getHttpPassword();
    	// The password editor holds two editors, free text and pointy hash, and this mode selects
    	// which one callers read.
    	return passwordEditor.getCurrentMode();
    }

    
    /**
     * Set the current wsdl user name
     * 
     * @param user
     */
    private void setCurrentWsdlUsername(String user)
    {
        ((PointyHashPropertyEditor) this.view.getHttpUsername()).setValue(user);
        ((PointyHashPropertyEditor) this.view.getHttpUsername()).updateValue();
    }
    
    /**
     * Get the current wsdl free text password
     * 
     * @return
     */
    private String getCurrentFreeTextWsdlPassword()
    {
    	WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) this.view.getHttpPassword();
       // Read from the text widget itself rather than from the editor's stored value.
       return passwordEditor.getFreeTextEditor().getTextWidget().getText();
       
    }
    
    /**
     * Set the current wsdl password
     * 
     * @param pwd
     */
    private void setCurrentFreeTextWsdlPassword(String pwd)
    {
    	WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) this.view.getHttpPassword();
    	passwordEditor.getFreeTextEditor().setValue(pwd);
    	passwordEditor.getFreeTextEditor().updateValue();
    	 
    }

    /**
     * Get the current wsdl pointy hash password
     * 
     * @return
     */
    private String getCurrentPointyHashWsdlPassword()
    {
    	WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) this.view.getHttpPassword();
      // Raw pointy-hash text; it becomes a usable password only after evaluateWSProperties.
      return	passwordEditor.getPointyHashEditor().getStringValue();
       
    }

    
    /**
     * Set the current wsdl pointy hash password
     * 
     * @param pwd
     */
    
    private void setCurrentPointyHashWsdlPassword(String pwd)
    {
    	WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) this.view.getHttpPassword();
    	passwordEditor.getPointyHashEditor().setValue(pwd);
    	passwordEditor.getPointyHashEditor().updateValue();
    }

    /**
     * Opens the generate types wizard, discovering the WSDL data first if none is loaded yet.
     */
    private void autoCreateComplexTypes()
    {
    	// If we don't have WSDL data, discover it 
		if (wsdlData == null)
		{
			// Create a callback 
			WSConnectorImplTabController.FinishCallback callback = new FinishCallback(){
			
				public void onFinish() {
					autoCreateComplexTypesDoWork();
					
				}};
				// Same gathering and evaluation as the discovery button, so the dialog opens with
				// resolved URI and user and, in pointy-hash mode, the resolved password.
				int currentPasswordMode = getCurrentPasswordMode();
                String uri = getCurrentWsdlUriValue();
                String user = getCurrentWsdlUsername();
                
				boolean isHashPointy = 1 == currentPasswordMode;
				String password = isHashPointy ? getCurrentPointyHashWsdlPassword() : getCurrentFreeTextWsdlPassword();
				HashMap<String,String> values = evaluateWSProperties(uri, user, password);

				if (isHashPointy)
					password = values.get(PASSWORD_PROPERTY);

            	// Then show the dialog
            	DiscoverWSDLDialog dialog = new DiscoverWSDLDialog(view.getControl().getShell(),
            			values.get(URI_PROPERTY),
                        getCurrentWsdlProtectedValue(),
                        values.get(USER_PROPERTY),
                        password,
                        callback);

				dialog.open();
		}
		else
		{
			// WSDL data is already present, so the wizard opens at once with no new discovery.
			autoCreateComplexTypesDoWork();
		}
    }

    private void autoCreateComplexTypesDoWork()
    {
    	try
        {

    		// A URI from the discovery dialog takes precedence over the one in the tab.
    		// lastDiscoveredURI is cleared when a new model is set.
    		String wsdlUri = lastDiscoveredURI == null? ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).getWSDLURI() : lastDiscoveredURI;

    		String username = null;
    		String password = null;

    		CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor) view.getWsdlProtected();

    		// Credentials are read only when the protected box is ticked; otherwise user and
    		// password stay null, and the wizard gets only the URI.
    		if (((Boolean) wsdlProtectedEditor.getValue()).booleanValue())
    		{
    			username = (String) ((PointyHashPropertyEditor) view.getHttpUsername()).getValue();

    			int passwordMode = getCurrentPasswordMode();
    			
                // Mode 0 reads the free-text editor; any other mode reads the pointy-hash editor.
                password = (0 == passwordMode? getCurrentFreeTextWsdlPassword() : getCurrentPointyHashWsdlPassword());

    		}
    		
    		// lookup values from pointy hashes
    		HashMap<String,String> values = evaluateWSProperties(wsdlUri, username, password);
    		
    		// Mode is read again here because the password may be null when unprotected, and the
    		// evaluated value replaces it only in pointy-hash mode.
    		int passwordMode = getCurrentPasswordMode();
    		
    		// evaluation is possible on pointy hash passwords only.
    		if (1 == passwordMode)
    		{
    			// password will be encrypted before it is passed to the wizard
    			password = values.get(PASSWORD_PROPERTY);
    		}

    		// look up values, if they exist.  user name may not be a hash.
    		if (values.get(USER_PROPERTY)!=null)
    		{
    			username = values.get(USER_PROPERTY);
    		}
    		if (values.get(URI_PROPERTY)!=null)
    		{
    			wsdlUri = values.get(URI_PROPERTY);
    		}

    		// Without a non-empty URI the wizard cannot open and an error dialog is shown instead.
    		if(wsdlUri != null && wsdlUri.length() > 0 )
    		{
    			// The password is encrypted before it goes to the wizard; a null password stays
    			// null. connectorConfig comes from the generated base class.
    			GenerateTypesWizard wizard = new GenerateTypesWizard(wsdlData, wsdlUri,
    					username, password != null ? CipherHelper.getAlranoInstance().encrypt(password):null,
                                                                     connectorConfig);
    			wizard.setWSRRRegistry(isRegistryWSRR);
    			WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin()
    					.getActiveWorkbenchShell(), wizard);
    			wizardDialog.open();               
    		}
    		else
    		{
    			// Display a message that the wizard cannot be opened for null wsdl uri
    			Display.getDefault().asyncExec( new Runnable()
    			{
    				@UIThread
    				public void run()
    				{
    					MessageDialog.openError(AEPlugin.getAEPlugin()
                            .getActiveWorkbenchShell(),
    							Messages.Dialog_title_error,
    							Messages.WSConnectorImplTabController_messageDialog_message);
    				}
    			});
    		}
        }
        catch (Exception ex)
        {
        	AEPlugin.getAEPlugin().handleException(ex);
        }  
    }
    
    /**
     * 
     * Update the property sheet after operation has been selected
     * @param selected
     */
    private void updateSelectedOperation(Object selected)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Update selected operation: " + selected);
        }
        
        String service = "";
        String port = "";
        String operation = "";
        List<ConnectorParameter> inputParameters = CollectionsFactory.newArrayList();
        List<ConnectorParameter> outputParameters = CollectionsFactory.newArrayList();
        String address = null;
        
        if(selected instanceof TWOperationData)
        {
            TWOperationData operationData = (TWOperationData)selected; 
            
            // An operation supplies service, port and its own name, with the endpoint address
            // taken from its port.
            service = operationData.getPortData().getServiceData().getName().toString();
            port = operationData.getPortData().getName().toString();
            operation = operationData.getName().toString();
            address = operationData.getPortData().getAddress();
            
            //Set input and output parameters
            List<TWOperationParameterData> input = operationData.getInputParameters();
            // Each WSDL input and output parameter is turned into a connector parameter in order
            // through retrieveConnector.
            for (Iterator<TWOperationParameterData> iter = input.iterator(); iter.hasNext();)
            {
                TWOperationParameterData operationParameterData = iter.next();         
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                inputParameters.add(connectorParameter);
            }
            List<TWOperationParameterData> output = operationData.getOutputParameters();
            for (Iterator<TWOperationParameterData> iter = output.iterator(); iter.hasNext();)
            {
                TWOperationParameterData operationParameterData = iter.next();         
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                outputParameters.add(connectorParameter);
            }
        }
        else if (selected instanceof TWPortData)
        {
            TWPortData portData = (TWPortData)selected;
            service = portData.getServiceData().getName().toString();
            port = portData.getName().toString();
            address = portData.getAddress();
            //The operation properties stay empty as no operation is selected
        }
        else if (selected instanceof TWServiceData)
        {
            //Clear the property sheet as there is no port/operation data
            TWServiceData serviceData = (TWServiceData)selected;
            service = serviceData.getName().toString();           
        }
        else if (selected instanceof String && "<none>".equals(selected))
        {
            //Clear the property sheet as there is no port/operation data
        }


        if (logger.isDebugEnabled())
        {
            logger.debug("Selected operation : " + "\n"+ 
                         service + "\n"+ 
                         port + "\n"+ 
                         operation + "\n"+ 
                         address);
        }
        
        // Commands run only when the service, port or operation differs from the stored one. The
        // address and parameters are not compared, so reselecting the same operation changes
        // nothing.
        if (connectorConfig != null
            && (!service.equals(connectorConfig.getServiceName())
                || !port.equals(connectorConfig.getPortName()) || !operation.equals(connectorConfig.getOperationName())))
        {
            try
            {
                ChangeWSConfigCommand command = new ChangeWSConfigCommand(connectorConfig,
                                                                          operation,
                                                                          port,
                                                                          service,
                                                                          address,
                                                                          inputParameters,
                                                                          outputParameters);
                
                // Order matters: the configuration is updated first, and the connector definition
                // is then rewritten from the serialized XML of config.
                getEditor().executeCommand(command);

                //update the config string in the model object
                getEditor()
                        .executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config
                                .toXML())));
            }
            catch (AlraNoException e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }
    
    private ConnectorParameter retrieveConnector(TWOperationParameterData operationParameterData)
    {
        // Name and type are the full qualified-name strings. The description is the local part,
        // with " [SOAP Header]" added for header parameters; a header parameter with local part
        // auth becomes "auth [SOAP Header]".
        ConnectorParameter connectorParameter = new ConnectorParameter();
        connectorParameter.setName(operationParameterData.getName().toString());
        connectorParameter.setType(operationParameterData.getType().toString());
        connectorParameter.setDescription(operationParameterData.isHeader() ? 
        		                          (operationParameterData.getName().getLocalPart() + " [SOAP Header]") : 
        		                          operationParameterData.getName().getLocalPart());
        return connectorParameter;
    }

    private void discoverServiceData(String discoveryLocation, String username, String password, FinishCallback callback)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Discover service data for URI :  " + discoveryLocation);
        }
        // A non-empty location schedules a background job; the WSDL data, configuration, view and
        // callback are updated only when the job reports back through doUpdateUI.
        if(discoveryLocation != null && discoveryLocation.length()>0){
	        DiscoverWSDLDataJob discoverWSDLDataJob =
	            
	            new DiscoverWSDLDataJob(discoveryLocation,username,password)
	            
	            {
	            
		            protected void doUpdateUI(TWWSDLData serverOperationObject)
		            {
		                // The discovered data is stored on the controller, the configuration and
		                // the view, and only then is the callback run, so
		                // autoCreateComplexTypesDoWork sees the new wsdlData.
		                wsdlData = serverOperationObject;
		                config.setWSDLData(wsdlData);
		                view.updateWSDLData(wsdlData);
		            	if(callback != null) callback.onFinish();
		            }
	            	
	            };
	        discoverWSDLDataJob.schedule();
        }
        else
        {
        	// Clear the data
        	wsdlData = null;
        	// An empty location clears the data right away, and the callback runs at once, in this
        	// same call.
        	this.view.updateWSDLData(null);
        	if(callback != null) callback.onFinish();
        }
    }

	/**
	 * Process property changed event.
	 * 
	 * @param editor Editor that caused the change
	 * @param oldValue Old property value.
	 * @param newValue New property value.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor,
			Object oldValue, Object newValue) {
		try
        {
            // The operations editor is handled by the combo listener, so it gets no property
            // command here, but the definition is still rewritten below.
            if (!"operations".equals(editor.getName()))
            {
            	// password must be set in config, then returned chosen mode
            	if ("httpPassword".equals(editor.getName()))
            	{            		
            		// The password editor reports a mode switch as an Integer and a typed value as
            		// text. Each is written straight into the configuration without a property
            		// command, and the choice between pointy-hash and free-text storage depends on
            		// the editor that raised the change.
            		if(newValue instanceof Integer)
            		{
            			config.setHttpPasswordMode( (Integer) newValue);
            		}
            		else if (editor instanceof PointyHashPropertyEditor)
            		{
            			config.setHttpPassword(newValue.toString());
            		}
            		else if (editor instanceof FreeTextPropertyEditor)
            		{
            			config.setFreeTextHttpPassword(newValue.toString());
            		}
            	}
        		else
        		{
        			
        			// Every other editor's change goes through a ChangePropertyCommand on that
        			// editor's model object.
        			getEditor().executeCommand(
        					new ChangePropertyCommand(getPropertyModelObject(editor),
        							editor.getPropertyName(), oldValue, newValue));
        		}                
            }
            //update the config string in the model object
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config
                    .toXML())));
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
	}

    /**
     * Dialog to discover the WSDL data
     * 
     */
    public class DiscoverWSDLDialog extends Dialog
    {
        /**
         * Button ids passed to createButton and compared in buttonPressed.
         */
        public static final int CANCEL_ID = 0;

        public static final int DISCOVER_ID = 1;

        private Button isProtected;
        /**
         * Initial values default to empty strings because the constructor replaces only non-null
         * arguments, and SWT's Text.setText rejects null.
         */
        private boolean initialIsProtected = false;

        private Text uri;
        private String initialUri = "";

        private Text username;
        private String initialUser = "";

        private Text password;
        private String initialPassword = "";
        
        /**
         * Run after discovery finishes; null when the discovery button opens the dialog.
         */
        private FinishCallback callback = null;

        /**
         * Captured in buttonPressed before the dialog closes, since the widgets cannot be read
         * after closing. If the window is closed without a button, they keep these defaults: false
         * and null.
         */
        private boolean finalIsProtected = false;

        private String finalUserName = null;

        private String finalPassWord = null;
        
        private String finalWsdlUri = null;

        public DiscoverWSDLDialog(Shell parentShell, String initialUri, boolean initialIsProtected, String initialUser, String initialPassword, FinishCallback callback)
        {
            super(parentShell);
            if(initialUri != null )
            {
                this.initialUri = initialUri;
            }
            this.initialIsProtected = initialIsProtected;
            if(initialUser != null )
            {
                this.initialUser = initialUser;
            }
            if(initialPassword != null )
            {
                this.initialPassword = initialPassword;
            }
            this.callback = callback;
        }
        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(Messages.WSConnectorImplTabController_shellText_1);
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite composite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            // Two columns pair each label with its control; the text fields get a 400-pixel width
            // hint.
            layout.numColumns = 2;
            
            Label uriLabel = new Label(composite, SWT.WRAP);
            uriLabel.setText(Messages.WSConnectorImplTabController_uriLabel);
            uriLabel.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            
            uri = new Text(composite, SWT.BORDER | SWT.SINGLE);
            uri.setLayoutData(new GridData(400,SWT.DEFAULT));
            uri.setText(initialUri);
            
            Label isProtectedLabel = new Label(composite, SWT.WRAP);
            isProtectedLabel.setText(Messages.WSConnectorImplTabController_isProtectedLabel);
            isProtectedLabel.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            
            isProtected = new Button(composite, SWT.CHECK);
            isProtected.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            isProtected.setSelection(this.initialIsProtected);
            isProtected.addSelectionListener(new SelectionListener(){

    			public void widgetDefaultSelected(SelectionEvent e) {
    				setInputFieldState();
    			}

                public void widgetSelected(SelectionEvent e) {
    				setInputFieldState();
    			}
            });
                
            Label userLabel = new Label(composite, SWT.WRAP);
            userLabel.setText(Messages.WSConnectorImplTabController_userLabel);
            userLabel.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            
            username = new Text(composite, SWT.BORDER | SWT.SINGLE);
            username.setLayoutData(new GridData(400,SWT.DEFAULT));
            username.setText(initialUser);
            // The user and password fields start disabled when the WSDL is not marked protected,
            // and setInputFieldState keeps them in step with the checkbox.
            if(!initialIsProtected) username.setEnabled(false);
            
            Label passwordLabel = new Label(composite, SWT.WRAP);
            passwordLabel.setText(Messages.WSConnectorImplTabController_passwordLabel);
            passwordLabel.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            
            password = new Text(composite, SWT.BORDER | SWT.SINGLE);
            password.setLayoutData(new GridData(400,SWT.DEFAULT));
            password.setEchoChar('*');
            password.setText(initialPassword);
            if(!initialIsProtected) password.setEnabled(false);
            
            return composite;
        }
        
        /*
         * Set the state of the username and password field based on the isProtected button selection.
         */
        protected void setInputFieldState()
        {
            if(isProtected.getSelection())
            {
                username.setEnabled(true);
                password.setEnabled(true);
            }
            else
            {
                username.setEnabled(false);
                password.setEnabled(false);
            }
            
        }
        
        protected void createButtonsForButtonBar(Composite parent)
        {
            createButton(parent, DISCOVER_ID, Messages.Button_text_discover, true);
            createButton(parent, CANCEL_ID, Messages.Button_text_cancel, false);
        }
        
        protected void buttonPressed(int buttonId)
        {
            // Discovery is only scheduled here; the job runs in the background, so the dialog
            // closes without waiting for its result.
            if(buttonId == DISCOVER_ID) 
            {
            	// This is set only on Discover, before discovery starts.
            	// autoCreateComplexTypesDoWork then uses it in place of the URI editor's value, so the
            	// last URI discovered here wins over the tab's field.
            	lastDiscoveredURI = uri.getText();
            	// Credentials are sent only when protected, and the password is encrypted first;
            	// an unprotected discovery passes null user and password.
            	if(isProtected.getSelection())
            	{
                    String user = username.getText();
                    String pword = password.getText();
            		//need to encrypt password before submitting to discovery
            		discoverServiceData(uri.getText(), user, 
            				CipherHelper.getAlranoInstance().encrypt(pword), callback);
            	}
            	else
            	{
                    discoverServiceData(uri.getText(), null, null, callback);
            	}
            }
            
            // Update the return values
            finalIsProtected = isProtected.getSelection();
            finalUserName = username.getText();
            finalPassWord = password.getText();
            finalWsdlUri = uri.getText();
            super.close();
        }

        public boolean getFinalIsProtected()
        {
            return finalIsProtected;
        }

        public String getFinalUserName()
        {
            return finalUserName;
        }

        public String getFinalPassWord()
        {
            return finalPassWord;
        }
        
        public String getFinalWsdlUri()
        {
        	return finalWsdlUri;
        }
    }    
    
    /**
     * Dialog to view the WSDL in a browser
     * 
     */
    public class ViewWSDLDialog extends Dialog
    {
        public static final int CANCEL_ID = 0;

        public static final int VIEW_ID = 1;

        private Text uri;
        private String initialUri=null;

        /**
         * Holds the URI to show, which the view button may already have evaluated from a
         * pointy-hash expression.
         */
        public ViewWSDLDialog(Shell parent, String URI)
        {
        	super(parent);
        	initialUri = URI;
        }


        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(Messages.WSConnectorImplTabController_shellText_2);
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite composite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            layout.numColumns = 2;
            
            Label uriLabel = new Label(composite, SWT.WRAP);
            uriLabel.setText(Messages.WSConnectorImplTabController_uriLabel);
            uriLabel.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,false,false,1,1));
            
            uri = new Text(composite, SWT.BORDER | SWT.SINGLE);
            uri.setLayoutData(new GridData(400,SWT.DEFAULT));
            uri.setText(initialUri);
            
            return composite;
        }
        
       
        protected void createButtonsForButtonBar(Composite parent)
        {
            createButton(parent, VIEW_ID, Messages.Button_text_view, true);
            createButton(parent, CANCEL_ID, Messages.Button_text_cancel, false);
        }
        
        protected void buttonPressed(int buttonId)
        {
            // View opens the URI in the browser through BrowserControl; either button then closes
            // the dialog.
            if(buttonId == VIEW_ID)
            {
                BrowserControl.displayURL(uri.getText());
            }
            super.close();
        }
        

    }    


    /**
     * Passed from autoCreateComplexTypes through DiscoverWSDLDialog to discoverServiceData;
     * onFinish runs after the discovered data is stored, or at once when the discovery URI is
     * empty.
     */
    public interface FinishCallback
    {

    	public void onFinish();

    }
    
}

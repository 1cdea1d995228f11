/*
 * Drives the mapping tab of a web service connector editor. It binds the selected service item's
 * connector and its SOAP configuration to a view that is built on first use, and turns each edit
 * into editor commands that also rewrite the connector's stored definition. Each of the view's two
 * auto-map links first fetches WSDL data in a scheduled job, using the configuration's URI and
 * HTTP credentials. The job's callback then maps the input or output parameter list against that
 * data. The config field is shared with the view, which replaces it through setConfig whenever it
 * rebuilds its rows, and setModel must run before any edit or auto-map because those read
 * itemModel, connector and config.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapWSConnectorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.ae.WSConnectorAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class WSConnectorMappingTabController extends WSConnectorMappingTabControllerAG {
    private static Logger logger = Logger.getLogger(WSConnectorMappingTabController.class);
    private TWProcessItem itemModel;
    private WSConnectorAE connectorAE;
    private WSConnector connector;
    /**
     * Shared with the view: WSConnectorMappingTabView.set_connectorConfig replaces it through
     * setConfig, and every edit serializes it into the connector definition.
     */
    private SOAPConnectorConfiguration config;
    private WSConnectorMappingTabView view;
    /**
     * Written by the discovery job's doUpdateUI and read by executeAutoMapping; it holds the last
     * discovered data, or null until a discovery completes.
     */
    private TWWSDLData wsdlData;

    protected PropertyView getPropertyView() {
        return view;
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * Builds the view and wires its listeners only on the first call; later calls return the same
     * control and ignore the parent they pass.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new WSConnectorMappingTabView(toolkit, this);
            view.setAdapter(this);

            view.createControl(parent);

            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Runs two commands in order: the property change, then a definition rewrite serialized from
     * config after the first command has run. Any failure is logged and reported, and if the first
     * command throws, the definition is not rewritten.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        try {
            getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * The model must be a WSConnectorAE that is also a ServiceItemAE whose item's component is a
     * WSConnector, or the casts throw. itemModel is updated before the config is read, so it
     * points at the new item even when the method returns early.
     */
    public void setModel(Object model) {
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        WSConnector newConnector = (WSConnector) itemModel.getTWComponentPO();
        try {
            config = newConnector.getConnectorConfig();
        } catch (Exception e) {
            // the previous connector and config stay bound together
            logger.error("Exception in setModel()", e);
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        connector = newConnector;

        setBeans(connector, config);

        connectorAE = (WSConnectorAE) model;
    }

    /**
     * Called by the view when it rebuilds its rows, so later edits and WSDL lookups use that
     * configuration.
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig) {
        this.config = connectorConfig;
    }

	protected void addViewListeners() {
		super.addViewListeners();

		// Both links take the same path: the mapping runs only inside the discovery callback, so
		// it uses the freshly fetched wsdlData rather than an earlier one.
		view.getConnectorInputAutoMap().addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent arg0) {
				generateWSDLData(new WSConnectorImplTabController.FinishCallback() {
					public void onFinish() {
						executeAutoMapping(view.getInputParameterMappings());
					}
				});


			}

			public void linkEntered(HyperlinkEvent arg0) {}

			public void linkExited(HyperlinkEvent arg0) {}
		});

		view.getConnectorOutputAutoMap().addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent arg0) {
				generateWSDLData(new WSConnectorImplTabController.FinishCallback() {
					public void onFinish() {
						executeAutoMapping(view.getOutputParameterMappings());
					}
				});
			}

			public void linkEntered(HyperlinkEvent arg0) {}

			public void linkExited(HyperlinkEvent arg0) {}
		});
	}

    /**
     * Maps the given parameters against wsdlData through an editor command, with a type context
     * built from the versioning context of the process item's parent. Only AlraNoException is
     * caught; other exceptions propagate to the caller, which is the discovery callback.
     */
    private void executeAutoMapping(List<ConnectorParameter> parameters){

        try{
            XMLTypeDescriptorContext xmlTypeDescriptorContext = new XMLTypeDescriptorContext(itemModel.getParent().getVersioningContext());
            getEditor().executeCommand(new AutoMapWSConnectorCommand(parameters, connector.getParent().getParent(), wsdlData, xmlTypeDescriptorContext));
            // Passing connectorConfig through the view rebuilds the rows and replaces the
            // controller's config, then the definition string is rewritten from the same object.
            // Errors here are logged and reported to the user.
            view.set_connectorConfig(connectorConfig);
            connector.setDefinition(XMLUtilities.getXMLAsString(connectorConfig.toXML()));
        }
        catch (AlraNoException e) {
            logger.error(e.getMessage(), e);
            AEPlugin.getAEPlugin().handleException(e);
        }
    }


	@SuppressWarnings("restriction")
	public TWWSDLData generateWSDLData(final WSConnectorImplTabController.FinishCallback callBack){
		String wsdlURI = config.getWsdlURI();
		String user = config.getHttpUsername();
		// Mode 0 takes the free text password; any other mode takes the stored password.
		String password = config.getHttpPasswordMode() == 0 ? config.getFreeTextHttpPassword() : config.getHttpPassword();
		HashMap<String, String> values = CollectionsFactory.newHashMap();
		values.put("uri", wsdlURI);
		values.put("user", user);
		// Only in mode 1 is the password wrapped in pointy hashes and evaluated along with uri and
		// user. In other modes only uri and user are evaluated, and the password is used as read.
		boolean pointyHashPassword = (config.getHttpPasswordMode() == 1);
		if (pointyHashPassword) {
			values.put("password", WSConnectorJSUtils.wrapWithExpressionPointyHashes(password));
		}
		WSConnectorJSUtils.evaluateJSValues(itemModel.getParent(), values);
		if (pointyHashPassword) {
			password = values.get("password");
		}
		// A null password stays null; any other value is encrypted before it is handed to the job.
		password = password != null ? CipherHelper.getAlranoInstance().encrypt(password) : null;

		// The job receives the evaluated uri and user, not the raw config values.
		final DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(values.get("uri"),
				values.get("user"), password) {
			@Override
			protected void doUpdateUI(TWWSDLData serverOperationObject) {
				wsdlData = serverOperationObject;
				callBack.onFinish();
			}
		};
		discoverWSDLDataJob.schedule();
		// Returns wsdlData as it stands right after scheduling, which may still be the previous
		// result. The new data reaches callers only through the callback.
		return wsdlData;
	}


    public WSConnectorAE getConnectorAE() {
        return connectorAE;
    }
}

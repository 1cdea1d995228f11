/*
 * Drives the mapping tab of an ILOG connector editor. It binds the connector and its SOAP
 * configuration to a lazily built view, and it turns each property edit into editor commands. It
 * also wires the view's two auto-map links. A click on either link resolves the WSDL location,
 * user and password, schedules a discovery job, and auto-maps the input or output parameters once
 * the job hands back its WSDL data. The config field is shared with the view, which replaces it
 * through setConfig whenever the view is given a new configuration.
 */
package com.alvilin.client.ae.forms.ilogconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.ilogconnector.autogen.ILOGConnectorMappingTabControllerAG;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorJSUtils;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapWSConnectorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.ilogconnector.commands.ChangeILOGConnectorDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.ilogconnector.ae.ILOGConnectorAE;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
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

  public class ILOGConnectorMappingTabController
        extends ILOGConnectorMappingTabControllerAG
  {
    private static Logger logger = Logger.getLogger(ILOGConnectorMappingTabController.class);

    /**
     * Set by setModel; its parent supplies the versioning context for auto-mapping and the context
     * in which WSDL values are evaluated.
     */
    private TWProcessItem itemModel;
    private ILOGConnectorAE connectorAE;
    private ILOGConnector connector;
    private SOAPConnectorConfiguration config;
    private ILOGConnectorMappingTabView view;
    /**
     * Result of the most recent WSDL discovery; null until a discovery job has reported back, and
     * replaced by each later one.
     */
    private TWWSDLData wsdlData;

    @Override
    protected PropertyView getPropertyView()
    {
      return view;
    }

    public void doDispose()
    {
      // Disposes the view only if one was built; the field itself is not cleared.
      if (view != null)
      {
        view.dispose();
      }
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
      // The view is built only once; later calls return the same control and ignore parent and
      // toolkit.
      if (view == null)
      {
        view = new ILOGConnectorMappingTabView(toolkit, this);

        view.setAdapter(this);
        view.createControl(parent);
        // Runs after createControl, since it reads the view's auto-map links.
        addViewListeners();
      }
      return view.getControl();
    }

    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
      try
      {
        // Two commands run in order: the edited property is set on its model object, then the
        // connector definition is replaced with the XML of the current config.
        getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor
          .getPropertyName(), oldValue, newValue));
        getEditor().executeCommand(
          new ChangeILOGConnectorDefinition(connector, XMLUtilities.getXMLAsString(config
            .toXML())));
      }
      catch (Exception e)
      {
        // A failure in either command is logged and reported; if only the second fails, the first
        // has already been executed.
        logger.error(e.getMessage(), e);
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    /**
     * The model must be a ServiceItemAE that is also an ILOGConnectorAE, otherwise a
     * ClassCastException is thrown. If reading the configuration fails, the previous connector and
     * config stay bound together.
     */
    public void setModel(Object model)
    {
      itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
      ILOGConnector newConnector = (ILOGConnector) itemModel.getTWComponentPO();
      try
      {
        config = newConnector.getConnectorConfig();
      }
      catch (Exception e)
      {
        logger.error("Exception in setModel()", e);
        AEPlugin.getAEPlugin().handleException(e);
        return;
      }
      connector = newConnector;
      setBeans(connector, config);
      // connectorAE is assigned only after the config was read, so it also keeps its old value
      // when setModel returns early.
      connectorAE = (ILOGConnectorAE) model;
    }

    /**
     * Called by the view whenever it is given a new configuration, so WSDL discovery and property
     * edits use the config the view shows.
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig)
    {
      config = connectorConfig;
    }

    @Override
    protected void addViewListeners()
    {
      super.addViewListeners();

      // Each link first runs a WSDL discovery and maps only once its result has arrived; the
      // parameter list is read from the view at that moment, so it reflects rows rebuilt in
      // between.
      view.getConnectorInputAutoMap().addHyperlinkListener(new IHyperlinkListener()
      {
        public void linkActivated(HyperlinkEvent event)
        {
          generateWSDLData(new FinishCallback()
          {
            public void onFinish()
            {
              executeAutoMapping(view.getInputParameterMappings());
            }
          });
        }

        public void linkEntered(HyperlinkEvent event)
        {
        }

        public void linkExited(HyperlinkEvent event)
        {
        }
      });
      view.getConnectorOutputAutoMap().addHyperlinkListener(new IHyperlinkListener()
      {
        public void linkActivated(HyperlinkEvent event)
        {
          generateWSDLData(new FinishCallback()
          {
            public void onFinish()
            {
              executeAutoMapping(view.getOutputParameterMappings());
            }
          });
        }

        public void linkEntered(HyperlinkEvent event)
        {
        }

        public void linkExited(HyperlinkEvent event)
        {
        }
      });
    }

    /**
     * After the auto-map command, the configuration is pushed back into the view and written into
     * the connector definition directly, not through a command. A AlraNoException here is logged
     * and reported.
     */
    private void executeAutoMapping(List<ConnectorParameter> parameters)
    {
      try
      {
        XMLTypeDescriptorContext xmlTypeDescriptorContext = new XMLTypeDescriptorContext(itemModel
          .getParent().getVersioningContext());
        getEditor().executeCommand(new AutoMapWSConnectorCommand(
          parameters, 
          connector.getParent().getParent(),
          wsdlData, 
          xmlTypeDescriptorContext));

        // connectorConfig is the configuration bound to the view, not the config field; setting it
        // into the view also passes it to setConfig and rebuilds the mapping rows.
        view.set_connectorConfig(connectorConfig);
        connector.setDefinition(XMLUtilities.getXMLAsString(connectorConfig.toXML()));
      }
      catch (AlraNoException e)
      {
        logger.error(e.getMessage(), e);
        AEPlugin.getAEPlugin().handleException(e);
      }
    }

    public TWWSDLData generateWSDLData(final FinishCallback callBack)
    {
      // Location, user and password are all read from config, so setModel or setConfig must have
      // run before a link is clicked.
      String wsdlURI = config.getWsdlURI();
      String user = config.getHttpUsername();
      // Mode 0 takes the free-text password; any other mode takes the stored password.
      String password = config.getHttpPasswordMode() == 0 ? config.getFreeTextHttpPassword()
          : config.getHttpPassword();

      HashMap<String, String> values = CollectionsFactory.newHashMap();
      values.put("uri", wsdlURI);
      values.put("user", user);
      // Only in mode 1 is the password wrapped and put into the map, so only then is it evaluated
      // along with the URI and user; otherwise it is passed on unevaluated.
      boolean pointyHashPassword = config.getHttpPasswordMode() == 1;
      if (pointyHashPassword)
      {
        values.put("password", WSConnectorJSUtils.wrapWithExpressionPointyHashes(password));
      }

      // Evaluates the map's values against the item's parent; the URI, user and, in mode 1, the
      // password are read back from the map afterwards.
      WSConnectorJSUtils.evaluateJSValues(itemModel.getParent(), values);

      if (pointyHashPassword)
      {
        password = values.get("password");
      }

      // A null password stays null; any other value is encrypted before it goes to the job.
      password = password != null ? CipherHelper.getAlranoInstance().encrypt(password) : null;

      DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(
          values.get("uri"), values.get("user"), password)
      {
        @Override
        protected void doUpdateUI(TWWSDLData serverOperationObject)
        {
          // wsdlData is stored before the callback, so executeAutoMapping passes the newly
          // discovered data to the auto-map command.
          wsdlData = serverOperationObject;
          callBack.onFinish();
        }
      };
      discoverWSDLDataJob.schedule();

      // wsdlData is assigned in doUpdateUI, so callers that need the discovered data get it
      // through the callback.
      return wsdlData;
    }

    public ILOGConnectorAE getConnectorAE()
    {
      return connectorAE;
    }

    /**
     * Called once the discovery job has stored its result.
     */
    public static abstract interface FinishCallback
    {
      public abstract void onFinish();
    }

  }

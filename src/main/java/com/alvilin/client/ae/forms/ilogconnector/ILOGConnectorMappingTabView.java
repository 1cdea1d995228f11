/*
 * Shows an ILOG connector's SOAP configuration as two tables of input and output parameter mapping
 * rows, with a sync link above each table that the controller uses to start auto-mapping. When a
 * new configuration is set, the view first hands it to the controller, then lets the superclass
 * bind it, then rebuilds the rows from it. Changes to the connector's definition are compared with
 * the previous definition. The rows are rebuilt only when the two configurations do not match or
 * their inputs or outputs differ.
 */
package com.alvilin.client.ae.forms.ilogconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.ilogconnector.autogen.ILOGConnectorMappingTabViewAG;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

  public class ILOGConnectorMappingTabView
        extends ILOGConnectorMappingTabViewAG
        implements PropertyView
  {
    /**
     * These lists track the rows currently shown, in table order; setMapping replaces both lists
     * rather than clearing them.
     */
    private List<ConnectorParameter> inputParameterMappings;
    private List<ConnectorParameter> outputParameterMappings;
    private ILOGConnectorMappingTabController ctrl;
    private TWToolkit toolkit;

    private ImageHyperlinkFacade connectorInputAutoMap;
    private ImageHyperlinkFacade connectorOutputAutoMap;
    
    public List<ConnectorParameter> getInputParameterMappings()
    {
      return inputParameterMappings;
    }

    public List<ConnectorParameter> getOutputParameterMappings()
    {
      return outputParameterMappings;
    }

    public ImageHyperlinkFacade getConnectorInputAutoMap()
    {
      return connectorInputAutoMap;
    }

    public ImageHyperlinkFacade getConnectorOutputAutoMap()
    {
      return connectorOutputAutoMap;
    }

    public ILOGConnectorMappingTabView(TWToolkit twtoolkit, IAdaptable adapter)
    {
      // Only the other constructor sets ctrl, which set_connectorConfig forwards to.
      super(twtoolkit, adapter);
      inputParameterMappings = CollectionsFactory.newArrayList();
      outputParameterMappings = CollectionsFactory.newArrayList();
      toolkit = twtoolkit;
    }

    public ILOGConnectorMappingTabView(TWToolkit twtoolkit,
                                     ILOGConnectorMappingTabController ctrl)
    {
      super(twtoolkit);
      this.ctrl = ctrl;
      inputParameterMappings = CollectionsFactory.newArrayList();
      outputParameterMappings = CollectionsFactory.newArrayList();
      toolkit = twtoolkit;
    }

    @Override
    public void postInitGUI(Composite parent)
    {
      super.postInitGUI(parent);
      // Both links share one sync image and take their tooltips from the web service connector's
      // auto-map messages; the controller attaches their listeners.
      Image linkImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16);
      
      connectorInputAutoMap = createAutoMapHyperLink(getInputMappingSectionTextClient(),linkImage, 
                                    Messages.WSConnectorMappingTabView_processAutoMapInputParameters);
      connectorOutputAutoMap = createAutoMapHyperLink(getOutputMapSectionTextClient(),linkImage,
                                    Messages.WSConnectorMappingTabView_processAutoMapOutputParameters);
    }

    private ImageHyperlinkFacade createAutoMapHyperLink(Composite parent, Image image, String tooltip)
    {
      // Created with no style bits, wrapped in a facade and registered with the superclass through
      // addCustomFacade.
      ImageHyperlink autoMapLink = toolkit.createImageHyperlink(parent, SWT.NONE);
      autoMapLink.setImage(image);
      autoMapLink.setToolTipText(tooltip);
      ImageHyperlinkFacade facade = new ImageHyperlinkFacade(autoMapLink);
      addCustomFacade(facade);
      return facade;
    }

    @Override
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
      // The controller is updated first, so its config matches before the superclass binding and
      // the row rebuild run.
      ctrl.setConfig(connectorConfig);

      super.set_connectorConfig(connectorConfig);

      setMapping();
    }

    // properties changes
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      super.propertyChange(evt);

      String evtPropertyName = evt.getPropertyName();

      Object source = evt.getSource();
      // Only this view's connector's definition changes are handled here; every other event gets
      // only the superclass handling.
      if (connector == source && "definition".equals(evtPropertyName))
      {
        try
        {
          SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
          // The old configuration is parsed from the event's old value, while the new one is read
          // from the connector itself.
          oldElement.loadFromString((String) evt.getOldValue());

          SOAPConnectorConfiguration newElement = connector.getConnectorConfig();

          // A mismatch, or matching configurations with differing inputs or outputs, goes through
          // set_connectorConfig, which updates the controller and rebuilds the rows. Otherwise
          // only the superclass binds the new config, without calling the controller or rebuilding
          // rows.
          if (oldElement.match(newElement))
          {
            // matching configurations may still differ in their inputs or outputs
            boolean diff = oldElement.diffInputOutput(newElement);
            if (diff)
            {
              set_connectorConfig(newElement);
            }
            else
            {
              super.set_connectorConfig(newElement);
            }
          }
          else
          {
            set_connectorConfig(newElement);
          }
        }
        catch (AlraNoException e)
        {
          // A parse or read failure leaves this listener as an unchecked exception.
          throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
      }
    }

    // rebuilds the input and output mapping rows from the connector configuration
    private void setMapping()
    {
      // With no configuration bound, the rows and lists are left as they are.
      if (connectorConfig != null)
      {
        // clean INPUT
        for (ConnectorParameter par : inputParameterMappings)
        {
          // Each old parameter stops notifying this view. Row 0 is removed once for each tracked
          // parameter because every removal shifts the rest up: with three input rows, row 0 is
          // removed three times, emptying the table.
          par.removePropertyChangeListener(this);
          removeInputProcessParameterMappingRow(0);
        }

        for (ConnectorParameter par : outputParameterMappings)
        {
          par.removePropertyChangeListener(this);
          removeOutputProcessParameterMappingRow(0);
        }
        // New lists are created rather than cleared in place, so a list taken from a getter
        // earlier still holds the old parameters.
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();

        List<ConnectorParameter> input = connectorConfig.getInputParameters();
        // A null parameter list is treated as empty.
        if (input != null)
        {
          for (ConnectorParameter par : input)
          {
            createNewInputProcessParameterMappingRow(par);
            inputParameterMappings.add(par);
          }
        }

        List<ConnectorParameter> output = connectorConfig.getOutputParameters();
        if (output != null)
        {
          for (ConnectorParameter par : output)
          {
            createNewOutputProcessParameterMappingRow(par);
            outputParameterMappings.add(par);
          }
        }

        // Each table is refreshed once, after all of its rows have been added.
        updateInputProcessParameterMappingTableAfterRowChange();
        updateOutputProcessParameterMappingTableAfterRowChange();
      }
    }

    /**
     * Added or removed model objects are ignored here; the rows change only through setMapping.
     */
    @Override
    protected void dispatchObjectAdded(TWModelObject modelObject)
    {
    }

    @Override
    protected void dispatchObjectRemoved(TWModelObject modelObject)
    {
    }

  }

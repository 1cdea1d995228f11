/*
 * Shows a web service connector's input and output parameter mappings as table rows and adds an
 * auto-map link to each section. Rows are rebuilt from the connector configuration whenever
 * set_connectorConfig runs, which also hands that configuration to the owning controller. The two
 * lists mirror the rows, so the controller's auto-map reads the parameters currently shown.
 * Changes to the connector's definition arrive through propertyChange, which decides whether a
 * full rebuild is needed.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG;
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

public class WSConnectorMappingTabView extends WSConnectorMappingTabViewAG implements PropertyView {

    /**
     * These lists hold the same parameter objects as the table rows, in row order, and are
     * replaced by fresh lists on each rebuild.
     */
    private List<ConnectorParameter> inputParameterMappings;
    private List<ConnectorParameter> outputParameterMappings;
    private WSConnectorMappingTabController ctrl;
    private TWToolkit toolkit;
    private ImageHyperlinkFacade connectorInputAutoMap;
    private ImageHyperlinkFacade connectorOutputAutoMap;

	public List<ConnectorParameter> getInputParameterMappings() {
		return inputParameterMappings;
	}

	public List<ConnectorParameter> getOutputParameterMappings() {
		return outputParameterMappings;
	}

	public ImageHyperlinkFacade getConnectorInputAutoMap() {
		return connectorInputAutoMap;
	}

	public ImageHyperlinkFacade getConnectorOutputAutoMap() {
		return connectorOutputAutoMap;
	}

	public WSConnectorMappingTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
        // Both lists start empty, so the first setMapping call removes no rows.
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();
        this.toolkit = twtoolkit;
    }

    public WSConnectorMappingTabView(TWToolkit twtoolkit, WSConnectorMappingTabController ctrl) {
        super(twtoolkit);
        this.ctrl = ctrl;
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();
        this.toolkit = twtoolkit;
    }

	/**
	 * The auto-map getters return null until this method has run; both links share one image and
	 * differ only in section and tooltip.
	 */
	public void postInitGUI(Composite parent) {
		super.postInitGUI(parent);

		Image linkImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16);

		connectorInputAutoMap = createAutoMapHyperLink(getInputMappingSectionTextClient(),linkImage,  Messages.WSConnectorMappingTabView_processAutoMapInputParameters);
		connectorOutputAutoMap = createAutoMapHyperLink(getOutputMapSectionTextClient(), linkImage, Messages.WSConnectorMappingTabView_processAutoMapOutputParameters);
	}

	private ImageHyperlinkFacade createAutoMapHyperLink(Composite parent, Image image, String tooltip) {
		ImageHyperlink autoMapLink = toolkit.createImageHyperlink(parent, SWT.NONE);
		autoMapLink.setImage(image);
		autoMapLink.setToolTipText(tooltip);

	    ImageHyperlinkFacade facade  = new ImageHyperlinkFacade(autoMapLink);
	    addCustomFacade(facade);

		return facade;
	}

    /**
     * Order matters: the controller gets the config first, then the superclass call, and only
     * after that does setMapping rebuild rows from connectorConfig.
     */
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        ctrl.setConfig(connectorConfig);
        super.set_connectorConfig(connectorConfig);
        setMapping();
    }

    /**
     * When the connector's definition changes, the mapping rows are rebuilt through <code>set_connectorConfig()</code>
     * only if the new configuration differs from the old one in its inputs or outputs; otherwise only the
     * configuration itself is updated.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        // Only definition changes fired by this view's connector are handled here; all other
        // events go only to the superclass.
        if ((connector == source) && ("definition".equals(evtPropertyName))) {
            try {
                SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
                // The old configuration is parsed from the event's old definition string, while
                // the new one is read back from the connector.
                oldElement.loadFromString((String) evt.getOldValue());
                SOAPConnectorConfiguration newElement = connector.getConnectorConfig();
                if (oldElement.match(newElement)) {
                    boolean diff = oldElement.diffInputOutput(newElement);
                    if (diff) {
                        set_connectorConfig(newElement);
                    } else {
                        // This branch skips ctrl.setConfig and setMapping, so the controller keeps
                        // its previous config object and the existing rows and lists stay as they
                        // were.
                        super.set_connectorConfig(newElement);
                    }
                } else {
                    set_connectorConfig(newElement);
                }
            } catch (AlraNoException e) {
                // propertyChange cannot declare checked exceptions, so the failure is rethrown
                // unchecked.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
    }

    /**
     * Does nothing while connectorConfig is null. Each old row is removed at index 0 once per list
     * entry, so a list of three removes row 0 three times and empties the table; this relies on
     * each list matching its table's length. Listeners are detached from the old parameters before
     * their rows go.
     */
    private void setMapping() {
        if (connectorConfig != null) {
            for (ConnectorParameter par : inputParameterMappings) {
                par.removePropertyChangeListener(this);
                removeInputProcessParameterMappingRow(0);
            }
            for (ConnectorParameter par : outputParameterMappings) {
                par.removePropertyChangeListener(this);
                removeOutputProcessParameterMappingRow(0);
            }
            inputParameterMappings = CollectionsFactory.newArrayList();
            outputParameterMappings = CollectionsFactory.newArrayList();
            // A null parameter list leaves that table empty while the other is still filled.
            List<ConnectorParameter> input = connectorConfig.getInputParameters();
            if (input != null) {
                for (ConnectorParameter par : input) {
                    createNewInputProcessParameterMappingRow(par);
                    inputParameterMappings.add(par);
                }
            }
            List<ConnectorParameter> output = connectorConfig.getOutputParameters();
            if (output != null) {
                for (ConnectorParameter par : output) {
                    createNewOutputProcessParameterMappingRow(par);
                    outputParameterMappings.add(par);
                }
            }
            // Each table is refreshed once, after all of its rows have been recreated.
            updateInputProcessParameterMappingTableAfterRowChange();
            updateOutputProcessParameterMappingTableAfterRowChange();
        }
	}

	/**
	 * Adding or removing model objects leaves the rows untouched; rows change only through
	 * set_connectorConfig.
	 */
	protected void dispatchObjectAdded(TWModelObject modelObject) {
	}

	protected void dispatchObjectRemoved(TWModelObject modelObject) {
	}

}

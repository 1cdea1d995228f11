package com.alvilin.component.wsconnector.persistence;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.wsconnector.persistence.autogen.WSConnectorAutoGen;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class WSConnector extends WSConnectorAutoGen {

    private static Logger logger = Logger.getLogger(WSConnector.class);

    public static final String END_STATE_ID = "Out";
    /**
     * Resolved once from configuration when the class loads. Configuration changes after that do
     * not affect the label.
     */
    public static final String END_STATE_LABEL =
            TWConfiguration.getInstance().getCommon().getProcessItemComponents()
                    .getComponentByName("WSConnector")
                    .getParameterValue("EndStateName");

    /**
     * Parsed caches of the definition. They are transient, so after deserialization they are null
     * and are rebuilt on first use.
     */
    private transient Element connectorDefinition;
    private transient SOAPConnectorConfiguration connectorConfig;
    private transient String parsedDefinition;

    /**
     * Every new connector starts with the XML of a default SOAPConnectorConfiguration, with its
     * root element renamed to config. Failures surface as a runtime exception.
     */
    public WSConnector() {
        try {
            SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
            Element configElement = config.toXML();
            configElement.setName("config");
            String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
            setDefinition(def);
        } catch (AlraNoException e) {
            logger.error(e.getMessage(), e);
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @Override
    protected boolean updateDependencyAttachedProcessRef(
            Map<Reference, Reference> dependencyUpdates,
            Reference id) {
        // Always false: this connector has no attached process reference to update.
        return false;
    }

    /**
     * Returns a persistence clone of this PO.
     *
     * @return a persistence clone of this PO
     */
    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
        // The clone is built through the constructor, then the default definition is overwritten
        // with this one. A new GUID keeps the clone distinct. Record state is set to 1.
        WSConnector cloning = new WSConnector();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(this.definition);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.setRecordState(1);

        return cloning;
    }

    /**
     * Returns a single-element list with the end state for connecting the flow.
     *
     * @return a single-element list with the end state for connecting the flow
     * @throws AlraNoException if an error occurs
     */
    @Override
    public List<EndState> getEndStates()
            throws AlraNoException {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove end states.
        return Arrays.asList(new EndState[]{
                new EndState(END_STATE_ID, END_STATE_LABEL)
        });
    }

    /**
     * Reports whether all required fields are complete; always false for this connector.
     *
     * @return false
     */
    @Override
    public boolean requiredFieldsFilled() {
        return false;
    }

    public SOAPConnectorConfiguration getConnectorConfig() throws AlraNoException {
        // Built from the parsed definition. Later calls return the cached configuration until a
        // definition not written from it is set, and any parse failure is wrapped as a AlraNoException.
        try {
            Element element = getDefinitionAsElement();
            if (connectorConfig == null) {
                connectorConfig =
                        SOAPConnectorConfiguration.valueOf(element);
            }
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
        return this.connectorConfig;
    }

    public Element getDefinitionAsElement() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("getDefinitinAsElement() , definition = " + getDefinition());
        }
        // The definition string is parsed on first access and again whenever it changes. Malformed
        // XML propagates as an exception from the builder.
        String def = getDefinition();
        if (connectorDefinition == null || !Objects.equals(def, parsedDefinition)) {
            StringReader reader = new StringReader(def);
            SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
            Document doc = builder.build(reader);

            connectorDefinition = doc.getRootElement();
            parsedDefinition = def;
            // A definition written from the cached configuration keeps it, so the step's tabs go
            // on editing the one object; any other definition (an undo, a load) is read again.
            if (connectorConfig != null && !def.equals(XMLUtilities.getXMLAsString(connectorConfig.toXML()))) {
                connectorConfig = null;
            }
        }
        return connectorDefinition;
    }

}

/*
 * Holds one connector definition behind the editor model interface and reads its id and name from
 * it on each call. setModelObject replaces the held connector, so the getters follow the last
 * object set; the model type is always the fixed Connector string.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the SOAP connector editor edits: the connector with its configuration.
 */
public class SOAPConnectorAEModel implements AEEditorModel<POType.Connector>
{
    public static final String CONNECTOR_MODEL_TYPE = "Connector";

    private ConnectorDef connector;

    /**
     * A null connector is stored as given, and getId and getName then throw NullPointerException.
     */
    public SOAPConnectorAEModel(ConnectorDef connector)
    {
        this.connector = connector;
    }

    public Object getId()
    {
        return connector.getId();
    }

    public TWModelObject getModelObject()
    {
        return connector;
    }

    public void setModelObject(TWModelObject model)
    {
        // Passing anything other than a ConnectorDef throws ClassCastException here.
        this.connector = (ConnectorDef) model;
    }

    public String getModelType()
    {
        return CONNECTOR_MODEL_TYPE;
    }

    public String getName()
    {
        return connector.getName();
    }

    public ConnectorDef getConnector()
    {
        return connector;
    }
}

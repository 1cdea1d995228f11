package com.alvilin.client.ae.sm.forms.service.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * The service editor's model: the service, whose diagram the editor shows and changes, and the
 * step a run being debugged stands at (its token).
 */
public class TWServiceModel implements AEEditorModel<POType.TWProcess>
{
    public static final String SERVICE_MODEL_TYPE = "Service";

    private TWProcess service;

    private ID<POType.ProcessItem> itemWithToken;

    public TWServiceModel(TWProcess service)
    {
        this.service = service;
    }

    public TWProcess getService()
    {
        return service;
    }

    public Object getId()
    {
        return service.getId();
    }

    public TWModelObject getModelObject()
    {
        return service;
    }

    public void setModelObject(TWModelObject model)
    {
        service = (TWProcess) model;
    }

    public String getModelType()
    {
        return SERVICE_MODEL_TYPE;
    }

    public String getName()
    {
        return service.getName();
    }

    /** The step a debugged run stands at; null while none does. */
    public ID<POType.ProcessItem> getItemWithToken()
    {
        return itemWithToken;
    }

    public void setItemWithToken(ID<POType.ProcessItem> itemWithToken)
    {
        this.itemWithToken = itemWithToken;
    }
}

package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * Exports and imports web services: their operations are the operation elements of the web
 * service's own XML (toXML), read back by its overlay.
 */
public class WebServiceHandler extends SimpleExportHandler<POType.WebService, WebService>
{
    public WebServiceHandler()
    {
        super(WebServiceFactory.getInstance().getAdapter(), POType.WebService);
    }

    @Override
    protected void exportParts(WebService po, Element element) throws Exception
    {
        for (Object o : po.toXML().getChildren("operation"))
        {
            element.addContent((Element) ((Element) o).clone());
        }
    }

    @Override
    protected void readParts(WebService po, Element element) throws Exception
    {
        po.overlay(element);
    }
}

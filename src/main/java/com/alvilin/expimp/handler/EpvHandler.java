/*
 * Writes each variable of an exposed process value as an epvVar part element.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * Exports and imports exposed process values: each of their variables is an epvVar element.
 */
public class EpvHandler extends SimpleExportHandler<POType.Epv, Epv>
{
    public EpvHandler()
    {
        super(EpvFactory.getInstance().getAdapter(), POType.Epv);
    }

    @Override
    protected void exportParts(Epv po, Element element) throws Exception
    {
        for (EpvVar var : po.getEpvVars())
        {
            exportPart(element, "epvVar", var);
        }
    }

    @Override
    protected void readParts(Epv po, Element element) throws Exception
    {
        // The stored variables are cleared and rebuilt, one per epvVar element in file order; ids
        // are not matched.
        po.getEpvVars().clear();
        for (Object o : element.getChildren("epvVar"))
        {
            EpvVar var = po.addEpvVar();
            readProperties(var, (Element) o);
            // The state is set only after the properties of the element have been read.
            var.setRecordState(1);
        }
    }
}

package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Exports and imports coach and scoreboard layouts: their parameters are the propertiesXML property.
 */
public class LayoutHandler extends SimpleExportHandler<POType.Layout, Layout>
{
    public LayoutHandler()
    {
        super(LayoutFactory.getInstance().getAdapter(), POType.Layout);
    }
}

package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

/**
 * Creates web services, and finds and saves them through the persistence services.
 */
public class WebServiceFactory extends AbstractLibraryPOFactory<POType.WebService, WebService>
{
    private static final WebServiceFactory instance = new WebServiceFactory();

    private WebServiceFactory()
    {
        super(POType.WebService);
    }

    public static WebServiceFactory getInstance()
    {
        return instance;
    }

    /** A new web service (record state 1: added) with a new GUID, not yet saved. */
    @Override
    public WebService create()
    {
        WebService webService = new WebService();
        webService.setRecordState(1);
        webService.setGuid(GUID.generateGUID());
        return webService;
    }

    /** The web service the reference leads to from the context; throws when there is none. */
    public WebService findByPrimaryKey(VersioningContext context, Reference<POType.WebService> reference) throws AlraNoException
    {
        ResolvedID<POType.WebService> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }
}

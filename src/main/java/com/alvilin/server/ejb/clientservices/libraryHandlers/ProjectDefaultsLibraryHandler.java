/*
 * Library handler for project defaults. It supplies the ProjectDefaultsFactory singleton as its
 * factory and POType.ProjectDefaults as the key LibraryHandlerFactory registers it under.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.AbstractLibraryPOFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.POType;

public class ProjectDefaultsLibraryHandler extends VersionedLibraryHandler<POType.ProjectDefaults,ProjectDefaults>
{
    protected AbstractLibraryPOFactory<POType.ProjectDefaults,ProjectDefaults> getFactory()
    {
        // The factory's declared type does not match the generic signature, so it is returned
        // through a raw-type cast.
        return (AbstractLibraryPOFactory)ProjectDefaultsFactory.getInstance();
    }

    public POType.ProjectDefaults getPOType()
    {
        return POType.ProjectDefaults;
    }
}

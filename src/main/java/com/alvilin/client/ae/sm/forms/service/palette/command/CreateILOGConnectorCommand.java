/*
 * Creates an ILOGConnector process item inside the given service, giving it a fresh random GUID
 * and its default values, and returns it to the caller.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Logger;

public class CreateILOGConnectorCommand extends CreateServiceItemCommandImpl
{

    private static final Logger logger = Logger.getLogger(CreateILOGConnectorCommand.class);

    public TWProcessItem createServiceItem( TWModelObject service, String name, int x, int y ) throws AlraNoException
    {
        // The guard skips building the concatenated message when debug logging is off.
        if( logger.isDebugEnabled() )
            logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y );
        
        // The cast requires the service to be a TWProcess; any other model object throws
        // ClassCastException before an item is created.
        TWProcessItem newObject = ((TWProcess)service).createProcessItemForTWComponent("ILOGConnector", name);
        newObject.setGuid( TWUUID.newUUID().toString() );
        newObject.assignDefaultValues();
        return newObject;
    } 

}

package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.ae.server.ServerNodeImpl;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A designer-like client in its own JVM: logs in as args[0] with password args[1] and prints the
 * names of the items of the tip of branch args[2], read through ClientServices over IIOP (started
 * with the naming settings of ClientServicesTest); with args[3], through the designer's node of the
 * server of that provider URL.
 */
public class RemoteLibraryClient
{
    public static void main(String[] args) throws Exception
    {
        ServiceLocator.setDefaultUser(args[0]);
        ServiceLocator.setDefaultPassword(args[1]);
        try
        {
            ClientServicesDelegate services = ClientServicesDelegateFactory.getInstance().newInstance();
            if (args.length > 3)
            {
                Server server = new Server();
                server.setProviderUrl(args[3]);
                services = ServerNodeImpl.newInstance(server).getClientServices();
            }
            for (TWTreeElement element : services.getLibrary(VersioningContext.forTipOfBranch(ID.fromExternalString(args[2]))))
            {
                System.out.println("item: " + element.getName() + " " + element.getTags());
            }
        }
        catch (Exception e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }
}

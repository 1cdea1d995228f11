/*
 * Static helpers that send a server removal or an offline request through the given service. On
 * success, each one sends the repository panel to the page named by the single token SERVERS; on
 * failure, it shows an ExceptionPopup. Both return at once, without waiting for the result.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;

import java.util.ArrayList;
import java.util.List;

public class ServerOps {

    public static void removeOfflineServer( ObjectManagementServiceWrapper objectService, ClientServer server )
    {
        objectService.remove( server, new AsyncCallback() {

            @Override
            public void onFailure( Throwable caught )
            {
                ExceptionPopup.showException( caught, RepoUtils.getMessages().getString( "removeServerFailureMessage" ) );
            }


            @Override
            public void onSuccess( Object result )
            {
                // After a successful removal, it navigates away to the SERVERS page.
                List<String> tokens = new ArrayList<String>( 1 );
                tokens.add( "SERVERS" );
                Repository.getRepositoryPanel().goToPage( tokens );
            }
        } );
    }

    
    public static void takeServerOffline( ObjectManagementServiceWrapper objectService, ClientServer server )
    {

        objectService.takeOffline( server, new AsyncCallback() {

            @Override
            public void onFailure( Throwable caught )
            {
                // This failure message is a fixed string, while the removal's message comes from
                // the messages bundle.
                ExceptionPopup.showException( caught, "failed to take server offline." );
            }


            @Override
            public void onSuccess( Object result )
            {
                // Same navigation as after removal, so the page is rebuilt with the server's new
                // state.
                List<String> tokens = new ArrayList<String>( 1 );
                tokens.add( "SERVERS" );
                Repository.getRepositoryPanel().goToPage( tokens );
            }
        
        } );
        
    }
}

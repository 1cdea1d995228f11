package com.alvilin.gwtcommon.client;

import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.rpc.StatusCodeException;

/**
 * A service call that can be sent again: execute sends it with this command as its callback.
 * When the server answers with its login page because the session has ended, the login dialog is
 * shown and the call is sent again after the login; any other failure goes to handleFailure.
 */
public abstract class TWCallbackCommand<T> implements AsyncCallback<T>, Command
{
    public abstract void execute();

    protected abstract void handleFailure(Throwable caught);

    public void onFailure(Throwable caught)
    {
        if (isLoginRequired(caught))
        {
            LoginDialog.getInstance(null, this).center();
        }
        else
        {
            handleFailure(caught);
        }
    }

    private static boolean isLoginRequired(Throwable caught)
    {
        if (caught instanceof StatusCodeException)
        {
            int status = ((StatusCodeException) caught).getStatusCode();
            return status == Response.SC_UNAUTHORIZED || status == Response.SC_FORBIDDEN;
        }
        return caught instanceof InvocationException && caught.getMessage() != null
            && caught.getMessage().indexOf("j_security_check") >= 0;
    }
}

/*
 * Makes a new global exception handler at the point given through setX and setY, and sets it on
 * the service given through setService. All three setters are called before execute; x and y
 * default to 0. Redo sets the same handler object again, and undo sets the service's handler to
 * null.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;

import org.eclipse.gef.commands.Command;

/**
 * Gives a service its global exception handler, placed at x, y; undo takes it away again.
 */
public class CreateGlobalExceptionHandlerCommand extends Command
{
    private TWProcess service;
    private int x;
    private int y;
    private TWProcessGlobalExceptionHandler handler;

    public CreateGlobalExceptionHandlerCommand()
    {
        super(Messages.CreateGlobalExceptionHandlerCommand_label);
    }

    public void setService(TWProcess service)
    {
        this.service = service;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void execute()
    {
        // Built once in execute, so redo reattaches this same object rather than a fresh one.
        handler = new TWProcessGlobalExceptionHandler();
        handler.getLayoutData().setX(x);
        handler.getLayoutData().setY(y);
        redo();
    }

    public void redo()
    {
        service.setGlobalExceptionHandler(handler);
    }

    public void undo()
    {
        service.setGlobalExceptionHandler(null);
    }
}

package com.alvilin.server.ejb.eventmgr;

/**
 * A command for one scheduler instance, or for all of them (instance id -1), as SchedulerManager
 * publishes it on the scheduler topic: the command's name is the message text, the instance id
 * its DestinationEventMgr property.
 */
public class SchedulerMessage
{
    private final int targetEmInstanceId;
    private final SchedulerCommand command;

    public SchedulerMessage(int targetEmInstanceId, SchedulerCommand command)
    {
        this.targetEmInstanceId = targetEmInstanceId;
        this.command = command;
    }

    public static SchedulerMessage fromMessageText(String text, int targetEmInstanceId)
    {
        return new SchedulerMessage(targetEmInstanceId, SchedulerCommand.valueOf(text));
    }

    public int getTargetEmInstanceId()
    {
        return targetEmInstanceId;
    }

    public SchedulerCommand getCommand()
    {
        return command;
    }

    public String toMessageText()
    {
        return command.name();
    }
}

package com.alvilin.server.tracking;

/**
 * The external unique ids (EUIDs) of the tracking points a process diagram has for each of its
 * activities: one before it runs, one after, one when it is skipped. They are built from the
 * diagram's GUID (also the EUID of the diagram's tracking group) and the activity's object id, so
 * the process server and the performance server name the same point the same way.
 */
public final class EuidUtils
{
    private EuidUtils()
    {
    }

    /** The point before (post false) or after (post true) the activity. */
    public static String generateActivityPrePostEuid(String bpdGuid, String flowObjectId, boolean post)
    {
        return bpdGuid + ":" + flowObjectId + (post ? ":POST" : ":PRE");
    }

    /** The point of a skipped activity. */
    public static String generateActivitySkipEuid(String bpdGuid, String flowObjectId)
    {
        return bpdGuid + ":" + flowObjectId + ":SKIP";
    }
}

/*
 * Wraps one piece of work with the track it concerns, a description and a Subject, so that the
 * executor runs it under that Subject's identity and logs any failure instead of passing it on.
 */
package com.alvilin.server.ejb.palservices;

import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

/**
 * A lifecycle playback of one track (branch), run on the PAL executor as the subject that asked for it.
 */
public class PALRunnable implements Runnable
{
    private static final Logger logger = Logger.getLogger(PALRunnable.class.getName());

    private final ID<POType.Branch> trackId;
    private final String description;
    private final Subject subject;
    private final Runnable work;

    public PALRunnable(ID<POType.Branch> trackId, String description, Subject subject, Runnable work)
    {
        this.trackId = trackId;
        this.description = description;
        this.subject = subject;
        this.work = work;
    }

    public void run()
    {
        try
        {
            // doAs runs the work as the given subject instead of whatever identity the executor
            // thread has.
            WebsphereDelegateHelper.doAs(subject, new PrivilegedExceptionAction<Object>() {
                public Object run()
                {
                    work.run();
                    return null;
                }
            });
        }
        catch (Exception e)
        {
            // Logging instead of rethrowing keeps a failed playback from reaching the executor;
            // the description and track ID identify which one failed.
            logger.log(Level.SEVERE, description + " (track " + trackId + ")", e);
        }
    }
}

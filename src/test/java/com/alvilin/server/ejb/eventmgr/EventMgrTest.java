/*
 * Starts the server, creates a remote EventMgr bean, takes the server's Scheduler from the
 * registry, and waits until the scheduler has an instance id. The first test pauses that scheduler
 * instance and works through two tasks while it is paused, checking each step in the XML status
 * report. It schedules, reschedules and cancels one task, then schedules a second. After resuming,
 * it waits until the second task leaves the report and is recorded once as a success in
 * LSW_EM_TASK_HISTORY. The second test checks a repeating task's next time after its first run.
 * Helpers build tasks, find elements in the report and poll a condition for up to 30 seconds.
 */
package com.alvilin.server.ejb.eventmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.core.Registry;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.server.scheduler.Scheduler;
import com.alvilin.server.scheduler.tasks.NullTask;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Tasks scheduled, rescheduled and cancelled through the EventMgr bean of the server the launcher
 * starts, its scheduler paused and resumed, and the runs of the scheduler seen in the status
 * report and the task table.
 */
public class EventMgrTest
{
    /**
     * nanoTime in base 36, appended to task descriptions so this run's jobs are told apart from
     * earlier ones in the report and the history table.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);

    /**
     * Shared by both tests and set once in startServer.
     */
    private static EventMgrInterface bean;
    private static Scheduler scheduler;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
        bean = ((EventMgrHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/EventMgr"), EventMgrHome.class)).create();
        scheduler = (Scheduler) Registry.getInstance().getObject("scheduler");
        // Polls until the instance id is no longer 0, because the tests address the scheduler by
        // this id in pauseScheduler and in the report.
        waitFor(() -> scheduler.getInstanceId() != 0);
    }

    @Test
    public void tasksAreScheduledReschedulededCancelledAndRunOnceTheSchedulerResumes() throws Exception
    {
        final int id = scheduler.getInstanceId();
        // With the scheduler paused, the first task stays in the report long enough to be changed,
        // and the second cannot run before its status is checked.
        bean.pauseScheduler(id);
        try {
            // The pause shows in the report only after a while, so this polls the instance's
            // status-code until it reads "1".
            waitFor(() -> "1".equals(schedulerElement(bean.getStatusReport(), id).getChildText("status-code")));

            // Due now, but with the scheduler paused it stays in the report.
            assertTrue(bean.scheduleTask(task("cancelled " + RUN, new Date(), null), true));
            assertNotNull(job(bean.getStatusReport(), "cancelled " + RUN));
            // One hour ahead.
            Date later = new Date(System.currentTimeMillis() + 3600 * 1000);
            assertEquals(1, bean.rescheduleTasks(Collections.singletonList("cancelled " + RUN), later, false));
            // The report gives scheduled-time as epoch milliseconds in text, so the new time is
            // compared as a string of getTime().
            assertEquals(String.valueOf(later.getTime()), job(bean.getStatusReport(), "cancelled " + RUN).getChildText("scheduled-time"));
            assertEquals(1, bean.cancelTasks(Collections.singletonList("cancelled " + RUN)));
            assertNull(job(bean.getStatusReport(), "cancelled " + RUN));

            // Due now; after a second of pause it must still be listed as scheduled rather than
            // run.
            assertTrue(bean.scheduleTask(task("run " + RUN, new Date(), null), true));
            Thread.sleep(1000);
            assertEquals("scheduled", job(bean.getStatusReport(), "run " + RUN).getChildText("job-status"));
        }
        finally {
            // Resuming in finally keeps a failed assertion from leaving the scheduler paused for
            // the other test.
            bean.resumeScheduler(id);
        }
        waitFor(() -> "0".equals(schedulerElement(bean.getStatusReport(), id).getChildText("status-code")));
        // This task has no repeat string; the test waits for it to drop out of the report, then
        // the history count confirms exactly one successful run.
        waitFor(() -> job(bean.getStatusReport(), "run " + RUN) == null);
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        assertEquals(1, jdbc.queryForInt("select count(*) from LSW_EM_TASK_HISTORY where DESCRIPTION = ? and WAS_SUCCESS = 1", "run " + RUN));
    }

    @Test
    public void aRepeatingTaskMovesOnToItsNextTimeAfterItsRun() throws Exception
    {
        final Date start = new Date();
        // The repeat string lists 0,15,30,45 in its first field, and the assertion below expects
        // the next time within 15 minutes of start; for example, a start at 10:07 gives 10:15.
        bean.scheduleTask(task("repeat " + RUN, start, "0,15,30,45 * * * 1"), true);
        // last-execution-time is polled until it is no longer empty, which marks the task's first
        // run.
        waitFor(() -> job(bean.getStatusReport(), "repeat " + RUN).getChildText("last-execution-time").length() > 0);
        Element job = job(bean.getStatusReport(), "repeat " + RUN);
        long next = Long.parseLong(job.getChildText("scheduled-time"));
        assertTrue(next > start.getTime() && next <= start.getTime() + 15 * 60 * 1000);
        assertEquals("scheduled", job.getChildText("job-status"));
        // Cancelled so the repeating task does not stay scheduled after the test.
        bean.cancelTasks(Collections.singletonList("repeat " + RUN));
    }

    /**
     * Builds a task that runs NullTask on queue -102 at the given time with the given repeat
     * string (null in the first test). Its description is both its only keyword and the job-name
     * that job() looks up.
     */
    private static ScheduledTask task(String description, Date time, String repeat)
    {
        ScheduledTask task = new ScheduledTask();
        task.setDescription(description);
        task.setQueueId(-102);
        task.setScheduledTime(time);
        task.setExecClassName(NullTask.class.getName());
        task.setRepeatString(repeat);
        task.setKeywords(Collections.singletonList(description));
        return task;
    }

    @SuppressWarnings("unchecked")
    private static Element schedulerElement(Element report, int id)
    {
        for (Element em : (List<Element>) report.getChildren("event-manager")) {
            if (String.valueOf(id).equals(em.getAttributeValue("id"))) {
                return em;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Element job(Element report, String name)
    {
        for (Element job : (List<Element>) report.getChild("job-status").getChildren("job")) {
            if (name.equals(job.getChildText("job-name"))) {
                return job;
            }
        }
        return null;
    }

    /**
     * Polls every 200 ms and fails with "timed out" once 30 seconds pass without the condition
     * becoming true; an exception from the condition ends the wait and propagates.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }
}

package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;

import java.util.LinkedList;
import java.util.Locale;

/**
 * What a script runs in: the versioning contexts it resolves against, inside a BPD its instance
 * and, in a task's service, the task. The context of the script running on this thread is the top of the thread's stack.
 */
public interface JSExecutionContext {

    VersioningContext getCurrentVersioningContext();

    VersioningContext getRootVersioningContext();

    DependencyPath getDependencyPathFromRoot();

    BPDInstanceId getBPDInstanceId();

    /** The task whose service runs the script, or null. */
    Task getTask() throws WorkflowManagerException;

    /** The locale of the user the script runs for (resource bundles, chart messages). */
    Locale getUserLocale();

    /** The context of a report run from a user's favorite: it carries the report. */
    interface FavoriteContext extends JSExecutionContext {
        com.alvilin.client.persistence.Report getReport();

        void setReport(com.alvilin.client.persistence.Report report);
    }

    public static class ThreadExecutionContext {
        private static final ThreadLocal<LinkedList<JSExecutionContext>> contexts = new ThreadLocal<LinkedList<JSExecutionContext>>() {
            protected LinkedList<JSExecutionContext> initialValue() {
                return new LinkedList<JSExecutionContext>();
            }
        };

        public static void push(JSExecutionContext context) {
            contexts.get().addFirst(context);
        }

        public static JSExecutionContext pop() {
            return contexts.get().removeFirst();
        }

        /** The context of the innermost script running on this thread, or null. */
        public static JSExecutionContext getContext() {
            return contexts.get().peekFirst();
        }

        public static VersioningContext getThreadCurrentVersioningContext() {
            JSExecutionContext context = getContext();
            return context == null ? null : context.getCurrentVersioningContext();
        }

        public static VersioningContext getThreadRootVersioningContext() {
            JSExecutionContext context = getContext();
            return context == null ? null : context.getRootVersioningContext();
        }
    }
}

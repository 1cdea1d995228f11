/*
 * Holds one runtime error of a process instance as a serializable bean: the snapshot, instance,
 * task, BPD and process it belongs to, where in the source it arose, its message and three traces.
 * The process trace lives as a list of TwTraceLine steps. setTwTraceString builds that list from
 * the stored text form, and getTwTraceString writes it back out. appendTwTrace adds steps to the
 * list, and humanReadableTrace prints their names from last to first. The Java trace can be set as
 * text, or from a Throwable whose printed stack trace becomes that text.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An error a process instance ran into (a row of LSW_RUNTIME_ERROR): where it happened, its
 * message, and the Java, JavaScript and process traces. The process trace is stored in its string
 * form, one line a step: versioning context, item id and name, separated by tabs.
 */
public class RuntimeError implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** One step of the process trace: the item that ran and the context it ran in. */
    public static class TwTraceLine implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Any of the three parts may be null. getTwTraceString writes a null part as an empty
         * column, and setTwTraceString reads an empty context or id column back as null.
         */
        private final VersioningContext versioningContext;
        private final ID<?> id;
        private final String name;

        public TwTraceLine(VersioningContext versioningContext, ID<?> id, String name)
        {
            this.versioningContext = versioningContext;
            this.id = id;
            this.name = name;
        }

        public VersioningContext getVersioningContext()
        {
            return versioningContext;
        }

        public ID<?> getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        /**
         * Only the name is shown, so two steps with the same name but a different context or id
         * print alike.
         */
        public String toString()
        {
            return name;
        }
    }

    private long errorId;
    private boolean tip;
    private ID<POType.Snapshot> snapshotId;
    private String errorMessage;
    private Date timestamp;
    private ID<POType.BPDInstance> instanceId;
    private ID<POType.Task> taskId;
    private Reference<POType.BPD> bpdRef;
    private Reference<POType.TWProcess> processRef;
    private Reference<?> sourceRef;
    private String sourceGuid;
    private String sourceName;
    private String sourceItem;
    private String sourceSubItem;
    private String javaTrace;
    private String jsTrace;
    /**
     * Null until setTwTraceString, setTwTrace or appendTwTrace runs. getTwTrace hands out this
     * list itself, so a caller's changes to it change this error.
     */
    private List<TwTraceLine> twTrace;

    public long getErrorId() { return errorId; }
    public void setErrorId(long errorId) { this.errorId = errorId; }

    public boolean isTip() { return tip; }
    public void setTip(boolean tip) { this.tip = tip; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }
    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public Date getTimestamp() { return timestamp; }
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    public ID<POType.BPDInstance> getInstanceId() { return instanceId; }
    public void setInstanceId(ID<POType.BPDInstance> instanceId) { this.instanceId = instanceId; }

    public ID<POType.Task> getTaskId() { return taskId; }
    public void setTaskId(ID<POType.Task> taskId) { this.taskId = taskId; }

    public Reference<POType.BPD> getBpdRef() { return bpdRef; }
    public void setBpdRef(Reference<POType.BPD> bpdRef) { this.bpdRef = bpdRef; }

    public Reference<POType.TWProcess> getProcessRef() { return processRef; }
    public void setProcessRef(Reference<POType.TWProcess> processRef) { this.processRef = processRef; }

    public Reference<?> getSourceRef() { return sourceRef; }
    public void setSourceRef(Reference<?> sourceRef) { this.sourceRef = sourceRef; }

    public String getSourceGuid() { return sourceGuid; }
    public void setSourceGuid(String sourceGuid) { this.sourceGuid = sourceGuid; }

    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }

    public String getSourceItem() { return sourceItem; }
    public void setSourceItem(String sourceItem) { this.sourceItem = sourceItem; }

    public String getSourceSubItem() { return sourceSubItem; }
    public void setSourceSubItem(String sourceSubItem) { this.sourceSubItem = sourceSubItem; }

    public String getJavaTrace() { return javaTrace; }
    public void setJavaTrace(String javaTrace) { this.javaTrace = javaTrace; }

    /** Keeps the stack trace of the throwable, or nothing when it is null. */
    public void setJavaTrace(Throwable t)
    {
        // A null throwable clears any trace set before, rather than keeping it.
        if (t == null) {
            this.javaTrace = null;
            return;
        }
        StringWriter out = new StringWriter();
        // printStackTrace writes the trace and its causes into the StringWriter, whose text is
        // then kept.
        t.printStackTrace(new PrintWriter(out));
        this.javaTrace = out.toString();
    }

    public String getJsTrace() { return jsTrace; }
    public void setJsTrace(String jsTrace) { this.jsTrace = jsTrace; }

    public List<TwTraceLine> getTwTrace() { return twTrace; }
    public void setTwTrace(List<TwTraceLine> twTrace) { this.twTrace = twTrace; }

    public void appendTwTrace(List<TwTraceLine> lines)
    {
        // A null list is ignored. An empty, non-null list still creates the list when none
        // existed, so getTwTrace then returns an empty list instead of null.
        if (lines == null)
            return;
        if (twTrace == null)
            twTrace = new ArrayList<TwTraceLine>();
        // Only the elements are copied in, so later changes to the caller's list do not reach this
        // trace.
        twTrace.addAll(lines);
    }

    /** The stored form of the process trace; an empty string for no trace. */
    public String getTwTraceString()
    {
        StringBuilder sb = new StringBuilder();
        if (twTrace != null) {
            for (TwTraceLine line : twTrace) {
                // Each step becomes one line of context, id and name, separated by tabs and ending
                // in a newline. A step with only a name "Save" gives "\t\tSave\n". A null name is
                // written as an empty column, and it reads back as "" rather than null.
                sb.append(line.getVersioningContext() == null ? "" : VersioningContext.toExternalString(line.getVersioningContext())).append('\t')
                  .append(line.getId() == null ? "" : ID.toExternalString(line.getId())).append('\t')
                  .append(line.getName() == null ? "" : line.getName()).append('\n');
            }
        }
        return sb.toString();
    }

    public void setTwTraceString(String value)
    {
        // A fresh list replaces any earlier trace even when value is null, so a null string leaves
        // an empty trace, not a null one.
        twTrace = new ArrayList<TwTraceLine>();
        if (value == null)
            return;
        // Blank lines are skipped, so the empty string that getTwTraceString gives for no trace
        // reads back as an empty list.
        for (String line : value.split("\n")) {
            if (line.length() == 0)
                continue;
            // The limit of 3 keeps any further tabs inside the name. "c\ti\tA\tB" gives the name
            // "A\tB".
            String[] parts = line.split("\t", 3);
            VersioningContext context = parts[0].length() == 0 ? null : VersioningContext.fromExternalString(parts[0]);
            // A line with no tab yields one part, so only the context is read and the id and name
            // stay null.
            ID<?> id = parts.length < 2 || parts[1].length() == 0 ? null : ID.fromExternalString(parts[1]);
            twTrace.add(new TwTraceLine(context, id, parts.length < 3 ? null : parts[2]));
        }
    }

    /** The process trace as a reader sees it, the step that failed first. */
    public String humanReadableTrace()
    {
        StringBuilder sb = new StringBuilder();
        if (twTrace != null) {
            // Walks from the last step to the first, writing each as "    at name" on its own
            // line.
            for (int i = twTrace.size() - 1; i >= 0; i--) {
                sb.append("    at ").append(twTrace.get(i).getName()).append('\n');
            }
        }
        return sb.toString();
    }

    public String toString()
    {
        // Only the error id, instance, task and message are shown; the traces are left out.
        return "RuntimeError(id = " + errorId + ", instance = " + instanceId + ", task = " + taskId
            + ", message = " + errorMessage + ")";
    }
}

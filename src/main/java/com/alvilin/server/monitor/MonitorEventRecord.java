package com.alvilin.server.monitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One event for a business monitor: when and in which order it happened, the models (processes)
 * it concerns with their instances, and the instances above them.
 */
public class MonitorEventRecord implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Calendar timeOfOccurance;
    public String id;
    public long sequenceId;
    public List<ModelRecord> models = new ArrayList<ModelRecord>();
    public List<String> ancestors = new ArrayList<String>();
    public BigDecimal sessionId;

    /** A process model and its instance. */
    public static class ModelRecord implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String name;
        public final InstanceRecord instance = new InstanceRecord();
    }

    /** An instance of a model and its state. */
    public static class InstanceRecord implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String id;
        public String state;
        public RoleRecord role;
    }

    public String toString()
    {
        StringBuilder text = new StringBuilder(id + " #" + sequenceId + " session " + sessionId);
        for (ModelRecord model : models)
            text.append(", ").append(model.name).append(' ').append(model.instance.id).append(' ').append(model.instance.state);
        return text.toString();
    }

    /** The user or group that works on an instance of a step. */
    public static class RoleRecord implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
    }
}

package com.alvilin.server.core;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** A page of the records the data transfer could not load, with the number of all of them. */
public class DataTransferErrors implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int totalCount;
    private final List<DataTransferError> errors = new ArrayList<DataTransferError>();

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public List<DataTransferError> getErrors() { return errors; }

    /** A record the transfer could not load: its id, what it holds, why it failed and when. */
    public static class DataTransferError implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String id;
        private final String description;
        private final String reason;
        private final Timestamp time;

        public DataTransferError(String id, String description, String reason, Timestamp time)
        {
            this.id = id;
            this.description = description;
            this.reason = reason;
            this.time = time;
        }

        public String getId() { return id; }

        public String getDescription() { return description; }

        public String getReason() { return reason; }

        public Timestamp getTime() { return time; }
    }
}

/*
 * Holds the records of one named system in the order they were added. The array setter clears the
 * list and copies the given elements in. The array getter returns a new array over the same Record
 * objects.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The records of one process server (system), by its name. */
public class SystemData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private final List<Record> record = new ArrayList<Record>();

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void addRecord(Record value) { record.add(value); }

    public Record[] getRecord() { return record.toArray(new Record[record.size()]); }

    public Record getRecord(int index) { return record.get(index); }

    public int getRecordCount() { return record.size(); }

    /**
     * A null array empties the list and then throws NullPointerException.
     */
    public void setRecord(Record[] values) { record.clear(); for (Record value : values) { record.add(value); } }
}

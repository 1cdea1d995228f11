/*
 * A bean for the opening bound of an interval, shaped exactly like End: a choose text and point
 * references kept in the order they were added.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The start of an interval: the first or last of its points (choose). */
public class Start implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String choose;
    /**
     * getPointRef() returns a new array on each call. The indexed getter reads the live list and
     * throws for an index outside 0 to getPointRefCount()-1.
     */
    private final List<PointRef> pointRef = new ArrayList<PointRef>();

    public String getChoose() { return choose; }

    public void setChoose(String choose) { this.choose = choose; }

    public void addPointRef(PointRef value) { pointRef.add(value); }

    public PointRef[] getPointRef() { return pointRef.toArray(new PointRef[pointRef.size()]); }

    public PointRef getPointRef(int index) { return pointRef.get(index); }

    public int getPointRefCount() { return pointRef.size(); }

    public void setPointRef(PointRef[] values) { pointRef.clear(); for (PointRef value : values) { pointRef.add(value); } }
}

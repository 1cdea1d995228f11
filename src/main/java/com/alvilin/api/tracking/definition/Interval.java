package com.alvilin.api.tracking.definition;

/** A timing interval between the points of its start and its end. */
public class Interval extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;

    private boolean isAuto;
    private Start start;
    private End end;

    public boolean getIsAuto() { return isAuto; }

    public void setIsAuto(boolean isAuto) { this.isAuto = isAuto; }

    public Start getStart() { return start; }

    public void setStart(Start start) { this.start = start; }

    public End getEnd() { return end; }

    public void setEnd(End end) { this.end = end; }
}

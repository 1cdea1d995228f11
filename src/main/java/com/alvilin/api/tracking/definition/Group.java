/*
 * Adds two ordered lists to a definition object's identity: the fields the group tracks and the
 * points that record them. Each list has the same add, array get, indexed get, count and array set
 * methods, and each array set clears the list and then copies.
 */
package com.alvilin.api.tracking.definition;

import java.util.ArrayList;
import java.util.List;

/** A tracking group with its fields and points. */
public class Group extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;

    private final List<Field> field = new ArrayList<Field>();
    /**
     * Points refer to fields through FieldRef objects rather than holding Field objects. Nothing
     * here ties a point's references to this group's field list.
     */
    private final List<Point> point = new ArrayList<Point>();

    public void addField(Field value) { field.add(value); }

    public Field[] getField() { return field.toArray(new Field[field.size()]); }

    public Field getField(int index) { return field.get(index); }

    public int getFieldCount() { return field.size(); }

    public void setField(Field[] values) { field.clear(); for (Field value : values) { field.add(value); } }

    public void addPoint(Point value) { point.add(value); }

    public Point[] getPoint() { return point.toArray(new Point[point.size()]); }

    public Point getPoint(int index) { return point.get(index); }

    public int getPointCount() { return point.size(); }

    public void setPoint(Point[] values) { point.clear(); for (Point value : values) { point.add(value); } }
}

/*
 * Lays out a service's diagram by columns and rows. Execute runs a breadth-first walk over the
 * links from the first step to give each item a column. It then gives items in the same column
 * rows in the order they were found. It records each item's current and new point, and only then
 * applies the new points through redo. Undo writes the recorded old points back, and redo writes
 * the new ones again.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Lays a service's diagram out from left to right: the start point in the first column, each step
 * one column right of the first step that links to it (breadth first from the start), the steps of a
 * column one under another; steps no link reaches go in a last column. Undo puts them back.
 */
public class AutoLayoutServiceCommand extends Command
{
    /**
     * Column c sits at x = LEFT + c * COLUMN_WIDTH and row r at y = TOP + r * ROW_HEIGHT; column
     * 2, row 1 lands at (350, 160).
     */
    private static final int LEFT = 30;
    private static final int TOP = 40;
    private static final int COLUMN_WIDTH = 160;
    private static final int ROW_HEIGHT = 120;

    private final ServiceEditor editor;
    private final Map<TWProcessItem, Point> oldLocations = new HashMap<TWProcessItem, Point>();
    /**
     * Linked, so items are moved in the order they were laid out.
     */
    private final Map<TWProcessItem, Point> newLocations = new LinkedHashMap<TWProcessItem, Point>();

    public AutoLayoutServiceCommand(ServiceEditor editor)
    {
        super(Messages.AutoLayoutServiceCommand_label);
        this.editor = editor;
    }

    public void execute()
    {
        TWProcess service = editor.getModel().getService();
        // Insertion order matters: rows are handed out in this map's order, so items found earlier
        // in the walk sit higher in their column.
        Map<TWProcessItem, Integer> columns = new LinkedHashMap<TWProcessItem, Integer>();
        List<TWProcessItem> queue = new ArrayList<TWProcessItem>();
        // The start point takes column 0 even when the service has no first step.
        columns.put(service.getStartPoint(), 0);
        if (service.getStartProcessItem() != null)
        {
            columns.put(service.getStartProcessItem(), 1);
            queue.add(service.getStartProcessItem());
        }
        while (!queue.isEmpty())
        {
            // Taking from the front makes the walk breadth first, and the containsKey check below
            // lets each item into the queue once.
            TWProcessItem item = queue.remove(0);
            for (TWProcessLink link : service.getProcessLinks())
            {
                TWProcessItem to = link.getToItem();
                // An item's column is fixed when it is first reached, so it gets the fewest links
                // from the start; with start → A → B → A, A stays in column 1 and B goes to column
                // 2.
                if (item.getId().equals(link.getFromItemId()) && to != null && !columns.containsKey(to))
                {
                    columns.put(to, columns.get(item) + 1);
                    queue.add(to);
                }
            }
        }
        // One past the widest column found; if the walk reached column 3, unreached steps go to
        // column 4.
        int last = columns.isEmpty() ? 0 : java.util.Collections.max(columns.values()) + 1;
        for (TWProcessItem item : service.getProcessItems())
        {
            if (!columns.containsKey(item))
            {
                columns.put(item, last);
            }
        }
        Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
        for (Map.Entry<TWProcessItem, Integer> entry : columns.entrySet())
        {
            // Each column counts its own rows: the first item in a column gets row 0 and the next
            // one row 1.
            Integer row = rows.get(entry.getValue());
            row = row == null ? 0 : row + 1;
            rows.put(entry.getValue(), row);
            TWProcessItem item = entry.getKey();
            // The old point is read before anything moves, so undo restores exactly what execute
            // saw.
            oldLocations.put(item, new Point(item.getLayoutData().getX(), item.getLayoutData().getY()));
            newLocations.put(item, new Point(LEFT + entry.getValue() * COLUMN_WIDTH, TOP + row * ROW_HEIGHT));
        }
        redo();
    }

    public void redo()
    {
        move(newLocations);
    }

    public void undo()
    {
        move(oldLocations);
    }

    private static void move(Map<TWProcessItem, Point> locations)
    {
        for (Map.Entry<TWProcessItem, Point> entry : locations.entrySet())
        {
            entry.getKey().getLayoutData().setX(entry.getValue().x);
            entry.getKey().getLayoutData().setY(entry.getValue().y);
        }
    }
}

package com.alvilin.client.ae.widgets;

import com.alvilin.data.RuntimeError;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/**
 * The trace of a runtime error, innermost item first: one link a line, its data the trace line,
 * so that a listener can open the item it names.
 */
public class TwTraceWidget extends Composite
{
    private final Link[] links;

    public TwTraceWidget(Composite parent, int style, List<RuntimeError.TwTraceLine> trace)
    {
        super(parent, style);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 6;
        layout.marginHeight = 0;
        setLayout(layout);
        links = new Link[trace == null ? 0 : trace.size()];
        for (int i = 0; i < links.length; i++)
        {
            RuntimeError.TwTraceLine line = trace.get(i);
            links[i] = new Link(this, SWT.NONE);
            links[i].setText((i == 0 ? "" : "> ") + "<a>" + line.getName() + "</a>");
            links[i].setData(line);
        }
    }

    public void addSelectionListener(SelectionListener listener)
    {
        for (Link link : links)
        {
            link.addSelectionListener(listener);
        }
    }
}

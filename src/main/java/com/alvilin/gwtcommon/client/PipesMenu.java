package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of links separated by pipes, one of them selected; clicking a link selects it and runs
 * its listener.
 */
public class PipesMenu extends Composite
{
    /** One link of the menu: its name, what a click does, and whether it is the selected one. */
    public static class ActionLink
    {
        public String name;
        public ClickListener listener;
        public boolean selected;

        public ActionLink(String name, ClickListener listener)
        {
            this.name = name;
            this.listener = listener;
        }
    }

    private final List<ActionLink> links;
    private final ListPanel panel = new ListPanel();
    private final List<HTML> labels = new ArrayList<HTML>();
    private boolean currentClickable;

    public PipesMenu(List<ActionLink> links)
    {
        this.links = links == null ? new ArrayList<ActionLink>() : links;
        panel.setStyleName("pipesMenu");
        for (final ActionLink link : this.links)
        {
            HTML label = new HTML();
            label.setText(link.name);
            label.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {
                    if (!link.selected || currentClickable)
                    {
                        select(link);
                        if (link.listener != null)
                            link.listener.onClick(sender);
                    }
                }
            });
            labels.add(label);
            panel.add(label);
        }
        update();
        initWidget(panel);
    }

    /** Whether the selected link can be clicked again. */
    public void setCurrentClickable(boolean currentClickable)
    {
        this.currentClickable = currentClickable;
    }

    public void select(int index)
    {
        select(links.get(index));
    }

    public void select(ActionLink selected)
    {
        for (ActionLink link : links)
            link.selected = link == selected;
        update();
    }

    private void update()
    {
        for (int i = 0; i < links.size(); i++)
            labels.get(i).setStyleName(links.get(i).selected ? "pipesMenuSelected" : "pipesMenuLink");
    }
}

package com.alvilin.client.ae.draw2d.treelist;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;

import com.gartaro.langutil.collections.CollectionsFactory;

/**
 * One row of a TreeListControl: it stands for its identifier, has child items under it, can be
 * hidden (it then takes no room), fills itself with its fill color and hands mouse presses to its
 * event adapter.
 */
public class ItemFigure<T> extends Figure {

    private T identifier;
    private ItemEventAdapter<T> eventAdapter;
    private TreeListControl treeListControl;
    private ItemFigure<?> parentItem;
    private final List<ItemFigure<?>> childItems = CollectionsFactory.newArrayList();
    private boolean hidden;
    private boolean mouseOver;
    private Color fillColor;

    public ItemFigure() {
        addMouseListener(new MouseListener.Stub() {
            @Override
            public void mousePressed(MouseEvent event) {
                if (eventAdapter != null) {
                    eventAdapter.mousePressed(ItemFigure.this, event);
                }
            }
        });
        addMouseMotionListener(new MouseMotionListener.Stub() {
            @Override
            public void mouseEntered(MouseEvent me) {
                mouseOver = true;
                itemStateChanged("mouseover"); //$NON-NLS-1$
            }

            @Override
            public void mouseExited(MouseEvent me) {
                mouseOver = false;
                itemStateChanged("mouseover"); //$NON-NLS-1$
            }
        });
    }

    /** Told when the item is selected or unselected ("selected") or the mouse enters or leaves it ("mouseover"). */
    public void itemStateChanged(String state) {
    }

    /** Tells the item of a change of its state, as its parts see it. */
    public void fireItemStateChanged(String state) {
        itemStateChanged(state);
    }

    public T getIdentifier() {
        return identifier;
    }

    public void setIdentifier(T identifier) {
        this.identifier = identifier;
    }

    public void setEventAdapter(ItemEventAdapter<T> eventAdapter) {
        this.eventAdapter = eventAdapter;
    }

    public TreeListControl getTreeListControl() {
        return treeListControl;
    }

    void setTreeListControl(TreeListControl treeListControl) {
        this.treeListControl = treeListControl;
    }

    public ItemFigure<?> getParentItem() {
        return parentItem;
    }

    void setParentItem(ItemFigure<?> parentItem) {
        this.parentItem = parentItem;
    }

    public List<ItemFigure<?>> getChildItems() {
        return childItems;
    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            setVisible(!hidden);
            revalidate();
        }
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        repaint();
    }

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        return hidden ? new Dimension(0, 0) : super.getPreferredSize(wHint, hHint);
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        if (fillColor != null) {
            graphics.setBackgroundColor(fillColor);
            graphics.fillRectangle(getBounds());
        }
        super.paintFigure(graphics);
    }
}

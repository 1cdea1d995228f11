/*
 * The editor stack's header is a draw2d figure that lays the editor actions out at its right and
 * paints the tabs through PaintUtils.drawPartTabs. Each paint stores every tab's bounds and part
 * index in a map, and mouse presses search that map. A press therefore hits the tabs as they were
 * last painted. Any change of the presentation's state lays the header out and paints it again,
 * which also refreshes the map.
 */
package alrano.ae.product;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.util.Map;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;

import alrano.ae.product.internal.figures.EditorActions;
import alrano.ae.product.util.PaintUtils;

/**
 * The designer's stack of editors: a header with the editors' tabs, each with a close cross when
 * the site lets it close, and at its right the editor actions contributed to the current editor
 * (EditorActions). A click on a tab selects its editor, one on the cross closes it; a double click
 * maximizes or restores the stack.
 */
public class TWEditorPartPresentation extends TWAbstractPartPresentation
{
    private final EditorActions actions;

    public TWEditorPartPresentation(Composite parent, IStackPresentationSite site)
    {
        super(parent, site);
        Header header = new Header();
        setHeader(header);
        actions = new EditorActions(this, getCanvas());
        // The actions are a child of the header, so the header's layout places them.
        header.add(actions);
    }

    private class Header extends Figure implements MouseListener
    {
        /**
         * Keys are the painted tab bounds, values pair the part's index in getParts() with whether
         * it was selected; empty until the first paint, so earlier presses hit nothing.
         */
        private Map<Rectangle, Pair<Integer, Boolean>> tabs = CollectionsFactory.newHashMap();

        Header()
        {
            addMouseListener(this);
            TWEditorPartPresentation.this.addChangeListener(new ChangeListener() {
                public void handleStateChanged(ChangeEvent event)
                {
                    // Revalidating runs layout again so the actions follow a new width; repainting
                    // rebuilds the tab map for the new parts.
                    revalidate();
                    repaint();
                }
            });
        }

        @Override
        protected void layout()
        {
            Rectangle b = getBounds();
            Dimension size = actions.getPreferredSize();
            // Right-aligned 6 pixels in from the edge and centred vertically: bounds x 0, width
            // 400, height 24 and actions 60x16 give x 334 and y 4.
            actions.setBounds(new Rectangle(b.right() - size.width - 6, b.y + (b.height - size.height) / 2, size.width, size.height));
        }

        @Override
        public Dimension getPreferredSize(int wHint, int hHint)
        {
            // The header takes the hints as its size; its container decides the real bounds.
            return new Dimension(wHint, hHint);
        }

        @Override
        protected void paintFigure(Graphics gc)
        {
            tabs = PaintUtils.drawPartTabs(gc, getBounds(), new PaintUtils.ITabProvider() {
                public String getName(int pos)
                {
                    return getParts().get(pos).getName();
                }

                public boolean isSelected(int pos)
                {
                    return getParts().get(pos) == getCurrent();
                }

                public int size()
                {
                    return getParts().size();
                }

                public boolean isCloseable(int pos)
                {
                    return getSite().isCloseable(getParts().get(pos));
                }
            });
        }

        public void mousePressed(MouseEvent me)
        {
            for (Map.Entry<Rectangle, Pair<Integer, Boolean>> tab : tabs.entrySet())
            {
                Rectangle r = tab.getKey();
                // The index check skips a tab whose part has gone since the last paint, since its
                // stored index may now be out of range.
                if (r.contains(me.x, me.y) && tab.getValue().getFirst() < getParts().size())
                {
                    IPresentablePart part = getParts().get(tab.getValue().getFirst());
                    // The same zone as the painted cross, 18 to 8 pixels left of the tab's right
                    // edge: a right edge at 150 closes on x 132 to 142, and closeability is asked
                    // again from the site.
                    if (me.x >= r.right() - 18 && me.x <= r.right() - 8 && getSite().isCloseable(part))
                    {
                        close(part);
                    }
                    else
                    {
                        doSelectPart(part);
                    }
                    // Tabs do not overlap, so the first hit ends the search.
                    return;
                }
            }
        }

        public void mouseDoubleClicked(MouseEvent me)
        {
            // Any double click on the header toggles, whether or not it is on a tab.
            doToggleMaximize();
        }

        public void mouseReleased(MouseEvent me)
        {
        }
    }
}

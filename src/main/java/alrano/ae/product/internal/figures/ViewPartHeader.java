/*
 * Draws the tab row for the parts of a part presentation and holds a ViewToolbar at its right
 * edge. Each presentation change reloads the toolbar from the current part's toolbar manager and
 * repaints. Painting hands the tabs to PaintUtils.drawPartTabs, which returns the tab rectangles;
 * mousePressed hit tests against that map, so clicks always resolve against the layout from the
 * last paint. A press selects a tab or, in a closeable tab's close zone, closes that part; a
 * double click toggles maximize.
 */
package alrano.ae.product.internal.figures;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.ToolbarUtils;

/**
 * The View presentation's header.  This contains a toolbar as well.
 * 
 */
public class ViewPartHeader extends Figure implements MouseListener, MouseMotionListener {

  /**
   * Rebuilt by each paint; the pair's first value is the tab's index into presentation.getParts().
   * The map is empty until the first paint, so clicks before then do nothing.
   */
  private Map<Rectangle, Pair<Integer, Boolean>> headers = CollectionsFactory.newHashMap();
  private TWAbstractPartPresentation presentation;
  private ViewToolbar toolbar;
  private FigureCanvas canvas;

  public ViewPartHeader(FigureCanvas canvas, TWAbstractPartPresentation presentation) {
    this.canvas = canvas;
    this.presentation = presentation;
    addMouseListener(this);
    addMouseMotionListener(this);
    presentation.addChangeListener(new ChangeListener() {
      @Override
      public void handleStateChanged(ChangeEvent event) {
        updateToolbar();
        repaint();
      }
    });

    // The toolbar gets the presentation control's shell when the control exists, and null
    // otherwise.
    Control presControl = presentation.getControl();
    if (presControl != null) {
      toolbar = new ViewToolbar(canvas, presControl.getShell());
    } else {
      toolbar = new ViewToolbar(canvas, null);
    }
    add(toolbar);

  }

  /**
   * With no current part the old manager stays in place; for a part without a view pane the
   * manager is null.
   */
  protected void updateToolbar() {
    if (presentation.getCurrent() != null) {

      IToolBarManager mgr = ToolbarUtils.getToolbarManager2FromPart(presentation.getCurrent());
      toolbar.setManager(mgr);
    }
    layout();
  }

  @Override
  protected void layout() {
    super.layout();
    Rectangle b = getBounds();
    Dimension tb = toolbar.getPreferredSize();
    // The toolbar sits 10 pixels from the right edge at a fixed y of 5; e.g. x 0, width 300 and
    // toolbar width 60 give x = 230.
    toolbar.setBounds(new Rectangle(b.x + b.width - (10 + tb.width), 5, tb.width, tb.height));
  }

  @Override
  public Dimension getMinimumSize(int hint, int hint2) {
    // A zero minimum lets the header shrink fully; the preferred size just echoes the hints it is
    // given.
    return new Dimension(0, 0);
  }

  @Override
  public Dimension getPreferredSize(int hint, int hint2) {
    return new Dimension(hint, hint2);
  }

  @Override
  protected void paintFigure(Graphics gc) {
    Rectangle b = getBounds();
    gc.setAntialias(SWT.ON);
    // Tabs are laid out from a 0,0 origin, so the rectangles stored in headers are relative to the
    // header.
    b = new Rectangle(0, 0, b.width, b.height);

    // The provider reads this list taken at paint time, so indexes match the rectangles returned
    // with it.
    final ArrayList<IPresentablePart> parts = presentation.getParts();

    headers = PaintUtils.drawPartTabs(gc, b, new PaintUtils.ITabProvider() {

      @Override
      public String getName(int pos) {
        return parts.get(pos).getName();
      }

      @Override
      public boolean isSelected(int pos) {
        return parts.get(pos) == presentation.getCurrent();
      }

      @Override
      public int size() {
        return parts.size();
      }

      @Override
      public boolean isCloseable(int pos) {
        return shouldClose(parts.get(pos));
      }
    });
  }

  /**
   * Indicates whether the part is closeable.  The cheat sheet view is closeable, the others are not.
   *
   * @param part Part in the presentation
   * @return true if the part can be closed, and should display a close button in the presentation header,
   *    false otherwise
   */
  private boolean shouldClose(IPresentablePart part) {
    // Parts that are not the workbench's PresentablePart never get a close button.
    if (part instanceof PresentablePart) {

      String id = ((PresentablePart) part).getPane().getID();
      if (id.equals("org.eclipse.ui.cheatsheets.views.CheatSheetView")) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void mouseDoubleClicked(MouseEvent me) {
    presentation.doToggleMaximize();
  }

  @Override
  public void mousePressed(MouseEvent me) {
    // Only x is tested, so the whole height of a tab column counts as a hit.
    for (Rectangle r : headers.keySet()) {
      if (me.x >= r.x && me.x <= r.x + r.width) {
        IPresentablePart part = presentation.getParts().get(headers.get(r).getFirst());
        // The close zone lies 8 to 18 pixels from a tab's right edge; for a tab at x 100 and width
        // 80 that is x 162 to 172. Closing returns at once because the part list changes.
        if (me.x >= r.x + r.width - 18 && me.x <= r.x + r.width - 8 && shouldClose(part)) {
          presentation.close(part);
          return;
        }
        presentation.doSelectPart(part);
      }
    }

  }

  @Override
  public void mouseReleased(MouseEvent me) {
  }

  @Override
  public void mouseDragged(MouseEvent me) {
  }

  @Override
  public void mouseEntered(MouseEvent me) {
  }

  @Override
  public void mouseExited(MouseEvent me) {
  }

  @Override
  public void mouseHover(MouseEvent me) {
  }

  @Override
  public void mouseMoved(MouseEvent me) {
  }
}

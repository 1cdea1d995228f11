/*
 * Holds static toolbar helpers plus shared UI state. One helper gets the toolbar manager of a view
 * part and another gathers a manager's actions. The rest swaps a "warning" figure and a "message"
 * figure in one parent figure: showWarning records which of the two is shown, and each is added
 * with the same centered GridData constraint. setMessageParentFigure must be called before the add
 * methods put anything on screen. Because the state is static, every caller shares the same
 * parent, figures and root canvas.
 */
package alrano.ae.product.util;

import java.util.ArrayList;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.ui.internal.PartPane;
import org.eclipse.ui.internal.ViewPane;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

/**
 * Provides utility functions to the toolbar.
 * 
 */
public class ToolbarUtils {

  private static IFigure parent;
  private static IFigure warning;
  private static IFigure message;

  private static boolean showWarning = true;

  private static Canvas rootCanvas;

  /**
   * One instance serves every constraint: centered both ways and grabbing extra space in both
   * directions.
   */
  private static GridData gridData = new GridData(GridData.CENTER, GridData.CENTER, true, true);

  /**
   * Returns null for panes that are not view panes, such as editor panes; the cast requires the
   * workbench's PresentablePart.
   */
  public static IToolBarManager getToolbarManager2FromPart(IPresentablePart part) {
    PartPane pane = ((PresentablePart) part).getPane();
    if (pane instanceof ViewPane) {
      ViewPane viewPane = (ViewPane) pane;
      return viewPane.getToolBarManager();
    }
    return null;
  }

  /**
   * A null manager gives an empty list; items that are neither an action nor an
   * ActionContributionItem, such as separators, are skipped.
   */
  public static ArrayList<IAction> getContributionItems(IToolBarManager manager) {
    ArrayList<IAction> ret = new ArrayList<IAction>();
    if (manager == null)
      return ret;
    IContributionItem[] items = manager.getItems();
    for (IContributionItem ci : items) {
      if (ci instanceof IAction) {
        ret.add((IAction) ci);
      } else if (ci instanceof ActionContributionItem) {
        ret.add(((ActionContributionItem) ci).getAction());
      }
    }
    return ret;
  }

  /**
   * Call this method to define the parent of the message figure if present
   */
  public static void setMessageParentFigure(Figure figure) {
    parent = figure;
  }

  /**
   * The warning is hidden only on the switch from warning to message; any earlier message is
   * removed each time. The parent's layout manager must accept GridData constraints.
   */
  public static void addServerSelector(Figure newMessage) {
    if (showWarning) {
      showWarning = false;
      safelyRemove(warning);
    }
    safelyRemove(message);
    if (parent != null) {
      message = newMessage;
      parent.add(newMessage);
      parent.getLayoutManager().setConstraint(newMessage, gridData);
    }
  }

  /**
   * The warning returns only if one was set and it is enabled.
   */
  public static void removeServerSelector() {
    if (!showWarning) {
      showWarning = true;
      safelyRemove(message);
    }
    if (parent != null && warning != null && warning.isEnabled()) {
      parent.add(warning);
      parent.getLayoutManager().setConstraint(warning, gridData);
    }
  }

  /**
   * The new warning replaces the old one right away but shows only while no message is displayed.
   */
  public static void addWarning(Figure newWarning) {
    safelyRemove(warning);
    warning = newWarning;
    if (showWarning && parent != null) {
      parent.add(warning);
      parent.getLayoutManager().setConstraint(warning, gridData);
    }
  }

  //fully remove old element if present
  private static void safelyRemove(IFigure figure) {
    // The figure is removed from its own current parent, which need not be the static parent, and
    // its constraint is cleared there as well.
    if (figure != null) {
      IFigure parent = figure.getParent();
      if (parent != null) {
        parent.remove(figure);
        parent.getLayoutManager().setConstraint(figure, null);
      }
    }
  }

  public static void setRootCanvas(Canvas root) {
    rootCanvas = root;
  }

  public static Canvas getRootCanvas() {
    return rootCanvas;
  }

}

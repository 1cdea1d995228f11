/*
 * Shows buttons for the editor actions contributed to the presentation's current editor, laid out
 * in a row by a FlowLayout. Change events from the presentation drive the figure. When the current
 * part switches, it stops listening for page changes on the old editor, rebuilds the buttons for
 * the new one, and starts listening on it. An "actionSetChange" event also forces a rebuild, so
 * page switches reported by a MultiActionSetEditor refresh the buttons. Rebuilding matches the
 * registry's contributions against the editor's part id and turns each action into a button only
 * if a handler is found in the editor's action bars.
 */
package alrano.ae.product.internal.figures;

import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.ActionDescriptor;
import org.eclipse.ui.internal.EditorActionBars;
import org.eclipse.ui.internal.EditorActionBuilder;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.EditorActionsRegistry;
import alrano.ae.product.TWEditorPartPresentation;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.MultiActionSetEditor;

/**
 * A figure containing the editor actions contributed for the current editor.
 * For multipage editors an action may name an active page, and it is only
 * shown while that page is the editor's current page.
 */
public class EditorActions extends Figure implements ChangeListener {
  /**
   * Supplies both the change events this figure reacts to and the current part whose actions are
   * shown.
   */
  private TWEditorPartPresentation presentation;
  /**
   * The part the buttons were last built for; it is compared by identity on each event, so
   * listeners move only when the current part really changes.
   */
  private IPresentablePart currentEditor;

  /**
   * currentEditor is seeded here without building buttons, so the first rebuild happens on a later
   * part switch or an "actionSetChange" event.
   */
  public EditorActions(TWEditorPartPresentation presentation, FigureCanvas canvas) {
    this.presentation = presentation;
    presentation.addChangeListener(this);
    this.currentEditor = presentation.getCurrent();
    setLayoutManager(new FlowLayout());
  }

  @Override
  public void handleStateChanged(ChangeEvent event) {
    IPresentablePart editor = presentation.getCurrent();
    if (editor != currentEditor) {
      // The old editor is detached in two ways: through the workbench part behind its pane, and
      // directly when the presentable part itself implements MultiActionSetEditor.
      removePageChangeListener(currentEditor);
      if (currentEditor instanceof MultiActionSetEditor) {
        ((MultiActionSetEditor) currentEditor).removePageChangeListener(this);
      }
      currentEditor = editor;
      rebuildActions(editor);
      addPageChangeListener(editor);
    }
    if ("actionSetChange".equals(event.getPropertyName())) {
      rebuildActions(editor);
    }
  }

  /**
   * getPart(false) returns the part only if it already exists; a null result fails the instanceof
   * test, so no listener is added.
   */
  private void addPageChangeListener(IPresentablePart part) {
    if (part != null) {
      IWorkbenchPartReference partRef = getPartReference(part);
      IWorkbenchPart workbenchPart = partRef.getPart(false);
      if (workbenchPart instanceof MultiActionSetEditor) {
        ((MultiActionSetEditor) workbenchPart).addPageChangeListener(this);
      }
    }
  }

  private void removePageChangeListener(IPresentablePart part) {
    // A closed part has lost its pane by the time its removal's change comes here; its editor went with it.
    if (part != null && ((PresentablePart) part).getPane() != null) {
      IWorkbenchPartReference partRef = getPartReference(part);
      IWorkbenchPart workbenchPart = partRef.getPart(false);
      if (workbenchPart instanceof MultiActionSetEditor) {
        ((MultiActionSetEditor) workbenchPart).removePageChangeListener(this);
      }
    }
  }

  /**
   * removeAll drops the previous buttons and spacers first, so repeated calls do not pile up
   * children; a null editor leaves the figure empty but still relaid out.
   */
  private void rebuildActions(IPresentablePart editor) {
    removeAll();
    if (editor != null) {
      boolean actionAdded = false;
      IWorkbenchPartReference partRef = getPartReference(editor);
      // The cast requires the current part to have an editor site, which holds for the editors
      // this figure serves.
      IActionBars actionBars = ((IEditorSite) partRef.getPart(false).getSite()).getActionBars();
      String editorId = partRef.getId();
      // Contributions for two editor ids may both target this one; e.g. two matching contributions
      // with 2 and 1 resolvable actions give spacer, 3 buttons, spacer, 5 children in all.
      for (EditorActionsRegistry.EditorContribution contrib : ContributionsHolder.editorContributions) {
        if (editorId.equals(contrib.getTargetID())) {
          // actionAdded is threaded through each call, so only one leading spacer is added across
          // all matching contributions.
          actionAdded = addActions(partRef.getPart(false), actionBars, contrib.getActions(), actionAdded);
        }
      }
      if (actionAdded) {
        add(new Spacer());
      }
      if (editor instanceof MultiActionSetEditor) {
        ((MultiActionSetEditor) editor).addPageChangeListener(this);
      }
    }
    layout();
    // The parent is repainted, not just this figure, so the area left by a shorter button row is
    // cleared too.
    getParent().repaint();
  }

  /**
   * Actions with a null or empty active page are always shown; otherwise the editor must be a
   * MultiActionSetEditor whose current page equals that page. Actions without a handler are
   * skipped without a button.
   */
  private boolean addActions(IWorkbenchPart editor, IActionBars actionBars, List<EditorActionsRegistry.EditorAction> actions, boolean actionAdded) {
    for (EditorActionsRegistry.EditorAction action : actions) {
      String activePage = action.getActivePage();
      if (activePage != null && !activePage.equals("")) {
        if (!(editor instanceof MultiActionSetEditor)) {
          continue;
        } else if (!((MultiActionSetEditor) editor).getCurrentPage().equals(activePage)) {
          continue;
        }
      }
      IAction handler = getHandler(actionBars, action.getId());
      if (handler != null) {
        if (!actionAdded) {
          actionAdded = true;
          add(new Spacer());
        }
        add(new EditorActionButton(action, handler));
      }
    }
    return actionAdded;
  }

  @Override
  protected void paintFigure(Graphics graphics) {
    super.paintFigure(graphics);
    Rectangle bounds = getBounds();
    graphics.setAlpha(100);
    graphics.setAntialias(SWT.ON);
    graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
    graphics.fillRoundRectangle(bounds, 7, 7);
  }

  private IWorkbenchPartReference getPartReference(IPresentablePart editor) {
    // The part reference comes through the workbench's PresentablePart and its pane, so the part
    // must be of that class and still own a pane.
    return ((PresentablePart) editor).getPane().getPartReference();
  }

  /**
   * Returns the first extended action whose id matches, or null when there is no match or the
   * contributor has no extended actions; the casts require the workbench's own action bar classes.
   */
  private IAction getHandler(IActionBars actionBars, String actionId) {
    IEditorActionBarContributor contribution = ((EditorActionBars) actionBars).getExtensionContributor();
    ActionDescriptor[] actions = ((EditorActionBuilder.ExternalContributor) contribution).getExtendedActions();
    if (actions != null) {
      for (ActionDescriptor action : actions) {
        if (actionId.equals(action.getId())) {
          return action.getAction();
        }
      }
    }
    return null;
  }

  /**
   * A fixed 10 by 16 gap placed before the first button and after the last one.
   */
  private static class Spacer extends Figure {
    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
      return new Dimension(10, 16);
    }
  }

  //Lazily loaded holder for the editor contributions of all editors.
  private static class ContributionsHolder {
    /**
     * Loaded once, at the first access from rebuildActions, and shared by every instance of this
     * figure.
     */
    private static final List<EditorActionsRegistry.EditorContribution> editorContributions = new EditorActionsRegistry().getEditorContributions();
  }

}

/*
 * setManager rebuilds the toolbar from scratch. It removes the old buttons, detaches the
 * enablement listeners kept in shown and releases the images kept in images. It then creates one
 * button per action that ToolbarUtils returns for the manager. Each button's click goes to run,
 * which either opens a drop-down's menu or toggles a check action and runs it. Calling setManager
 * again is what releases the previous listeners and images.
 */
package alrano.ae.product.internal.figures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import alrano.ae.product.util.ToolbarUtils;

/**
 * The view header's toolbar: a button for each action of the view's toolbar manager, its image or
 * else its text. A click runs the action (a check action is toggled first, as a tool item does); a
 * drop-down action opens its menu, on the shell when there is one. A button follows its action's
 * enablement.
 */
public class ViewToolbar extends Figure {
  private final FigureCanvas canvas;
  private final Shell shell;
  /**
   * Each shown action with the listener added to it, so that listener can be taken off when the
   * buttons are rebuilt.
   */
  private final Map<IAction, IPropertyChangeListener> shown = new HashMap<IAction, IPropertyChangeListener>();
  /**
   * One entry per createImageWithDefault call, so each destroyImage below balances exactly one
   * creation.
   */
  private final List<ImageDescriptor> images = new ArrayList<ImageDescriptor>();

  public ViewToolbar(FigureCanvas canvas, Shell shell) {
    this.canvas = canvas;
    this.shell = shell;
    ToolbarLayout layout = new ToolbarLayout(true);
    layout.setSpacing(2);
    setLayoutManager(layout);
  }

  /** Shows the actions of the manager; none when it is null. */
  public void setManager(IToolBarManager manager) {
    removeAll();
    // Without this the old actions would keep updating discarded buttons and keep them reachable.
    for (Map.Entry<IAction, IPropertyChangeListener> each : shown.entrySet()) {
      each.getKey().removePropertyChangeListener(each.getValue());
    }
    shown.clear();
    for (ImageDescriptor image : images) {
      JFaceResources.getResources().destroyImage(image);
    }
    images.clear();
    for (final IAction action : ToolbarUtils.getContributionItems(manager)) {
      final Button button = action.getImageDescriptor() == null ? new Button(action.getText())
          : new Button(JFaceResources.getResources().createImageWithDefault(action.getImageDescriptor()));
      // Recorded only when an image was created, matching the branch above.
      if (action.getImageDescriptor() != null) {
        images.add(action.getImageDescriptor());
      }
      if (action.getToolTipText() != null) {
        button.setToolTip(new Label(action.getToolTipText()));
      }
      // Set once now; the listener re-reads isEnabled on every property change of the action.
      button.setEnabled(action.isEnabled());
      IPropertyChangeListener enablement = new IPropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
          button.setEnabled(action.isEnabled());
        }
      };
      action.addPropertyChangeListener(enablement);
      shown.put(action, enablement);
      button.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          run(action);
        }
      });
      add(button);
    }
    revalidate();
  }

  private void run(IAction action) {
    if (action.getStyle() == IAction.AS_DROP_DOWN_MENU && action.getMenuCreator() != null) {
      // The menu's parent is the shell when one was given, else the canvas.
      Control parent = shell != null ? shell : canvas;
      Menu menu = action.getMenuCreator().getMenu(parent);
      // The menu opens at the mouse pointer, not under the button.
      menu.setLocation(canvas.getDisplay().getCursorLocation());
      menu.setVisible(true);
      return;
    }
    if (action.getStyle() == IAction.AS_CHECK_BOX) {
      // Toggled before running so the action sees its new checked state.
      action.setChecked(!action.isChecked());
    }
    action.runWithEvent(new Event());
  }
}

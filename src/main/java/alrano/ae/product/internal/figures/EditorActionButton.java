package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Event;

import alrano.ae.product.EditorActionsRegistry;

/**
 * A button of the editor presentation for one contributed editor action: the handler's image, or
 * its text when it has none, with its tool tip; a click runs the handler.
 */
public class EditorActionButton extends Button implements ActionListener {
  private final IAction handler;

  public EditorActionButton(EditorActionsRegistry.EditorAction action, IAction handler) {
    super(handler.getImageDescriptor() == null ? handler.getText() : null,
        handler.getImageDescriptor() == null ? null : JFaceResources.getResources().createImageWithDefault(handler.getImageDescriptor()));
    this.handler = handler;
    String tip = handler.getToolTipText() != null ? handler.getToolTipText() : handler.getText();
    if (tip != null) {
      setToolTip(new Label(tip));
    }
    addActionListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    handler.runWithEvent(new Event());
  }
}

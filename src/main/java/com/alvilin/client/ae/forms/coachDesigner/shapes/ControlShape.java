/*
 * Draws one coach control on the canvas as a row, with its label text on the left and a sketch of
 * its widget on the right. syncModel reads the control's label, type index, static options and
 * visual variant. It picks a ControlRenderer for single and multiple selects and sets the
 * preferred height. fillShape paints the background and the label, then either passes the widget
 * rectangle and option texts to the renderer or draws a simple placeholder by type index. draw2d's
 * Shape calls fillShape before outlineShape, so AbstractShape's state outline is drawn over this
 * fill.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.ControlRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualCheckBoxesListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualComboBoxRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualDualListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualRadioButtonListRenderer;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A control of the coach on the canvas: its label on the left, its widget drawn on the right (the
 * selection controls through their {@link ControlRenderer}).
 */
public class ControlShape extends AbstractShape {
  /**
   * The row width is 120 + 160 + 12 = 292 pixels.
   */
  private static final int LABEL_WIDTH = 120;
  private static final int WIDGET_WIDTH = 160;

  private ControlDocument.Control control;
  private String label = "";
  private int controlIndex = ControlTypeConstants.UNKNOWN_CONTROL_INDEX;
  private ControlRenderer renderer;
  private List<String> values = new ArrayList<String>();

  public ControlShape() {
    // The preferred height is 26 until syncModel picks the height for the widget.
    setPreferredSize(new Dimension(LABEL_WIDTH + WIDGET_WIDTH + 12, 26));
    addMouseListener(new MouseListener.Stub() {
      public void mousePressed(MouseEvent me) {
        select();
      }
    });
    addMouseMotionListener(new MouseMotionListener.Stub() {
      public void mouseEntered(MouseEvent me) {
        // Hover highlights only a shape in the normal state, so a selected shape keeps its
        // selection, and leaving drops only a highlight.
        if (controlState == STATE_NORMAL) {
          highlight();
        }
      }

      public void mouseExited(MouseEvent me) {
        if (controlState == STATE_HIGHLIGHTED) {
          unhighlight();
        }
      }
    });
  }

  public void syncModel(XmlObject model) {
    // The model must be a Control, otherwise this cast throws.
    control = (ControlDocument.Control) model;
    LabeledControlType labeled = ControlTypeConstants.getLabeledControlType(control);
    // The label goes through ShapeHelper.convertLanguageString; a control type without a label, or
    // with a null label, shows an empty string.
    label = labeled != null && labeled.getLabel() != null ? ShapeHelper.convertLanguageString(labeled.getLabel().getStringValue()) : "";
    controlIndex = ControlTypeConstants.getIndexForControl(control);
    // The renderer and values are reset, so a control that is no longer a select loses the
    // renderer and options left over from the last sync.
    renderer = null;
    values = new ArrayList<String>();
    StaticOptionDocument.StaticOption[] options = null;
    if (control.getSingleSelect() != null) {
      SingleSelectDocument.SingleSelect select = control.getSingleSelect();
      options = select.getStaticOptionArray();
      // For a single select, a list takes precedence over radio buttons, and a drop down or no
      // visual element draws as a combo box.
      if (select.getVisualList() != null) {
        renderer = new VisualListRenderer();
      } else if (select.getVisualRadioButtons() != null) {
        renderer = new VisualRadioButtonListRenderer();
      } else {
        renderer = new VisualComboBoxRenderer();
      }
    } else if (control.getMultipleSelect() != null) {
      MultipleSelectDocument.MultipleSelect select = control.getMultipleSelect();
      options = select.getStaticOptionArray();
      // For a multiple select, checkboxes take precedence over two lists, and otherwise a plain
      // list is drawn.
      if (select.getVisualCheckboxes() != null) {
        renderer = new VisualCheckBoxesListRenderer();
      } else if (select.getVisualTwoLists() != null) {
        renderer = new VisualDualListRenderer();
      } else {
        renderer = new VisualListRenderer();
      }
    }
    if (options != null) {
      for (StaticOptionDocument.StaticOption option : options) {
        // The display text is preferred, and an empty or null text falls back to the value; an
        // option with value "a" and text "" shows "a".
        values.add(option.getStringValue() != null && option.getStringValue().length() > 0 ? option.getStringValue() : option.getValue());
      }
    }
    // A combo box or no renderer needs one line (26 pixels), while lists, radio buttons,
    // checkboxes and dual lists take 56; for example, a radio button single select gets 56.
    int height = renderer instanceof VisualComboBoxRenderer || renderer == null ? 26 : 56;
    setPreferredSize(new Dimension(LABEL_WIDTH + WIDGET_WIDTH + 12, height));
    // super.syncModel stores the model and repaints, so it runs last, after every field is set.
    super.syncModel(model);
  }

  public ControlDocument.Control getControl() {
    return control;
  }

  public String getLabel() {
    return label;
  }

  protected void fillShape(Graphics g) {
    Rectangle b = getBounds();
    // A shape being moved is filled light gray instead of white.
    g.setBackgroundColor(isMoving() ? ColorConstants.lightGray : ColorConstants.white);
    g.fillRectangle(b);
    g.setFont(CoachDesignerColorConstants.LABEL_FONT);
    g.setForegroundColor(CoachDesignerColorConstants.LABEL_FONT_COLOR);
    g.drawText(label, b.x + 4, b.y + 5);
    // The widget area starts 126 pixels in and 3 down, with a width of min(160, width − 130) and a
    // height of height − 7. For bounds of 292 by 26 this gives 160 by 19.
    Rectangle widget = new Rectangle(b.x + LABEL_WIDTH + 6, b.y + 3, Math.min(WIDGET_WIDTH, b.width - LABEL_WIDTH - 10), b.height - 7);
    // When a renderer exists, it draws the whole widget and the placeholders below are skipped.
    if (renderer != null) {
      renderer.render(g, widget, values, this);
      return;
    }
    g.setForegroundColor(ColorConstants.gray);
    switch (controlIndex) {
      case ControlTypeConstants.OUTPUT_TEXT_INDEX:
      case ControlTypeConstants.CUSTOM_HTML_INDEX:
        // Output text shows "..." and custom HTML shows "<html>", as text only with no box.
        g.drawText(controlIndex == ControlTypeConstants.CUSTOM_HTML_INDEX ? "<html>" : "...", widget.x, widget.y + 2);
        break;
      case ControlTypeConstants.BOOLEAN_INDEX:
        g.setBackgroundColor(ColorConstants.white);
        // A boolean control is drawn as a 13 by 13 box in the widget's top left corner.
        g.fillRectangle(widget.x, widget.y + 2, 13, 13);
        g.drawRectangle(widget.x, widget.y + 2, 13, 13);
        break;
      default:
        // Every other type, such as input text, gets a white box; a date selector also shows "..."
        // 16 pixels in from the box's right edge.
        g.setBackgroundColor(ColorConstants.white);
        g.fillRectangle(widget);
        g.drawRectangle(widget);
        if (controlIndex == ControlTypeConstants.DATE_SELECTOR_INDEX) {
          g.drawText("...", widget.right() - 16, widget.y + 1);
        }
    }
  }
}

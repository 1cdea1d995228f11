/*
 * Draws the form's title bar in the coach designer and turns clicks on it into selection.
 * syncModel copies the form title from a FormDocument.Form into a label that is not added as a
 * child figure. fillShape paints the background for the current state and draws that label's text
 * itself. Entering and leaving the shape toggles the highlight. A press followed by a release
 * inside the shape selects it.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.FormDocument;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Shape representing the form title.
 */
public class FormTitleShape extends AbstractShape implements MouseListener, MouseMotionListener {
   private Label headerTextLabel;
   private ToolbarLayout rootLayout;

   public FormTitleShape() {
      super();
      setBorder( new MarginBorder( 5 ) );
      setLayoutManager( rootLayout = new ToolbarLayout( false ) );
      rootLayout.setStretchMinorAxis( true );
      rootLayout.setMinorAlignment( ToolbarLayout.ALIGN_CENTER );
      rootLayout.setSpacing( 5 );
      rootLayout.setVertical( true );
      headerTextLabel = new Label( Messages.Graphics_draw_header );
      headerTextLabel.setFont( CoachDesignerColorConstants.HEADER_FONT );
      headerTextLabel.setForegroundColor( CoachDesignerColorConstants.HEADER_FONT_COLOR );
      headerTextLabel.setOpaque( false );
      headerTextLabel.setTextAlignment( Label.LEFT );
      setSize( 1, 28 );
      setPreferredSize( 1, 28 );
      this.setMaximumSize( new Dimension( 1900, 23 ) );
      addMouseListener(this);
      addMouseMotionListener(this);
   }

   protected void fillShape( Graphics graphics ) {
      graphics.setBackgroundColor( getFillColor() );
      graphics.fillRectangle( getBounds() );
      graphics.setForegroundColor( CoachDesignerColorConstants.HEADER_FONT_COLOR );
      graphics.setFont( CoachDesignerColorConstants.HEADER_FONT );
      // The label is not a child, so its text is drawn here after language conversion, at offset
      // 7,5 from the top-left corner.
      graphics.drawText( ShapeHelper.convertLanguageString(headerTextLabel.getText()), getBounds().x + 7, getBounds().y + 5 );
   }


   protected Color getFillColor() {
      // State 1 uses the highlight fill and state 3 the selection fill; every other state uses the
      // normal fill.
      switch( controlState ) {
         case 1:
            return CoachDesignerColorConstants.HEADER_HIGHLIGHT_FILL_COLOR;
         case 3:
            return CoachDesignerColorConstants.HEADER_SELECT_FILL_COLOR;
         default:
            return CoachDesignerColorConstants.HEADER_NORMAL_FILL_COLOR;
      }
   }

   /**
    * Reports the title bar as never moving.
    */
   public boolean isMoving() {
      return false;
   }

   protected void outlineShape( Graphics graphics ) {
      // Reuses the shared Rectangle.SINGLETON rather than allocating one, so its contents are only
      // valid until the next use overwrites them and must be consumed within this call.
      Rectangle f = org.eclipse.draw2d.geometry.Rectangle.SINGLETON;
      Rectangle r = this.getBounds();
      // Insets by half the line width so the stroke stays inside the bounds; bounds 0,0,100,28
      // with lineWidth 2 give 1,1,98,26.
      f.x = r.x + lineWidth / 2;
      f.y = r.y + lineWidth / 2;
      f.width = r.width - lineWidth;
      f.height = r.height - lineWidth;
      // Selected state 3 draws a solid 2-pixel outline; every other state draws a dotted 1-pixel
      // one.
      if( controlState == 3 ) {
         graphics.setLineStyle( SWT.LINE_SOLID );
         graphics.setLineWidth( 2 );
      } else {
         graphics.setLineStyle( SWT.LINE_DOT );
         graphics.setLineWidth( 1 );
      }
      graphics.setForegroundColor( getOutlineColor() );
      graphics.drawRoundRectangle( f, 4, 4 );
   }

   private void setHeaderText( String headerText ) {
      headerTextLabel.setText( headerText );
      this.repaint();
   }

   public void syncModel(XmlObject model) {
      super.syncModel(model);
      // super.syncModel runs first; the cast fails unless the model is a FormDocument.Form.
      setHeaderText(((FormDocument.Form)model).getFormTitle());
   }

   /**
    * Set on press and cleared on a counted release or on exit, so select fires only when a press
    * and a release both happen inside the shape.
    */
   boolean didpress = false;

   public void mousePressed(MouseEvent me) {
      didpress=true;
   }
   public void mouseReleased(MouseEvent me) {
      // Releases reporting button 0 are ignored and leave didpress set.
      if (me.button==0) {
         return;
      }

      if (didpress) {
         select();
         didpress=false;
      }
   }
   public void mouseDoubleClicked(MouseEvent me) {

   }
   public void mouseHover(MouseEvent me) { // mouse was still for period of time; for tooltip generation
   }
   public void mouseMoved(MouseEvent me) {
   }
   public void mouseDragged(MouseEvent me) {
      //move mouse with button down
   }
   public void mouseEntered(MouseEvent me) {
      // Highlights only from state 0, so entering a selected title keeps its selection colour.
      if (controlState == 0) {
         highlight();
      }
   }
   public void mouseExited(MouseEvent me) {
      // Unhighlights only from state 1, so leaving a selected title keeps it selected.
      if (controlState == 1) {
         unhighlight();
      }
      didpress = false;
   }

}

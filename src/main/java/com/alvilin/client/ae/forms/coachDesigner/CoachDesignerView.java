/*
 * Builds a two-pane coach designer: a list of the model's coaches on the left and, on the right,
 * an editor page for whichever coach is selected. Picking a list entry sets the model's selected
 * coach. The model's property change then refreshes the list and, through propertyChange, creates,
 * reuses or replaces the right-hand page according to the coach's type. The design methods forward
 * to the current page only while it is a DesignPage, and otherwise do nothing or return a default.
 * createControl must run before any selection change reaches propertyChange, because that method
 * builds pages inside rightSideRoot.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachV1Page;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.complex.ListSelector;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class CoachDesignerView implements PropertyChangeListener
{
   
   private static final Logger logger = Logger.getLogger(CoachDesignerView.class);
   private TWToolkit toolkit;
   private CoachDesignerModel model;
   private CoachDesignerEditor editor;
   /**
    * Despite its name, a horizontal SashForm: the list pane sits on the left and the editor pane
    * on the right, split 15 to 85.
    */
   private SashForm verticalSplit;
   /**
    * Parent of the single current editor page; its FillLayout makes that page fill the right pane.
    */
   private Composite rightSideRoot;
   /**
    * The one page currently shown. It is null until a coach of type 1 or 3 is selected, and it is
    * replaced when the selected coach needs the other page class.
    */
   private ICoachDesignEditorPage designPage;
   
   CoachDesignerView(TWToolkit toolkit)
   {
      this.toolkit = toolkit;
   }

   /**
    * Registers this view as a model listener, then builds the list pane and then the right pane.
    * The weights are set last because SashForm needs one weight per existing child, in child
    * order.
    */
   public void createControl(Composite parent, final CoachDesignerModel model, CoachDesignerEditor editor)
   {
      this.model = model;
      this.editor = editor;
      model.addPropertyChangeListener(this);
      toolkit.getFormToolkit().adapt(parent);      
      parent.setBackground(ColorConstants.red);
      verticalSplit = new SashForm(parent, SWT.HORIZONTAL);
      final ListSelector listSelector = new ListSelector(verticalSplit, toolkit);
      // Reads the coaches from the model on every refresh and ignores the input element.
      listSelector.setContentProvider(new IStructuredContentProvider()
      {
         @Override
         public Object[] getElements(Object inputElement)
         {
            return model.getCoaches().toArray();
         }
         @Override
         public void dispose()
         {
         }
         @Override
         public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
         {
         }
      });
      listSelector.setLabelProvider(new ILabelProvider()
      {

         @Override
         public Image getImage(Object element)
         {
            // Picks the icon by cfd.getType(): 1 gives the v1 coach icon, 3 gives the coach icon,
            // and any other type shows no image.
            CoachFormData cfd = (CoachFormData) element;
            switch (cfd.getType())
            {
               case 1:
                  return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACH_V1_32x32);
               case 3:
                  return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACH_32x32);
            }
            return null;
         }

         @Override
         public String getText(Object element)
         {
            CoachFormData cfd = (CoachFormData) element;
            // The list text is the display name of the coach's library item.
            return LibraryItemUtils.getDisplayName(cfd.getItem());
         }

         @Override
         public void addListener(ILabelProviderListener listener)
         {
         }

         @Override
         public void dispose()
         {
         }

         @Override
         public boolean isLabelProperty(Object element, String property)
         {
            return false;
         }

         @Override
         public void removeListener(ILabelProviderListener listener)
         {
         }
         });
      listSelector.setHeightHint(60);
      listSelector.refresh();
      listSelector.layout();
      // Second model listener. On every property change, whatever its name, it moves the list
      // selection to the model's selected coach and redraws, so the list follows selection changes
      // made elsewhere.
      model.addPropertyChangeListener(new PropertyChangeListener()
      {
         @Override
         public void propertyChange(PropertyChangeEvent arg0)
         {
            listSelector.setObject(model.getSelectedCoach());
            listSelector.refresh();
         }
      });
      listSelector.addSelectionChangedListener(new ISelectionChangedListener()
      {
         @Override
         public void selectionChanged(SelectionChangedEvent event)
         {
            // Only the first selected element is used; an empty selection passes null to
            // setSelectedCoach.
            CoachFormData cfd = (CoachFormData) ((StructuredSelection) event.getSelection()).getFirstElement();
            model.setSelectedCoach(cfd);
         }
      });
      rightSideRoot = toolkit.createComposite(verticalSplit);
      rightSideRoot.setLayout(new FillLayout());
      verticalSplit.setWeights(new int[] {15,85});
   }

   public void setFocus()
   {
      // Focus goes to the sash's parent rather than to the list or the page.
      verticalSplit.getParent().setFocus();
   }
   
   public void dispose()
   {
      // designPage is still null if no coach of a supported type was ever selected.
      if (designPage != null)
         designPage.dispose();
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only selectedCoach events matter here; all others are ignored by this listener.
      if ("selectedCoach".equals(evt.getPropertyName()))
      {
         if (logger.isDebugEnabled())
            logger.debug("selected coach is " + evt.getNewValue() + " editor is " + editor);
         // Starts true, so a null selection or a coach type other than 1 or 3 hides the current
         // page.
         boolean hide = true;
         if (evt.getNewValue() != null)
         {
            // Reselecting the very same object returns early, skipping the visibility update and
            // the relayout.
            if (evt.getNewValue() == evt.getOldValue())
               return;
            CoachFormData cfd = (CoachFormData) evt.getNewValue();
            switch (cfd.getType())
            {
               case 1:
                  // A page of the other class is disposed and dropped, and a page of the matching
                  // class is reused with new data. For example, selecting a type 3 coach after a
                  // type 1 coach disposes the CoachV1Page and builds a DesignPage with the
                  // editor's tab id.
                  if (designPage != null && !(designPage instanceof CoachV1Page))
                  {
                     designPage.dispose();
                     designPage = null;
                  }
                  if (designPage == null)
                  {
                     designPage = new CoachV1Page();
                     designPage.createControl(rightSideRoot, editor);
                  }            
                  designPage.setCoachFormData(cfd);
                  hide = false;
                  break;
               case 3:
                  if (designPage != null && !(designPage instanceof DesignPage))
                  {
                     designPage.dispose();
                     designPage = null;
                  }
                  if (designPage == null)
                  {
                     designPage = new DesignPage(editor.getTabId());
                     designPage.createControl(rightSideRoot, editor);
                  }
                  designPage.setCoachFormData(cfd);
                  hide = false;
                  break;
            }
         }
         // Guards against a page whose root control is missing or already disposed.
         if (designPage != null && designPage.getRootControl() != null && !designPage.getRootControl().isDisposed())
            designPage.getRootControl().setVisible(!hide);
         // layout(true, true) re-lays out all descendants, so a newly built or re-shown page gets
         // its size.
         if (!rightSideRoot.isDisposed())
            rightSideRoot.layout(true, true);
      }
   }

   /**
    * This and the following design methods act only while the page is a DesignPage; with a
    * CoachV1Page or no page they do nothing or return false, 0 or null.
    */
   public void refreshObject(XmlObject modelObject)
   {
      if (designPage instanceof DesignPage)
         ((DesignPage) designPage).refreshObject(modelObject);
   }

   public void changeControlType(ControlDocument.Control ctrl, Integer newType)
   {
      if (designPage instanceof DesignPage)
         ((DesignPage) designPage).changeControlType(ctrl, newType);
   }
   
   public void changeDesignStyle(int newStyle)
   {
      if (designPage instanceof DesignPage)
         ((DesignPage) designPage).updateStyle(newStyle);
   }
   
   /**
    * Answers false when there is no DesignPage; otherwise the result depends only on the page's
    * XML error state.
    */
   public boolean canChangeDesignStyle(int newStyle)
   {
      //Can't change when the model is in error.
      if (designPage instanceof DesignPage)
         return !((DesignPage)designPage).getXmlErrorState();
      return false;
   }
   
   public int getDesignStyle()
   {
      if(designPage instanceof DesignPage){
         return ((DesignPage)designPage).getStyle();
      }
      return 0;
   }
   
   public CoachDesignCanvasController getCoachDesignCanvasController()
   {
      if (designPage instanceof DesignPage)
         return ((DesignPage)designPage).getFormController();
      return null;
   }
   
   void appendCss(String append)
   {
      if (designPage instanceof DesignPage){
         DesignPage page = (DesignPage)designPage;
         page.appendCss(append);
      }
   }
   
   public ICoachDesignEditorPage getDesignPage()
   {
      return designPage;
   }
}

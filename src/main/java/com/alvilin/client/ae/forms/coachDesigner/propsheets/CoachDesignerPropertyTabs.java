/*
 * Builds a tab folder of property controllers for whatever XmlObject the canvas selects and keeps
 * it in step with the coach's XML. A selection becomes an element, and the element's kind picks an
 * ordered list of controller classes. The folder is rebuilt only when that list differs from the
 * one shown; otherwise the existing controllers are just given the new element. The controllers
 * list, the tabs list and the given count are shared state that show, xmlHasChanged and
 * disposeTabs keep aligned. createControl must run before show does anything.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The property tabs of the element selected on the coach designer's canvas (the tabbed property
 * sheet of the 3.3 platform is not there): the form's tab, and a labeled control's tab with the
 * presentation tab of its type and its events. Each tab's controller shows the selected element,
 * runs its changes as the editor's commands and reads the element again when the XML changed.
 */
public class CoachDesignerPropertyTabs implements ISelectionChangedListener {
  private static final Logger logger = Logger.getLogger(CoachDesignerPropertyTabs.class);

  private final CoachDesignerEditor editor;
  private final TWToolkit toolkit;
  private CTabFolder folder;
  /**
   * The controller classes now shown; it starts empty so the first selection with tabs builds
   * them.
   */
  private List<Class<? extends AbstractCoachDesignerTabController>> tabs = Collections.emptyList();
  private XmlObject shownElement;
  /**
   * Holds only controllers whose view was built, in tab order.
   */
  private final List<AbstractCoachDesignerTabController> controllers = new ArrayList<AbstractCoachDesignerTabController>();
  /**
   * How many tabs were given the shown element: a tab that changes the XML as it is given it (a new multi
   * select's list) has only those before it read the XML again.
   */
  private int given;

  public CoachDesignerPropertyTabs(CoachDesignerEditor editor, TWToolkit toolkit) {
    this.editor = editor;
    this.toolkit = toolkit;
  }

  public Control createControl(Composite parent) {
    // Tabs sit at the bottom of the folder.
    folder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
    return folder;
  }

  public CTabFolder getControl() {
    return folder;
  }

  public List<AbstractCoachDesignerTabController> getControllers() {
    return controllers;
  }

  public void selectionChanged(SelectionChangedEvent event) {
    // A selection that is not structured, or whose first element is not an XmlObject, shows no
    // tabs, because getTabs returns an empty list for null.
    Object element = event.getSelection() instanceof IStructuredSelection
        ? ((IStructuredSelection) event.getSelection()).getFirstElement() : null;
    show(element instanceof XmlObject ? (XmlObject) element : null);
  }

  /** Shows the tabs of this element, the same tabs kept when the element is of the same kind. */
  public void show(XmlObject element) {
    if (folder == null || folder.isDisposed()) {
      return;
    }
    // the canvas selects a section: its tabs show the layout that holds it
    if (element instanceof SectionDocument.Section) {
      XmlCursor cursor = element.newCursor();
      // A section without a parent becomes null, which leaves the folder empty.
      element = cursor.toParent() ? cursor.getObject() : null;
      cursor.dispose();
    }
    List<Class<? extends AbstractCoachDesignerTabController>> shown = getTabs(element);
    // the same element selected again after a change: its tabs keep their state and read it in xmlHasChanged
    if (element == shownElement && shown.equals(tabs)) {
      return;
    }
    shownElement = element;
    // The same kinds of tabs with a new element reuse the controllers; only a different list
    // disposes and rebuilds them.
    if (!shown.equals(tabs)) {
      disposeTabs();
      // Set before building, so a class that fails below is not retried until the kinds change.
      tabs = shown;
      for (Class<? extends AbstractCoachDesignerTabController> type : shown) {
        try {
          // Each class needs a public no-argument constructor, since newInstance creates it
          // reflectively.
          AbstractCoachDesignerTabController controller = type.newInstance();
          controller.setCoachDesignerEditor(editor);
          CTabItem item = new CTabItem(folder, SWT.NONE);
          item.setText(getTitle(type));
          item.setControl(controller.getView(folder, toolkit));
          // Added only after its view was built, so a tab that throws leaves no controller behind.
          controllers.add(controller);
        } catch (Exception e) {
          // A failing tab is logged and skipped, and the remaining tabs are still built.
          logger.error("Cannot show the tab " + type.getName(), e);
        }
      }
      if (folder.getItemCount() > 0) {
        folder.setSelection(0);
      }
    }
    // given counts up after each setModel returns, so while the tab at index k is given the
    // element, given equals k; with three tabs, an XML change raised by the second reaches only
    // the first.
    given = 0;
    for (AbstractCoachDesignerTabController controller : controllers) {
      controller.setModel(element);
      given++;
    }
  }

  /** The coach's XML changed: each tab reads its element again. */
  public void xmlHasChanged() {
    for (AbstractCoachDesignerTabController controller
        : new ArrayList<AbstractCoachDesignerTabController>(controllers.subList(0, given))) {
      controller.xmlHasChanged();
    }
  }

  private static List<Class<? extends AbstractCoachDesignerTabController>> getTabs(XmlObject element) {
    // The order added here is the tab order, and getTitle labels each class.
    List<Class<? extends AbstractCoachDesignerTabController>> shown = new ArrayList<Class<? extends AbstractCoachDesignerTabController>>();
    if (element instanceof FormDocument.Form) {
      shown.add(FormController.class);
    } else if (element instanceof LayoutDocument.Layout) {
      shown.add(SectionController.class);
      shown.add(ControlImplementationTabController.class);
    } else if (element instanceof ControlDocument.Control
        && ControlTypeConstants.getLabeledControlType((ControlDocument.Control) element) != null) {
      shown.add(LabeledControlControlTabController.class);
      // At most one presentation tab is added: the first matching child in this order wins, and a
      // document attachment also gets a connection tab. A date selector, for example, gets five
      // tabs: control, presentation, events, customization and implementation.
      if (((ControlDocument.Control) element).getSingleSelect() != null) {
        shown.add(SingleSelectPresentationTabController.class);
      } else if (((ControlDocument.Control) element).getMultipleSelect() != null) {
        shown.add(MultiSelectPresentationTabController.class);
      } else if (((ControlDocument.Control) element).getDocumentAttachment() != null) {
        shown.add(DocumentAttachmentPresentationTabController.class);
        shown.add(DocumentAttachmentConnectionTabController.class);
      } else if (((ControlDocument.Control) element).getDocumentViewer() != null) {
        shown.add(DocumentViewerPresentationTabController.class);
      } else if (((ControlDocument.Control) element).getDateSelector() != null) {
        shown.add(DateSelectorPresentationTabController.class);
      } else if (((ControlDocument.Control) element).getButtonGroup() != null) {
        shown.add(ButtonGroupPresentationTabController.class);
      } else if (((ControlDocument.Control) element).getBooleanChoice() != null) {
        shown.add(BooleanChoicePresentationTabController.class);
      } else if (((ControlDocument.Control) element).getImage() != null) {
        shown.add(ImagePresentationTabController.class);
      } else if (((ControlDocument.Control) element).getFileAttachment() != null) {
        shown.add(FileAttachmentPresentationTabController.class);
      }
      // These three follow every labeled control, with or without a presentation tab.
      shown.add(ControlEventsTabController.class);
      shown.add(ControlCustomizationTabController.class);
      shown.add(ControlImplementationTabController.class);
    }
    return shown;
  }

  private static String getTitle(Class<? extends AbstractCoachDesignerTabController> type) {
    // Classes not listed here, such as the form, section and labeled control tabs, get the common
    // title; all presentation tabs share one title.
    return type == ControlEventsTabController.class ? Messages.ControlEventsTab_events
        : type == ControlCustomizationTabController.class ? Messages.ControlCustomizationTab_override
        : type == ControlImplementationTabController.class ? Messages.ControlImplementationTab_visibility
        : type == DocumentAttachmentConnectionTabController.class ? Messages.DocumentAttachmentConnectionTab_connectionProperties
        : type == SingleSelectPresentationTabController.class || type == MultiSelectPresentationTabController.class
            || type == DocumentAttachmentPresentationTabController.class || type == DocumentViewerPresentationTabController.class
            || type == DateSelectorPresentationTabController.class || type == ButtonGroupPresentationTabController.class
            || type == BooleanChoicePresentationTabController.class || type == ImagePresentationTabController.class
            || type == FileAttachmentPresentationTabController.class
            ? Messages.ActivityPropertySheetView_presentation : Messages.ActivityPropertySheetView_common;
  }

  private void disposeTabs() {
    // Controllers dispose their views before the items go, and given is reset so xmlHasChanged
    // reaches none of them.
    for (AbstractCoachDesignerTabController controller : controllers) {
      controller.doDispose();
    }
    controllers.clear();
    given = 0;
    for (CTabItem item : folder.getItems()) {
      item.dispose();
    }
    // Emptied so that the next show always rebuilds.
    tabs = Collections.emptyList();
  }

  public void dispose() {
    // folder is null until createControl has run.
    if (folder != null && !folder.isDisposed()) {
      disposeTabs();
    }
  }
}

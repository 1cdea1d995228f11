package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.actions.DesignStyleActionDelegate;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.CoachDesignerPropertyTabs;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.EditorPart;

import alrano.ae.product.Activator;

/**
 * The coach page of the service editor: the service's coaches listed on the left, the selected one
 * designed on the right (its design canvas with the XML source, or a preview with the generated
 * HTML), in the design (0), split (1) or source (2) style. Its changes are commands that make the
 * service editor dirty; the coach's XML is saved with the service.
 */
public class CoachDesignerEditor extends EditorPart {
  private final MPServiceEditor mpServiceEditor;
  private final String tabId;
  private final CommandStack commandStack = new CommandStack();
  private final Map<String, Integer> designerPageActiveTabs = new HashMap<String, Integer>();
  private CoachDesignerModel model;
  private CoachDesignerView view;
  private CoachDesignerPropertyTabs propertyTabs;
  private DesignStyleActionDelegate designStyleActionDelegate;
  private boolean actionSupport;

  public CoachDesignerEditor(MPServiceEditor mpServiceEditor, String tabId) {
    this.mpServiceEditor = mpServiceEditor;
    this.tabId = tabId;
  }

  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    setSite(site);
    setInput(input);
  }

  public void createPartControl(Composite parent) {
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());
    model = new CoachDesignerModel((TWProcess) mpServiceEditor.getPO());
    view = new CoachDesignerView(toolkit);
    SashForm split = new SashForm(parent, SWT.VERTICAL);
    view.createControl(split, model, this);
    propertyTabs = new CoachDesignerPropertyTabs(this, toolkit);
    propertyTabs.createControl(split);
    split.setWeights(new int[] {3, 1});
    if (!model.getCoaches().isEmpty()) {
      model.setSelectedCoach(model.getCoaches().get(0));
    }
  }

  public MPServiceEditor getMPServiceEditor() {
    return mpServiceEditor;
  }

  /** The service editor this page stands in. */
  public MPServiceEditor getMainEditor() {
    return mpServiceEditor;
  }

  public String getTabId() {
    return tabId;
  }

  public CoachDesignerModel getModel() {
    return model;
  }

  public CoachFormData getSelectedCoach() {
    return model.getSelectedCoach();
  }

  /** Reads the service's coaches again (after steps were added or removed). */
  public void refreshCoaches() {
    model.refresh();
  }

  public ICoachDesignEditorPage getDesignPage() {
    return view.getDesignPage();
  }

  public CoachDesignCanvasController getDesignCanvasController() {
    return view.getCoachDesignCanvasController();
  }

  public void executeCommand(Command command) {
    commandStack.execute(command);
    mpServiceEditor.setDirty(true);
  }

  public CommandStack getCommandStack() {
    return commandStack;
  }

  /** The property tabs of the element selected on the canvas. */
  public CoachDesignerPropertyTabs getPropertyTabs() {
    return propertyTabs;
  }

  public void refreshObject(XmlObject modelObject) {
    view.refreshObject(modelObject);
    propertyTabs.xmlHasChanged();
  }

  public void changeControlType(ControlDocument.Control ctrl, int newType) {
    view.changeControlType(ctrl, Integer.valueOf(newType));
  }

  public void appendCss(String append) {
    view.appendCss(append);
  }

  public void changeDesignStyle(int newStyle) {
    view.changeDesignStyle(newStyle);
  }

  public boolean canChangeDesignStyle(int newStyle) {
    return view.canChangeDesignStyle(newStyle);
  }

  public int getDesignStyle() {
    return view.getDesignStyle();
  }

  public void setDesignStyleActionDelegate(DesignStyleActionDelegate designStyleActionDelegate) {
    this.designStyleActionDelegate = designStyleActionDelegate;
  }

  public void updateDesignStyleActions() {
    if (designStyleActionDelegate != null) {
      designStyleActionDelegate.updateActions();
    }
  }

  /** The tab (design 0, preview 1) last shown for the coach of this id. */
  public int getDesignerPageActiveTab(String coachId) {
    Integer tab = designerPageActiveTabs.get(coachId);
    return tab == null ? 0 : tab.intValue();
  }

  public void setDesignerPageActiveTab(String coachId, int tab) {
    designerPageActiveTabs.put(coachId, Integer.valueOf(tab));
  }

  /** Called by a page whose property editors take the text actions; they are set up once. */
  public void initActionSupport() {
    actionSupport = true;
  }

  public boolean hasActionSupport() {
    return actionSupport;
  }

  /** Generates the selected coach's HTML again (before the service runs, so it runs the coach as designed). */
  public void regenerateHtml() {
    CoachFormData coach = getSelectedCoach();
    if (coach == null || coach.getType() != CoachFormData.COACH_TYPE_COACHDESIGNER) {
      return;
    }
    try {
      coach.convertXmlToHtml();
    } catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void setFocus() {
    if (view != null) {
      view.setFocus();
    }
  }

  public void dispose() {
    if (view != null) {
      view.dispose();
    }
    if (propertyTabs != null) {
      propertyTabs.dispose();
    }
    super.dispose();
  }

  public boolean isDirty() {
    return false;
  }

  public boolean isSaveAsAllowed() {
    return false;
  }

  public void doSave(IProgressMonitor monitor) {
  }

  public void doSaveAs() {
  }
}

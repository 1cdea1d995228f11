package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract property view for an activity with input and output mapping sections. Each section
 * builds its row table lazily, and a null subBpdImplObject holds back creation on the
 * visibility-gated path.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener   
{

   private TWToolkit twtoolkit = null;
   private IAdaptable adapter;   
   protected BPDSubBpdActivityImpl subBpdImplObject;

   private boolean readOnly;
   private TWEditorSideTabFolder _TabFolder;
   private TWEditorTabItem _DataMappingTab;
   private TWSection _BPDInputMappingSection;
   private Composite _BPDInputMappingSectionClient;
   /**
    * Set once the input section's row table is built; after that,
    * checkControlsCreatedBPDInputMappingSection returns false without doing any work.
    */
   private boolean _controlsCreatedBPDInputMappingSection;
   public GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient) {
   
      // Three columns, not of equal width, with zero margins. The row table below spans all three
      // columns of this layout.
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initBPDInputMappingSection(Composite parent) {
   
      // Its client composite is created and attached below, so the section is ready before any
      // rows are added.
      _BPDInputMappingSection = twtoolkit.createTWSection(parent, 322);
      _BPDInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
      _BPDInputMappingSection.setOnVisibilityRunnable(new Runnable() { 
      
         @Override
         public void run() {
         
            // Controls are built only while the data mapping tab is selected. The false argument
            // builds them even if subBpdImplObject is still null.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
               return;
            }
            checkControlsCreatedBPDInputMappingSection(false);
         }
      
      });
      // This one GridData instance is captured by the expansion listener and changed there.
      final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDInputMappingSection.setLayoutData(gd);
      _BPDInputMappingSection.addExpansionListener(new ExpansionAdapter() { 
      
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
         
            // A collapsed section gives up its claim on extra vertical space. An expanded one
            // takes it back.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDInputMappingSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }
      
      });
      _BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
      _BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
      _BPDInputMappingSectionClient.setLayout(createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient));
      return _BPDInputMappingSection;
   }
   
   /**
    * Builds the section's controls at most once. It returns true only on the call that builds
    * them, and false if they already exist. It also returns false when onlyIfVisible is set and
    * subBpdImplObject is null.
    */
   protected boolean checkControlsCreatedBPDInputMappingSection(boolean onlyIfVisible) {
   
      if (_controlsCreatedBPDInputMappingSection) {
         return false;
      }
   
      
      boolean visible = true;
      visible = visible & (subBpdImplObject != null);
      if (onlyIfVisible && !visible) {
         return false;
      }
   
      initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
      // The flag is set after building, so a failure while building leaves it false, and a later
      // call retries.
      _controlsCreatedBPDInputMappingSection = true;
   
      updateDataMappingTabUI();
      return true;
   }
   
   protected final void initSubsBPDInputMappingSection(Composite parent) {
   
      initBPDInputActivityParameterMapping(parent);
   }
   
   /**
    * The header composite is created on the first call only. Later calls return the same
    * FillLayout composite.
    */
   public Composite getBPDInputMappingSectionTextClient() {
   
      if (_BPDInputMappingSection.getTextClient() == null) {
         Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDInputMappingSection.setTextClient(client);
      }
      return (Composite)_BPDInputMappingSection.getTextClient();
   }
   
   /**
    * @return TWSection
    */
   public TWSection getBPDInputMappingSection() {
   
      return _BPDInputMappingSection;
   }
   
   /**
    * @return Composite
    */
   public Composite getBPDInputMappingSectionClient() {
   
      return _BPDInputMappingSectionClient;
   }
   
   /**
    * One list of three editors per row, in the order value, equals, label, which matches the
    * table's three columns.
    */
   private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
   private ArrayList _BPDInputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingMoveDownButtons = new ArrayList();
   private Composite _BPDInputActivityParameterMappingTable;
   private Composite _BPDInputActivityParameterMappingButtons;
   protected Control initBPDInputActivityParameterMapping(Composite parent) {
   
      // parent is the section client, so the table's grandparent is the TWSection.
      // updateBPDInputActivityParameterMappingTableAfterRowChange relies on this nesting.
      _BPDInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      _BPDInputActivityParameterMappingTable.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      // Must match the number of editors each row adds. Otherwise the editors wrap across grid
      // rows.
      final int numColumns = 3;
      _BPDInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false /*don't make columns eq width*/));
      _BPDInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDInputActivityParameterMappingButtons.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      return _BPDInputActivityParameterMappingTable;
   }
   
   /**
    * Builds the expression editor for a row. The bean must be a TWModelObject, XmlObject or
    * EObject, checked in that order. A bean that matches more than one type goes to the first
    * match. Any other type throws a RuntimeException. A null bean fails every instanceof test and
    * then throws a NullPointerException at getClass.
    */
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputValue(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputValueSettings());
      editor.setName("bpdInputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDInputActivityParameterMappingbpdInputValue");
      }
      // The read-only state is applied last, after the data is bound.
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputValueSettings() {
   
      HashMap settings = new HashMap();
      // name and propertyName repeat the values set on the editor above. Keep the two in step.
      settings.put("inList", "true");
      settings.put("name", "bpdInputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", "true");
      return settings;
   }
   
   /**
    * The middle column is given no bean and no listeners, only the default image from its
    * settings.
    */
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputEquals(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputEqualsSettings());
      editor.setName("bpdInputEquals");
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputEqualsSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdInputEquals");
      settings.put("default", "ecommon16/map.gif");
      return settings;
   }
   
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputParameterLabel(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputParameterLabelSettings());
      editor.setName("bpdInputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDInputActivityParameterMappingbpdInputParameterLabel");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputParameterLabelSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdInputParameterLabel");
      return settings;
   }
   
   /**
    * Does nothing until the table exists and while it is disposed. The table is laid out first,
    * then the section client that contains it, so the new row height carries up to the section.
    */
   protected void updateBPDInputActivityParameterMappingTableAfterRowChange() {
   
      if (_BPDInputActivityParameterMappingTable != null && !_BPDInputActivityParameterMappingTable.isDisposed()) {
         _BPDInputActivityParameterMappingTable.layout();
         //reflow the enclosing section client.
         ((Composite)((TWSection)_BPDInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
         updateDataMappingTabUI();
      }
   }
   
   /**
    * Appends one row and returns its index, counted from zero. If the table does not exist yet, it
    * is built only when subBpdImplObject is non-null.
    */
   public int createNewBPDInputActivityParameterMappingRow(ParameterMappingModel bean) {
   
      if (_BPDInputActivityParameterMappingTable == null) {
         checkControlsCreatedBPDInputMappingSection(true);
      }
      // The bean is recorded before its editors are created, so the bean list and the row list
      // grow together.
      _BPDInputActivityParameterMappingBeans.add(bean);
      final int beanIndex = _BPDInputActivityParameterMappingBeans.size() - 1;
      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
      // The add order here sets the column order: value, equals, label.
      editors.add(createBPDInputActivityParameterMappingbpdInputValue(_BPDInputActivityParameterMappingTable, bean));
      editors.add(createBPDInputActivityParameterMappingbpdInputEquals(_BPDInputActivityParameterMappingTable, bean));
      editors.add(createBPDInputActivityParameterMappingbpdInputParameterLabel(_BPDInputActivityParameterMappingTable, bean));
      _BPDInputActivityParameterMappingRows.add(editors);
      return _BPDInputActivityParameterMappingRows.size() - 1;
   }
   
   /**
    * Finds the row whose first editor with non-null data equals modelObject. In rows built by
    * createNewBPDInputActivityParameterMappingRow, that editor is the value editor.
    */
   public void removeBPDInputActivityParameterMappingRow(TWModelObject modelObject) {
   
      int row = -1;
      rows:
      for (int i = 0; i < _BPDInputActivityParameterMappingRows.size(); i++) {
         ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(i));
         for (int j = 0; j < editors.size(); j++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
            Object data = editor.getData();
            if (data == null) {
               continue;
            }
            if (modelObject.equals(editor.getData())) {
               row = i;
               break rows;
            }
            // only the first editor holding data is compared in each row
            break;
         }
      }
      // If no row matches, row is still -1 and the lookup in the overload throws
      // IndexOutOfBoundsException. Callers must pass an object that has a row.
      removeBPDInputActivityParameterMappingRow(row);
   }
   
   /**
    * Disposes every editor in the row, then removes it. Rows after it move up one index, so stored
    * row indexes past this one become stale.
    */
   protected void removeBPDInputActivityParameterMappingRow(int row) {
   
      ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(row));
      for (int i = 0; i < editors.size(); i++) {
         TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
         disposeBPDInputActivityParameterMappingRowEditor(editor);
      }
      _BPDInputActivityParameterMappingRows.remove(row);
   }
   
   protected void disposeBPDInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
   
      // Data is cleared before the control is disposed.
      editor.clearData();
      editor.getControl().dispose();
   }
   
   /**
    * Returns the editor in the row whose name matches exactly, or null if none does. A row outside
    * the list throws IndexOutOfBoundsException.
    */
   public TWPropertyEditor getBPDInputActivityParameterMappingEditor(int row, String propertyEditorName) {
   
      ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(row));
      for (int i = 0; i < editors.size(); i++) {
         TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
         if (editor.getName().equals(propertyEditorName)) {
            return editor;
         }
      }
      return null;
   }
   
   private Composite _BPDOutputMapSectionClient;
   private Composite _BPDOutputMapSectionHeader;
   /**
    * Set once the output section's row table is built, and only then. Same rule as the input
    * section flag.
    */
   private boolean _controlsCreatedBPDOutputMapSection;
   public GridLayout createBPDOutputMapSectionClientGridLayout(Composite sectionClient) {
   
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   private TWSection _BPDOutputMapSection;
   protected Control initBPDOutputMapSection(Composite parent) {
   
      // Built the same way as the input section. The two differ only in caption and fields.
      _BPDOutputMapSection = twtoolkit.createTWSection(parent, 322);
      _BPDOutputMapSection.setText(Messages.ActivityPropertySheetView_outputMapping);
      _BPDOutputMapSection.setOnVisibilityRunnable(new Runnable() { 
      
         @Override
         public void run() {
         
            // Same gate as the input section: build only while the data mapping tab is selected,
            // whether or not subBpdImplObject is set.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
               return;
            }
            checkControlsCreatedBPDOutputMapSection(false);
         }
      
      });
      final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDOutputMapSection.setLayoutData(gd);
      _BPDOutputMapSection.addExpansionListener(new ExpansionAdapter() { 
      
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
         
            // Collapsed output section releases extra vertical height, and expanding it takes that
            // height back.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDOutputMapSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }
      
      });
      _BPDOutputMapSectionClient = twtoolkit.createComposite(_BPDOutputMapSection);
      _BPDOutputMapSection.setClient(_BPDOutputMapSectionClient);
      _BPDOutputMapSectionClient.setLayout(createBPDOutputMapSectionClientGridLayout(_BPDOutputMapSectionClient));
      return _BPDOutputMapSection;
   }
   
   /**
    * Output counterpart of checkControlsCreatedBPDInputMappingSection. It builds at most once and
    * returns true only on the building call.
    */
   protected boolean checkControlsCreatedBPDOutputMapSection(boolean onlyIfVisible) {
   
      if (_controlsCreatedBPDOutputMapSection) {
         return false;
      }
   
      
      boolean visible = true;
      visible = visible & (subBpdImplObject != null);
      if (onlyIfVisible && !visible) {
         return false;
      }
   
      initSubsBPDOutputMapSection(_BPDOutputMapSectionClient);
      _controlsCreatedBPDOutputMapSection = true;
   
      updateDataMappingTabUI();
      return true;
   }
   
   protected final void initSubsBPDOutputMapSection(Composite parent) {
   
      initBPDOutputActivityParameterMapping(parent);
   }
   
   /**
    * The header composite is created lazily, once, and reused on later calls.
    */
   public Composite getBPDOutputMapSectionTextClient() {
   
      if (_BPDOutputMapSection.getTextClient() == null) {
         Composite client = twtoolkit.createComposite(_BPDOutputMapSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDOutputMapSection.setTextClient(client);
      }
      return (Composite)_BPDOutputMapSection.getTextClient();
   }
   
   /**
    * @return TWSection
    */
   public TWSection getBPDOutputMapSection() {
   
      return _BPDOutputMapSection;
   }
   
   /**
    * @return Composite
    */
   public Composite getBPDOutputMapSectionClient() {
   
      return _BPDOutputMapSectionClient;
   }
   
   private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
   private ArrayList _BPDOutputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveDownButtons = new ArrayList();
   private Composite _BPDOutputActivityParameterMappingTable;
   private Composite _BPDOutputActivityParameterMappingButtons;
   /**
    * As with the input table, parent is the output section client, and the table spans the
    * client's three columns.
    */
   protected Control initBPDOutputActivityParameterMapping(Composite parent) {
   
      _BPDOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingTable.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      // Three columns, one for each of the label, equals and value editors.
      final int numColumns = 3;
      _BPDOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false /*don't make columns eq width*/));
      _BPDOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingButtons.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      return _BPDOutputActivityParameterMappingTable;
   }
   
   /**
    * Same bean-type rule as the input editors: TWModelObject, then XmlObject, then EObject,
    * otherwise an exception.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputParameterLabel(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings());
      editor.setName("bpdOutputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDOutputActivityParameterMappingbpdOutputParameterLabel");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputParameterLabel");
      return settings;
   }
   
   /**
    * Like the input equals editor, it gets only its default image, with no bean and no listeners.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputEquals(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputEqualsSettings());
      editor.setName("bpdOutputEquals");
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputEqualsSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputEquals");
      settings.put("default", "ecommon16/map.gif");
      return settings;
   }
   
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputValue(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputValueSettings());
      editor.setName("bpdOutputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDOutputActivityParameterMappingbpdOutputValue");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputValueSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      // name and propertyName repeat what is set on the editor in
      // createBPDOutputActivityParameterMappingbpdOutputValue. Keep them in step.
      settings.put("name", "bpdOutputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", "true");
      return settings;
   }
   
   private TWEditorTabItem _PrePostTab;
   private ScrolledComposite _PrePostTabClient;
   private Composite _PrePostTabClientContent;
   private TWSection _PreSection;
   private Composite _PreSectionClient;
   private Composite _PreSectionHeader;
   private boolean _controlsCreatedPreSection;
   private ImageHyperlinkFacade _AddPreSelection;
   private Composite _PreAssignmentsTable;
   private Composite _PreAssignmentsButtons;
   
}

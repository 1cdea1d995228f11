package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The visibility tab: of the selected override's details, only its kind's section shows.
 */
public class ControlImplementationTabView extends ControlImplementationTabViewAG implements PropertyView {

  public ControlImplementationTabView(TWToolkit twtoolkit) {
    super(twtoolkit);
  }

  public void postInitGUI(org.eclipse.swt.widgets.Composite parent) {
    updateImplementationTabUI();
  }

  /** Shows the section of the selected override: by control or by group; neither for a server script. */
  public void updateImplementationTabUI() {
    getControlDependent().setVisible(controlDependent != null);
    getGroupDependent().setVisible(roleDependent != null);
    ((org.eclipse.swt.widgets.Composite) getControl()).layout(true, true);
  }
}

/*
 * Connects complex variable properties to the inherited tracked-field operations, and adds a
 * confirmation step for automatically deleting tracking. askForAutoDeleteTracking reads a plugin
 * preference and may show an OK/Cancel dialog with a "don't ask again" style toggle bound to that
 * preference. The adapter methods resolve the property's class through the versioning context, or
 * use its replacement, and delegate to the base-class overloads. There is no array check here, so
 * the class alone decides whether tracking is allowed.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.utility.ThunderdomeMarker;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.internal.Workbench;

public class TrackedFieldHelper extends BPDTrackedFieldHelper
{
  /**
   * This is the preference key the dialog's toggle is persisted under; a stored value of "always"
   * suppresses the dialog.
   */
  public static final String AUTODELETE_TRACKING_TEST = "tw.dialogs.autodelete.tracking";

  public static boolean askForAutoDeleteTracking()
  {
    IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
    // Any other stored value, or none yet, shows the dialog on the active workbench window's shell
    // with the toggle initially off.
    if (!store.getString(AUTODELETE_TRACKING_TEST).equals("always"))
    {
      MessageDialogWithToggle mdwt = MessageDialogWithToggle.openOkCancelConfirm(
          Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
          Messages.TrackedFieldHelper_title, Messages.TrackedFieldHelper_message,
          Messages.TrackedFieldHelper_toggleMessage,  false, store, AUTODELETE_TRACKING_TEST);
      // Only Cancel yields false; OK falls through to true, and if the toggle was checked, JFace
      // stores "always" so later calls skip the dialog.
      if (mdwt.getReturnCode() == MessageDialogWithToggle.CANCEL)
      {
        // cancel
        return false;
      }
    }
    return true;
  }

  public static boolean isAllowedToTrack(VariableAdapter.ComplexVariableProperty adapter)
  {
    TWClassTreeElement.TWClassProperty prop = adapter.getProperty();
    ThunderdomeMarker.todo("THU-6127");
    TWClass klass = getTWClass(adapter.getVersioningContext(), prop.getPropertyClassRef());
    // Tracking permission depends solely on the resolved class.
    return isAllowedToTrack(klass);
  }

  public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty adapter) throws BpmnException
  {
    TWClassTreeElement.TWClassProperty prop = adapter.getProperty();
    TWClass klass = getTWClass(adapter.getVersioningContext(), prop.getPropertyClassRef());
    // The tracked field is keyed by property name, uses the class's tracking field type and is
    // tied to the replacement that hasTracking later searches by.
    return startTracking(pool, adapter.getProperty().getPropertyName(), getTrackingFieldType(klass), adapter.getReplacement());
  }

  public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty adapter)
  {
    // The lookup uses the replacement only, mirroring the value passed to startTracking.
    return hasTracking(pool, adapter.getReplacement());
  }
}

/*
 * Shows a question dialog with three buttons whose indexes match the SAVE, DISCARD and CANCEL
 * constants.
 */
package com.alvilin.client.ae.server;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether unsaved changes should be saved, discarded or the action cancelled.
 */
public class SaveAllDialog extends MessageDialog
{
  /**
   * MessageDialog reports the pressed button by its index in the label array, so these values must
   * stay in the same order as the labels.
   */
  public static final int SAVE = 0;
  public static final int DISCARD = 1;
  public static final int CANCEL = 2;

  public SaveAllDialog(Shell parentShell)
  {
    // Null means no title image, and the final 0 makes the SAVE button the default.
    super(parentShell,
        Messages.SaveAllDialog_title,
        null,
        Messages.SaveAllDialog_message,
        QUESTION,
        new String[] {
          Messages.SaveAllDialog_buttonLabel_1,
          Messages.SaveAllDialog_buttonLabel_2,
          Messages.SaveAllDialog_buttonLabel_3,
      },
      0);
  }

}

/*
 * Supplies the choices for a visibility combo editor as four VisibilityType keys and four
 * localized labels, paired by position, with the first pair as the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.schema.coachdesigner.VisibilityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom content provider for a visibility combo box.
 */
public class VisibilityComboContentProvider implements
      ComboEditorContentProvider {
   /**
    * Keys come in the same order as getComboValues, so index i of one list pairs with index i of
    * the other; reordering one list without the other mislabels the choices.
    */
   public List getComboKeys() {
      ArrayList ret = new ArrayList();
      ret.add(VisibilityType.FULL);
      ret.add( VisibilityType.REQUIRED );
      ret.add(VisibilityType.READ);
      ret.add(VisibilityType.NONE);
      return ret;
   }

   public List getComboValues() {
      ArrayList ret = new ArrayList();
      ret.add(Messages.VisibilityComboContentProvider_editableFullAccess);
      ret
            .add(Messages.VisibilityComboContentProvider_requiredFullAccess);
      ret
            .add(Messages.VisibilityComboContentProvider_disabledReadOnlyAccess);
      ret.add(Messages.VisibilityComboContentProvider_hiddenNoAccess);
      return ret;
   }

   /**
    * Index 0 picks FULL, the editable full-access entry.
    */
   public int getDefaultValue() {
      return 0;
   }
}

package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;

/** Whether the selected button shows among the coach's navigation buttons. */
public class NavigationButtonEditors extends CheckBoxPropertyEditor
{
    private CoachDesignerEditor editor;

    /** The coach designer whose service editor runs the change. */
    public void setEditor(CoachDesignerEditor editor)
    {
        this.editor = editor;
    }
}

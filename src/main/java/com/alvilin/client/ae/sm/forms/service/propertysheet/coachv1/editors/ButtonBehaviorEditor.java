/*
 * Edits a button's end state id as free text, wrapping the value in ButtonBehaviorData both ways.
 * A plain string set on the editor is wrapped, and the text typed is passed on as a new data
 * object.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

/** A button's behavior: the end state the coach is left by when the button is pressed. */
public class ButtonBehaviorEditor extends FreeTextPropertyEditor
{
    /** The behavior as the editor hands it on. */
    public static class ButtonBehaviorData
    {
        private final String endStateId;

        public ButtonBehaviorData(String endStateId)
        {
            this.endStateId = endStateId;
        }

        public String getEndStateId()
        {
            return endStateId;
        }

        public boolean equals(Object other)
        {
            // Ids are compared through String.valueOf, so two data objects whose ids are both null
            // are equal and no null check is needed.
            return other instanceof ButtonBehaviorData && String.valueOf(endStateId).equals(String.valueOf(((ButtonBehaviorData) other).endStateId));
        }

        public int hashCode()
        {
            return String.valueOf(endStateId).hashCode();
        }

        public String toString()
        {
            // A null id shows as empty text rather than the word null.
            return endStateId == null ? "" : endStateId;
        }
    }

    public void setValue(Object value)
    {
        // A string from the button's endStateId property is wrapped, so the editor always holds
        // ButtonBehaviorData; any other non-string value fails the cast.
        super.setValue(value instanceof ButtonBehaviorData ? value : new ButtonBehaviorData((String) value));
    }

    public void updateValue()
    {
        // The text typed, empty or not, becomes the new id; an empty text gives an empty id, not
        // null.
        valueChanged(new ButtonBehaviorData(getTextWidget().getText()));
    }
}

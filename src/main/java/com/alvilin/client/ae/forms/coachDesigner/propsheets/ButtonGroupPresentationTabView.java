/*
 * Generated button-group view with one addition: each time a button is bound, null included, the
 * id editor is refilled with the value ButtonListDecorator computes for it, and the bound button
 * is exposed to the controller.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ButtonGroupPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ButtonListDecorator;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.schema.coachdesigner.ButtonDocument;

public class ButtonGroupPresentationTabView extends ButtonGroupPresentationTabViewAG implements PropertyView {

    public ButtonGroupPresentationTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    protected void set_button(ButtonDocument.Button button) {
        super.set_button(button);
        getButton_Id().setValue(ButtonListDecorator.calculateButtonId(button));
    }

    /**
     * Exposes the currently bound button to the controller.
     */
    public ButtonDocument.Button getButton() {
        return button;
    }

}

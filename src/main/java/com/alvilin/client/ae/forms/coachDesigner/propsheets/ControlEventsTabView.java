package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlEventsTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The events tab of a control: its handlers and the selected one's event and script, as generated.
 */
public class ControlEventsTabView extends ControlEventsTabViewAG implements PropertyView {

    public ControlEventsTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }
}

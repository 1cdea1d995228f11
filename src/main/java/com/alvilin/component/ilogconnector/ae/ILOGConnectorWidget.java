/*
 * Step-style figure for the ILOG connector, using a 75 by 55 image loaded through getImage rather
 * than a theme image.
 */
package com.alvilin.component.ilogconnector.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.eclipse.draw2d.PositionConstants;

public class ILOGConnectorWidget extends ServiceItemStepWidget {

    public ILOGConnectorWidget(ILOGConnectorAE ilogConnectorAE) {
        super(ilogConnectorAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/rule_script_75x55.gif"));
    }

    public void setName(String text) {
        // A null name leaves the label unchanged; other text is formatted with limit 58 and
        // centered.
        if (text != null) {
            getNameLabel().setText(formatTextForLabel(text, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
        }
    }
}

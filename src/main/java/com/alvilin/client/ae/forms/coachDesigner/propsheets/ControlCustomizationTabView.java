/*
 * Extends the generated customization tab with a wizard area in the class details section. The
 * area holds a wrapping explanatory label above a row of two buttons, one to create a label
 * override and one to create a control override. postInitGUI builds all of it, and the getters
 * then hand out the buttons and the area so other code can attach behaviour. A resize listener
 * keeps the label's width hint equal to the area's width, so the text wraps instead of stretching.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlCustomizationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class ControlCustomizationTabView extends ControlCustomizationTabViewAG implements PropertyView
{
    private TWToolkit toolkit = null;
    /**
     * Null until postInitGUI creates them, so these fields and their getters return null before
     * that runs.
     */
    private Button btnLabelOverride;
    private Button btnControlOverride;
    private Composite wizardBase;

    public ControlCustomizationTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
        this.toolkit = twtoolkit;
    }

    //================================================
    // GETTERS
    //================================================
    public Button getBtnLabelOverride()
    {
        return btnLabelOverride;
    }

    public Button getBtnControlOverride()
    {
        return btnControlOverride;
    }

    public Composite getWizardBase()
    {
        return wizardBase;
    }

    @Override
    public void postInitGUI(Composite parent)
    {
        // The wizard area spans three columns of the details grid and takes any spare horizontal
        // space.
        wizardBase = toolkit.createComposite(getClassDetailsClient());
        GridData gd = new GridData();
        gd.horizontalSpan = 3;
        gd.grabExcessHorizontalSpace = true;
        wizardBase.setLayoutData(gd);
        wizardBase.setLayout(new GridLayout(2, false));

        Label classLbl = toolkit.createLabel(wizardBase, Messages.ControlCustomizationTabView_toolkitLabel,
            SWT.WRAP);
        final GridData lblGd = new GridData();
        lblGd.horizontalSpan = 3;
        lblGd.horizontalAlignment = SWT.FILL;
        lblGd.grabExcessHorizontalSpace = true;
        classLbl.setLayoutData(lblGd);
        // keep the wrapping label as wide as its container
        wizardBase.addListener(SWT.Resize, new Listener() {

            public void handleEvent(Event event)
            {
                // A wrapping label only wraps once it has a width hint. Copying in the area's
                // current width, for example 400 pixels after a resize, makes the label wrap at
                // 400, and layout() then recomputes its height.
                Rectangle bounds = wizardBase.getBounds();
                lblGd.widthHint = bounds.width;
                wizardBase.layout();
            }});

        Composite btnComposite = toolkit.createComposite(wizardBase);
        GridData btnGd = new GridData();
        btnGd.horizontalSpan = 3;
        btnComposite.setLayout(new RowLayout());
        btnLabelOverride = toolkit.createButton(btnComposite, Messages.ControlCustomizationTabView_createLabelOverride, SWT.NONE);
        btnControlOverride = toolkit.createButton(btnComposite, Messages.ControlCustomizationTabView_createControlOverride, SWT.NONE);
        // Lays out the parent again so the newly added area gets a size.
        wizardBase.getParent().layout();
    }

}

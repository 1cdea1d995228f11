package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The base of the sheets of the BPD editor's flow objects other than an activity (a gateway's, an
 * event's): their Pre and post sections, as the activity's Pre and post tab shows them. The links of
 * a section ask the view's list listeners (AssignmentListController) for the change.
 */
public abstract class FlowObjectPropertyView extends TWAbstractView
{
    protected final TWToolkit twtoolkit;

    protected FlowObjectPropertyView(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    /** A titled section of the sheet: its client, an editor a row of three columns. */
    protected abstract Composite section(String title);

    /** Makes one of the sheet's editors, of the data's property, named so, with these settings. */
    protected abstract TWPropertyEditor initEditor(TWPropertyEditor editor, Composite parent, String name, String property, Map settings, Object data);

    /**
     * The Pre or post section: a row for each assignment (its from, an equals sign, its to, its
     * delete link) and an add link.
     */
    protected void assignments(String title, final String listName, List<?> assignments)
    {
        Composite section = section(title);
        ImageHyperlink add = twtoolkit.createImageHyperlink(section, SWT.NONE);
        add.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        add.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
        add.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                firePropertyMemberAddRequested(new PropertyListEvent(FlowObjectPropertyView.this, listName));
            }
        });
        for (int i = 0; i < assignments.size(); i++)
        {
            final Object assignment = assignments.get(i);
            Composite row = twtoolkit.createComposite(section);
            row.setLayout(new GridLayout(8, false));
            row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
            Map<String, Object> settings = new HashMap<String, Object>();
            settings.put("hideLabel", "true");
            initEditor(new FreeTextPropertyEditor(), row, listName + "." + i + ".from", "from", settings, assignment);
            twtoolkit.createLabel(row, "=");
            initEditor(new FreeTextPropertyEditor(), row, listName + "." + i + ".to", "to", new HashMap<String, Object>(settings), assignment);
            ImageHyperlink delete = twtoolkit.createImageHyperlink(row, SWT.NONE);
            delete.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
            delete.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    firePropertyMemberRemoveRequested(new PropertyListEvent(FlowObjectPropertyView.this, listName, assignment));
                }
            });
        }
    }
}

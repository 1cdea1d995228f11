/*
 * Shows analysis scenarios as leaf nodes in the outline. The icon is chosen by the scenario's type
 * code, and three codes each have their own image. The label comes from the "name" property, then
 * from the scenario's own name, and is never null.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.analysis.BPDScenario;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class BPDScenarioAdapter extends AbstractBPDWorkbenchAdapter implements IExtendedLabelProvider
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);
    private static final Image hist = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_HISTORICAL);
    private static final Image infl = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_INFLIGHT);
    private static final Image sim = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_SIMULATION);

    public BPDScenarioAdapter()
    {
        super();
    }

    /**
     * @param o Object
     * @return Object[]
     */
    public Object[] getChildren(Object o)
    {
        ArrayList all = new ArrayList();
        return all.toArray();
    }

    /**
     * @param object Object
     * @return ImageDescriptor
     */
    public ImageDescriptor getImageDescriptor(Object object)
    {
        // The descriptor is made from the image data of getImage. So it follows the same type
        // mapping and throws the same exception for an unknown type.
        return ImageDescriptor.createFromImageData(getImage(object).getImageData());
    }
    public Image getImage(Object object)
    {
        BPDScenario s = (BPDScenario) object;
        // Code 1 gives the simulation image, 2 the historical image and 3 the in-flight image.
        switch (s.getScenarioType())
        {
            case 1:
                return sim;
            case 2:
                return hist;
            case 3:
                return infl;
        }
        // Any type code other than the three above throws a RuntimeException, so the scenario
        // cannot be shown.
        throw new RuntimeException("Unknonwn Scenario Type " + s.getScenarioType());
    }
    /**
     * @param o Object
     * @return String
     */
    public String getLabel(Object o)
    {
        // The name is looked up in order until one is not null. For example, a TWModelObject whose
        // "name" property is null but whose getName returns "Q1" is labelled "Q1". If both are
        // null, the label is "".
        String rc = null;
        if (o instanceof TWModelObject)
            rc = (String)((TWModelObject)o).getPropertyValue("name");
        if (rc == null)
            rc = ((BPDScenario)o).getName();
        if (rc == null)
            rc = "";
        return rc;
    }

    public Object getParent(Object o)
    {
        return null;
    }

    public String getAdditionalText(Object item)
    {
        // Extra text is given only for view task activities. Every other item, scenarios included,
        // gets null.
        if (item instanceof BPDViewTaskActivity)
       {
          BPDViewTaskActivity ta = (BPDViewTaskActivity) item;
          return Messages.Adaptor_additionalText;
       }
       return null;
    }
}

package com.alvilin.client.ae.util;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.persistence.TWComponentPO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

/**
 * The validation state of a model object as the designer shows it: the highest severity of what
 * the object's own validation finds (0 none, ValidationError.WARNING, ValidationError.ERROR and
 * above), and its icon with a warning or error overlay in the lower left corner.
 */
public class ValidatorUtils
{
    private static final ImageDescriptor ERROR_OVERLAY =
        ImageDescriptor.createFromFile(FieldDecorationRegistry.class, "images/error_ovr.gif"); //$NON-NLS-1$

    private static final ImageDescriptor WARNING_OVERLAY =
        ImageDescriptor.createFromFile(FieldDecorationRegistry.class, "images/warn_ovr.gif"); //$NON-NLS-1$

    /** The highest severity the object's validation finds now; 0 when it finds nothing or has none. */
    public static int getErrorLevel(Object modelObject)
    {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        if (modelObject instanceof TWComponentPO)
        {
            ((TWComponentPO) modelObject).validate(errors);
        }
        int level = 0;
        for (ValidationError error : errors)
        {
            level = Math.max(level, error.getSeverity());
        }
        return level;
    }

    public static ImageDescriptor getErrorDecorationImageDescriptor(ImageDescriptor base)
    {
        return decorate(base, ERROR_OVERLAY);
    }

    public static Image getErrorDecorationImage(ImageDescriptor base)
    {
        return JFaceResources.getResources().createImage(getErrorDecorationImageDescriptor(base));
    }

    public static Image getWarningDecorationImage(ImageDescriptor base)
    {
        return JFaceResources.getResources().createImage(decorate(base, WARNING_OVERLAY));
    }

    /** The images are kept by the shared resource manager, which makes each one once. */
    private static ImageDescriptor decorate(ImageDescriptor base, ImageDescriptor overlay)
    {
        return new DecorationOverlayIcon(JFaceResources.getResources().createImage(base), overlay, IDecoration.BOTTOM_LEFT);
    }
}

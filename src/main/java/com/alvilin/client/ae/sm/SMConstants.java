/*
 * Shared constants for the service modeler. Most are image paths relative to the plug-in's root,
 * which callers pass to ServiceModelerPlugin.getImage or getImageDescriptor, and those hand them
 * on to AEPlugin. The rest are the coach designer's layout name and a bold form of the JFace
 * default font. The class only holds static values and cannot be instantiated. The String fields
 * are compile-time constants, so reading them does not load the class; only reading
 * DEFAULT_FONT_BOLD runs its static initialisation.
 */
package com.alvilin.client.ae.sm;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * The service modeler's shared constants: the paths of its images inside the plug-in
 * (ServiceModelerPlugin.getImage and getImageDescriptor read them), its bold font and the name of the
 * coach designer's layout in the system data.
 */
public final class SMConstants
{
    /**
     * Each path is relative and has no leading slash. It is resolved by AEPlugin's image lookup,
     * so renaming a file under icons means changing its constant here too.
     */
    public static final String IMAGE_COACHDESIGN_BUTTON = "icons/coachdesign_button.gif";
    public static final String IMAGE_COACHDESIGN_COMPOSITE = "icons/coachdesign_composite.gif";
    public static final String IMAGE_COACHDESIGN_SECTION1 = "icons/coachdesign_section1.gif";
    public static final String IMAGE_COACHDESIGN_VISIBILITY_DEPENDENT = "icons/coachdesign_visibility_dependent.gif";
    public static final String IMAGE_COACHDESIGN_VISIBILITY_ROLE = "icons/coachdesign_visibility_role.gif";
    public static final String IMAGE_COACHDESIGN_VISIBILITY_SCRIPT = "icons/coachdesign_visibility_script.gif";
    public static final String IMAGE_COACH_32x32 = "icons/coach_32x32.gif";
    public static final String IMAGE_COACH_V1_32x32 = "icons/coach_v1_32x32.gif";
    public static final String IMAGE_CONTROLSHAPE_BUTTONL = "icons/controlshape_buttonl.gif";
    public static final String IMAGE_CONTROLSHAPE_BUTTONM = "icons/controlshape_buttonm.gif";
    public static final String IMAGE_CONTROLSHAPE_BUTTONR = "icons/controlshape_buttonr.gif";
    public static final String IMAGE_CONTROLSHAPE_CHECK = "icons/controlshape_check.gif";
    public static final String IMAGE_CONTROLSHAPE_CHECKSEL = "icons/controlshape_checksel.gif";
    public static final String IMAGE_CONTROLSHAPE_DROPDOWN = "icons/controlshape_dropdown.gif";
    public static final String IMAGE_CONTROLSHAPE_RADIO = "icons/controlshape_radio.gif";
    public static final String IMAGE_CONTROLSHAPE_RADIOSEL = "icons/controlshape_radiosel.gif";
    public static final String IMAGE_LINE_TOOL_32x32 = "icons/line_tool_32x32.gif";
    public static final String IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16 = "icons/modify_breakpoint_condition_16x16.gif";
    public static final String IMAGE_PALETTE_16x16 = "icons/palette_16x16.gif";
    public static final String IMAGE_POST_7x7 = "icons/post_7x7.gif";
    public static final String IMAGE_PRE_7x7 = "icons/pre_7x7.gif";
    public static final String IMAGE_RESOURCEBUNDLE_16 = "icons/resourcebundle_16.gif";
    public static final String IMAGE_SELECTION_TOOL_32x32 = "icons/selection_tool_32x32.gif";
    public static final String IMAGE_SOAP_CONNECTOR_32x32 = "icons/soap_connector_32x32.gif";
    public static final String IMAGE_WIZARD_NEW_AJAX_SERVICE = "icons/wizard_new_ajax_service.gif";
    public static final String IMAGE_WIZARD_NEW_BACKGROUND_SERVICE = "icons/wizard_new_background_service.gif";
    public static final String IMAGE_WIZARD_NEW_HUMAN_SERVICE = "icons/wizard_new_human_service.gif";
    public static final String IMAGE_WIZARD_NEW_INTEGRATION_SERVICE = "icons/wizard_new_integration_service.gif";
    public static final String IMAGE_WIZARD_NEW_RULE_SERVICE = "icons/wizard_new_rule_service.gif";
    public static final String IMAGE_WIZARD_NEW_UCA = "icons/wizard_new_uca.gif";

    /**
     * Name of the coach designer's layout entry in the system data; readers look it up by this
     * exact text.
     */
    public static final String COACH_DESIGNER_LAYOUT_NAME = "CoachDesigner";

    /**
     * Created when the class is first initialised, which is the first read of this field, so that
     * read must come after the workbench's Display exists. The font is owned by the JFace font
     * registry, so callers use it but must not dispose it.
     */
    public static final Font DEFAULT_FONT_BOLD = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);

    /**
     * The private constructor prevents instances.
     */
    private SMConstants()
    {
    }
}

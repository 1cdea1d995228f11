/*
 * Holds static names shared across the designer: the plug-in id, the resource paths of its images,
 * and the canvas colors and fonts. Each IMAGE_ path is relative to the plug-in's root:
 * AEPlugin.getImageDescriptor puts "/" in front and resolves it with AEPlugin.class.getResource,
 * and getImage keeps the result in the plug-in's image registry under the same string. The colors
 * and fonts are mutable statics with no value given here, so they hold null until some code
 * assigns them.
 */
package com.alvilin.client.ae;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * The designer's shared constants: the plug-in's id, the paths of its images inside the plug-in
 * (AEPlugin.getImage and getImageDescriptor read them), and the BPD canvas colors and fonts that
 * AEResources sets from the theme's registries.
 */
public final class AEConstants
{
    /**
     * The same text as this class's package name.
     */
    public static final String PLUGIN_ID = "com.alvilin.client.ae";

    /**
     * The _7x7 and _16x16 endings belong to the constant's name and the file's name alike;
     * renaming a file needs the matching constant changed too. A path that resolves to nothing
     * yields JFace's missing image descriptor rather than an exception, so a mistyped path shows
     * as a placeholder image instead of failing.
     */
    public static final String IMAGE_ACTIVITY_CONDITIONAL_7x7 = "icons/activity_conditional_7x7.gif";
    public static final String IMAGE_ACTIVITY_INJECTION_7x7 = "icons/activity_injection_7x7.gif";
    public static final String IMAGE_ACTIVITY_LOOP_7x7 = "icons/activity_loop_7x7.gif";
    public static final String IMAGE_ACTIVITY_MULTI_7x7 = "icons/activity_multi_7x7.gif";
    public static final String IMAGE_ACTIVITY_PLUS_7x7 = "icons/activity_plus_7x7.gif";
    public static final String IMAGE_ACTIVITY_POST_7x7 = "icons/activity_post_7x7.gif";
    public static final String IMAGE_ACTIVITY_PRE_7x7 = "icons/activity_pre_7x7.gif";
    public static final String IMAGE_ACTIVITY_SUB_BPD_7x7 = "icons/activity_sub_bpd_7x7.gif";
    /**
     * Paths carry no leading slash, because getImageDescriptor adds one before calling
     * getResource.
     */
    public static final String IMAGE_BPD_16x16 = "icons/bpd_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16 = "icons/bpd_outline_business_data_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16 = "icons/bpd_outline_global_variable_param_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16 = "icons/bpd_outline_input_variable_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16 = "icons/bpd_outline_output_variable_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16 = "icons/bpd_outline_private_variable_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16 = "icons/bpd_outline_private_variable_param_16x16.gif";
    public static final String IMAGE_BPD_OUTLINE_STEP_16x16 = "icons/bpd_outline_step_16x16.gif";
    /**
     * These three scenario images, like several below, have no size ending in their names.
     */
    public static final String IMAGE_BPD_SCENARIO_HISTORICAL = "icons/bpd_scenario_historical.gif";
    public static final String IMAGE_BPD_SCENARIO_INFLIGHT = "icons/bpd_scenario_inflight.gif";
    public static final String IMAGE_BPD_SCENARIO_SIMULATION = "icons/bpd_scenario_simulation.gif";
    public static final String IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16 = "icons/bpd_tools_export_to_excel_16x16.gif";
    public static final String IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16 = "icons/bpd_tools_export_to_html_16x16.gif";
    public static final String IMAGE_BPD_TOOLS_JAVASCRIPT_MODIFIER_16x16 = "icons/bpd_tools_javascript_modifier_16x16.gif";
    public static final String IMAGE_BPD_TOOLS_POINTYHASH_MODIFIER_16x16 = "icons/bpd_tools_pointyhash_modifier_16x16.gif";
    public static final String IMAGE_BPD_TOOLS_TIMING_INTERVAL_16x16 = "icons/bpd_tools_timing_interval_16x16.gif";
    public static final String IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16 = "icons/bpd_tools_tracking_group_16x16.gif";
    /**
     * getImage returns one shared Image per path string from the registry, so every caller that
     * passes this constant gets the same object, and the registry owns it.
     */
    public static final String IMAGE_COMMON_ADD_16x16 = "icons/common_add_16x16.gif";
    public static final String IMAGE_COMMON_DEBUG_16x16 = "icons/common_debug_16x16.gif";
    /**
     * Each _DISABLED constant differs from its plain pair only by "_disabled" before the size;
     * keep both present when adding a button image.
     */
    public static final String IMAGE_COMMON_DEBUG_DISABLED_16x16 = "icons/common_debug_disabled_16x16.gif";
    public static final String IMAGE_COMMON_DOWN_16x16 = "icons/common_down_16x16.gif";
    public static final String IMAGE_COMMON_PAUSE_16x16 = "icons/common_pause_16x16.gif";
    public static final String IMAGE_COMMON_PAUSE_DISABLED_16x16 = "icons/common_pause_disabled_16x16.gif";
    public static final String IMAGE_COMMON_REFRESH_16x16 = "icons/common_refresh_16x16.gif";
    public static final String IMAGE_COMMON_REFRESH_DISABLED_16x16 = "icons/common_refresh_disabled_16x16.gif";
    public static final String IMAGE_COMMON_REMOVE_16x16 = "icons/common_remove_16x16.gif";
    public static final String IMAGE_COMMON_REMOVE_ALL_16x16 = "icons/common_remove_all_16x16.gif";
    public static final String IMAGE_COMMON_REMOVE_ALL_DISABLED_16x16 = "icons/common_remove_all_disabled_16x16.gif";
    public static final String IMAGE_COMMON_REMOVE_DISABLED_16x16 = "icons/common_remove_disabled_16x16.gif";
    public static final String IMAGE_COMMON_RESUME_16x16 = "icons/common_resume_16x16.gif";
    public static final String IMAGE_COMMON_RESUME_DISABLED_16x16 = "icons/common_resume_disabled_16x16.gif";
    public static final String IMAGE_COMMON_RUN_SERVICE_16x16 = "icons/common_run_service_16x16.gif";
    public static final String IMAGE_COMMON_RUN_SERVICE_DISABLED_16x16 = "icons/common_run_service_disabled_16x16.gif";
    public static final String IMAGE_COMMON_SELECT_NEXT_16x16 = "icons/common_select_next_16x16.gif";
    public static final String IMAGE_COMMON_SELECT_NEXT_DISABLED_16x16 = "icons/common_select_next_disabled_16x16.gif";
    public static final String IMAGE_COMMON_SELECT_PREV_16x16 = "icons/common_select_prev_16x16.gif";
    public static final String IMAGE_COMMON_SELECT_PREV_DISABLED_16x16 = "icons/common_select_prev_disabled_16x16.gif";
    public static final String IMAGE_COMMON_SYNC_16x16 = "icons/common_sync_16x16.gif";
    public static final String IMAGE_COMMON_TERMINATE_16x16 = "icons/common_terminate_16x16.gif";
    public static final String IMAGE_COMMON_TERMINATE_DISABLED_16x16 = "icons/common_terminate_disabled_16x16.gif";
    public static final String IMAGE_COMMON_UP_16x16 = "icons/common_up_16x16.gif";
    /**
     * Ends in "_32" rather than "_32x32", in both the name and the file.
     */
    public static final String IMAGE_DESIGN_MANAGED_ASSET_32 = "icons/design_managed_asset_32.gif";
    public static final String IMAGE_DOT_16x16 = "icons/dot_16x16.gif";
    public static final String IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT = "icons/exposed_process_value_element.gif";
    public static final String IMAGE_LIBRARY_READ_ONLY_MARKER = "icons/library_read_only_marker.gif";
    public static final String IMAGE_LIBRARY_TRACKING_MARKER = "icons/library_tracking_marker.gif";
    public static final String IMAGE_MANAGED_ASSET_32 = "icons/managed_asset_32.gif";
    public static final String IMAGE_METRIC_16x16 = "icons/metric_16x16.gif";
    /**
     * Pass these paths to getImage or getImageDescriptor, not to the theme methods, which put
     * "themes/" in front and would look under themes/icons/.
     */
    public static final String IMAGE_NOT_FAVORITE = "icons/not_favorite.gif";
    public static final String IMAGE_PROCESS_APP_32 = "icons/process_app_32.gif";
    public static final String IMAGE_ROLE_16x16 = "icons/role_16x16.gif";
    public static final String IMAGE_SERVER_MANAGED_ASSET_32 = "icons/server_managed_asset_32.gif";
    public static final String IMAGE_VB_SMARTFOLDER_CATEGORY_STAR_YELLOW = "icons/vb_smartfolder_category_star_yellow.gif";
    public static final String IMAGE_VB_SNAPSHOT = "icons/vb_snapshot.gif";
    public static final String IMAGE_WEB_MANAGED_ASSET_32 = "icons/web_managed_asset_32.gif";
    public static final String IMAGE_WIZARD_BPD_ATTACH_SERVICE = "icons/wizard_bpd_attach_service.gif";
    public static final String IMAGE_WIZARD_NEW_BPD = "icons/wizard_new_bpd.gif";

    /**
     * Public, static and not final: any code may reassign these, and drawing that runs before the
     * assignment reads null.
     */
    public static Color COLOR_CANVAS_BACKGROUND;
    public static Color COLOR_LANE_BACKGROUND;
    public static Color COLOR_SYSTEM_LANE_BACKGROUND;
    public static Color COLOR_SELECTED_LANE;
    public static Color COLOR_SELECTED_POOL;
    public static Color COLOR_UNSELECTED_LANE;
    public static Color COLOR_UNSELECTED_POOL;
    /**
     * The fonts follow the same rule as the colors above: null until assigned, and replaceable by
     * any code.
     */
    public static Font FONT_HEADER_POOL;
    public static Font FONT_HEADER_LANE;

    /**
     * The private constructor blocks instances; every member is static.
     */
    private AEConstants()
    {
    }
}

/*
 * Copies fonts and colors from the workbench's current theme into static AEConstants fields and
 * keeps them current. It also builds localized labels for creating elements of each POType. The
 * constructor reads both registries, registers listeners that rerun resetColors or resetFonts on
 * any registry property change, then calls both reset methods once. getNewText and getNewTextHint
 * go through getDisplayName, which reads the static displayNames map filled at class load, then
 * bind the name into a Messages pattern.
 */
package com.alvilin.client.ae;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.Workbench;

/**
 * The purpose of this class is to maintain constants for
 * fonts, colors etc across the look-and-feel of
 * the entire application.
 */
public class AEResources {
	/**
	 * Both registries come from the theme that is current when the constructor runs. getColor and
	 * getFont read them live, while the AEConstants copies change only when a listener or reset
	 * method runs.
	 */
	private ColorRegistry colorRegistry;
	private FontRegistry fontRegistry;

	/**
	 * Symbolic font keys looked up by resetFonts.
	 */
	public static final String BPD_POOL_FONT = "alrano.bpd.modeler.poolFont";
	public static final String BPD_LANE_FONT = "alrano.bpd.modeler.laneFont";

	/**
	 * Symbolic color keys looked up by resetColors; the selected and unselected keys each feed
	 * both a lane constant and a pool constant.
	 */
	public static final String BPD_CANVAS_BACKGROUND_COLOR = "alrano.bpd.modeler.canvasBackground";
	public static final String BPD_LANE_BACKGROUND_COLOR = "alrano.bpd.modeler.laneBackgroundColor";
	public static final String BPD_SYSTEM_LANE_BACKGROUND_COLOR = "alrano.bpd.modeler.systemLaneBackgroundColor";
	public static final String BPD_SELECTED_LANEPOOL_COLOR = "alrano.bpd.modeler.selectedLanePoolColor";
	public static final String BPD_UNSELECTED_LANEPOOL_COLOR = "alrano.bpd.modeler.unselectedLanePoolColor";

	public static final String ACTIVITY_TEST_MARKER = "ACTIVITY-";

	public static final String ALRANO_ACTIVITY_COACHDEVELOPMENT = "alrano.activity.coachdevelopment";
    public static final String ALRANO_ACTIVITY_BASIC_VARMANAGEMENT = "alrano.activity.varmanagement";
    public static final String ALRANO_ACTIVITY_ADVANCED_VARMANAGEMENT = "alrano.activity.varmanagement.adv";
	public static final String ALRANO_ACTIVITY_BASIC_REPORTING = "alrano.activity.reporting";
	public static final String ALRANO_ACTIVITY_DEBUG = "tw.activity.debug";
    public static final String ALRANO_ACTIVITY_PREPOST = "alrano.activity.prepost";
    public static final String ALRANO_OPEN_EDITOR_TRIGGERPOINT = "tw.activity.trigger.openEditor";

	public AEResources() {
		colorRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
		// Any property change on the registry, whatever key it names, reloads every color
		// constant, not just the one that changed.
		colorRegistry.addListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				resetColors();
			}
		});

		fontRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getFontRegistry();
		fontRegistry.addListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				resetFonts();
			}
		});

		// Calling both resets here means AEConstants holds theme values as soon as an instance
		// exists. Without these calls the constants would keep their earlier values until the
		// first theme change.
		this.resetColors();
		this.resetFonts();
	}

	private void resetFonts() {
		AEConstants.FONT_HEADER_POOL = fontRegistry.get(BPD_POOL_FONT);
		AEConstants.FONT_HEADER_LANE = fontRegistry.get(BPD_LANE_FONT);
	}

	private void resetColors() {
		AEConstants.COLOR_CANVAS_BACKGROUND = colorRegistry.get(BPD_CANVAS_BACKGROUND_COLOR);
		AEConstants.COLOR_LANE_BACKGROUND = colorRegistry.get(BPD_LANE_BACKGROUND_COLOR);
		AEConstants.COLOR_SYSTEM_LANE_BACKGROUND = colorRegistry.get(BPD_SYSTEM_LANE_BACKGROUND_COLOR);

		// Lanes and pools share one key, so a selected lane and a selected pool always get the
		// same color, and the same holds for unselected ones.
		AEConstants.COLOR_SELECTED_LANE = colorRegistry.get(BPD_SELECTED_LANEPOOL_COLOR);
		AEConstants.COLOR_SELECTED_POOL = colorRegistry.get(BPD_SELECTED_LANEPOOL_COLOR);
		AEConstants.COLOR_UNSELECTED_LANE = colorRegistry.get(BPD_UNSELECTED_LANEPOOL_COLOR);
		AEConstants.COLOR_UNSELECTED_POOL = colorRegistry.get(BPD_UNSELECTED_LANEPOOL_COLOR);
	}

	public Color getColor(String key) {
		return colorRegistry.get(key);
	}

	public Font getFont(String key) {
		return fontRegistry.get(key);
	}

    /**
     * Static and shared by every instance; it is filled once when the class loads and read only
     * through getDisplayName.
     */
    protected static final Map<POType,String> displayNames = CollectionsFactory.newHashMap();

    // Display names of the element types, used to build the text for creating
    // new elements, e.g. in context menus.
	static {
		displayNames.put(POType.TWProcess,Messages.AEResources_displayNames_service);
		displayNames.put(POType.IC,Messages.AEResources_displayNames_integrationDefinition);
		displayNames.put(POType.Connector,Messages.AEResources_displayNames_connector);
		displayNames.put(POType.UCA,Messages.AEResources_displayNames_undercoverAgent);
		displayNames.put(POType.WebService,Messages.AEResources_displayNames_webService);
		displayNames.put(POType.TWClass,Messages.AEResources_displayNames_variableType);
		displayNames.put(POType.Report,Messages.AEResources_displayNames_report);
		displayNames.put(POType.Scoreboard,Messages.AEResources_displayNames_scoreBoard);
		displayNames.put(POType.TrackingGroup,Messages.AEResources_displayNames_trackingGroup);
		displayNames.put(POType.TimingInterval,Messages.AEResources_displayNames_timingInterval);
		displayNames.put(POType.Layout,Messages.AEResources_displayNames_layout);
		displayNames.put(POType.Epv,Messages.AEResources_displayNames_exposedProcessValue);
        //TODO deal with NLS
		displayNames.put(POType.GlobalVariable,"Global Variable");
		displayNames.put(POType.BPD,Messages.AEResources_displayNames_businessProcessDefinition);
		displayNames.put(POType.Participant,Messages.AEResources_displayNames_participantGroup);
		displayNames.put(POType.InfoPathForm,Messages.AEResources_displayNames_microsoftOfficeInfoPath2003Form);
		displayNames.put(POType.Metric,Messages.AEResources_displayNames_keyPerformanceIndicator);
		displayNames.put(POType.SLA,Messages.AEResources_displayNames_serviceLevelAgreement);
		displayNames.put(POType.SimulationScenario,Messages.AEResources_displayNames_simulationAnalysisScenario);
		displayNames.put(POType.HistoricalScenario,Messages.AEResources_displayNames_historicalAnalysisScenario);
		displayNames.put(POType.ResourceBundleGroup,Messages.AEResources_displayNames_localizationResource);
		displayNames.put(POType.ExternalActivity,Messages.AEResources_displayNames_externalActivity);
		displayNames.put(POType.UserAttributeDefinition,Messages.AEResources_displayNames_userAttributeDefinition);
		displayNames.put(POType.OrgChart,Messages.AEResources_displayNames_processOrgChart);
		displayNames.put(POType.ManagedAsset,Messages.AEResources_displayNames_managedAsset);
		displayNames.put(POType.EnvironmentVariable,Messages.AEResources_displayNames_environmentVariables);
		displayNames.put(POType.ProjectDefaults,Messages.AEResources_displayNames_processAppSettings);
	}

	/**
	 * A POType with no entry in the map raises a RuntimeException naming the type instead of
	 * returning null. Every getNewText and getNewTextHint call for that type therefore fails the
	 * same way.
	 */
	public String getDisplayName(POType poType) {
		String displayName = displayNames.get(poType);
		if (displayName == null)
			throw new RuntimeException("No display name defined for element type = " + poType);
		return displayName;
	}

	public String getNewText(POType poType) {
		return getNewText(getDisplayName(poType));
	}

	/**
	 * NLS.bind puts the display name into the {0} slot of the Messages pattern. For example, the
	 * POType overload for POType.Report fills the pattern with
	 * Messages.AEResources_displayNames_report.
	 */
	public String getNewText(String displayName) {
		return NLS.bind(Messages.AEResources_new, displayName);
	}

	public String getNewTextHint(POType poType) {
		return getNewTextHint(getDisplayName(poType));
	}

	/**
	 * Same binding as getNewText, but into the AEResources_createNew pattern.
	 */
	public String getNewTextHint(String displayName) {
		return NLS.bind(Messages.AEResources_createNew, displayName);
	}
}

/*
 * Prepares the ad hoc report wizard page on each request. It rebuilds the localized option labels,
 * puts the list of enabled business-data processes and the option maps on the request, and, once a
 * process has been chosen, fills the x-axis, y-axis and business-data item lists from that process
 * diagram. execute calls initLocalizationResources first, because setGenericRequestAttributes and
 * initTrackedVarsList read the label arrays it fills. The chosen diagram sits in the diagram
 * field: execute sets it and initTrackedVarsList reads it. Because that field and the label arrays
 * are instance state shared by all requests, execute is synchronized. On a first visit, with no
 * process id, the item lists stay empty.
 */
package com.alvilin.portal.action;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalFactory;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.portal.report.AdHocReportUtils;
import com.alvilin.portal.report.ViewAdHocReportWizardConstants;
import com.alvilin.portal.utils.FavoriteUtils;
import com.alvilin.portal.utils.MessagesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ViewAdHocReportWizardAction extends Action implements ViewAdHocReportWizardConstants {

    // current Bpd
    private BPDBusinessProcessDiagramImpl diagram; 

    // UI localization resources

    private String[] RANGE_TYPES;

    /**
     * Localized binding type names for the x axis, also used for business data; the integer posted
     * by the form picks one entry by index.
     */
    private String[] X_AXIS_BINDING_NODE_TYPES;
    /**
     * Holds two more types than the x-axis array, so a posted index of 2 or 3 is valid only
     * against this array.
     */
    private String[] Y_AXIS_BINDING_NODE_TYPES;

    /**
     * initTrackedVarsList compares the selected name against these labels to choose how items are
     * gathered, so the four labels must differ from one another for the branches to be told apart.
     */
    private String AUTO_TRACKED_STRING;
    private String TRACKING_GROUP_STRING;
    private String TIMING_INTERVALS_STRING;
    private String STEP_DURATION_STRING;

    /**
     * Localized sort order labels used as map keys, paired index by index with
     * SORTING_ORDER_VALUES.
     */
    private String[] SORTING_ORDER_KEYS;

    /**
     * Localized aggregate function labels used as map keys, paired index by index with
     * FUNCTION_TYPE_VALUES.
     */
    private String[] FUNCTION_TYPE_KEYS;

    /**
     * Localized unit conversion labels used as map keys, paired index by index with
     * CONVERSION_TYPE_VALUES.
     */
    private String[] CONVERSION_TYPE_KEYS;

    /**
     * Localized chart labels used as map values, paired index by index with the CHART_TYPES keys.
     */
    private String[] CHART_VALUES;

    public synchronized ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        // Runs before anything else so that every label matches this request's locale rather than
        // the one left by an earlier request.
        initLocalizationResources(request);

        DynaActionForm form = (DynaActionForm) actionForm;
        setGenericRequestAttributes(request);

        // An absent bpdId becomes an empty string before conversion; the null check on the
        // converted id then tells a refresh with a chosen process from a first visit.
        String favBpdIdString = form.getString("bpdId");
        if (favBpdIdString == null) {
            favBpdIdString = "";
        }

        ID<POType.Favorite> favBpdId = FavoriteUtils.fromPortalId(favBpdIdString);

        List<String> xAxisTrackedVarsList = CollectionsFactory.newArrayList();
        List<String> yAxisTrackedVarsList = CollectionsFactory.newArrayList();
        List<String> businessDataVarsList = CollectionsFactory.newArrayList();

        // On a refresh the three type fields must hold integers, or parseInt throws
        // NumberFormatException; -1 stands for no type chosen.
        if (favBpdId != null) { // Refresh request
            VersioningContext versioningContext = FavoriteUtils.getVersioningContext(favBpdId);

            // load behaviour needed for getting collection of tracked variables for
            // different types of tracking variables
            diagram = FavoriteUtils.getBPD(favBpdId);

            // walking through diagram - constructing and init necessary lists of data

            // xAxis
            String xAxisBindingNodeTypeString = form.getString("xAxisBindingNodeTypeProp");
            // Example: an x type of 1 picks the tracking-group label at index 1, so the x list is
            // filled with tracking-group variable names.
            int xAxisBindingNodeType = Integer.parseInt(xAxisBindingNodeTypeString);
            initTrackedVarsList(versioningContext, xAxisBindingNodeType, X_AXIS_BINDING_NODE_TYPES, xAxisTrackedVarsList);

            // yAxis
            String yAxisBindingNodeTypeString = form.getString("yAxisBindingNodeTypeProp");
            int yAxisBindingNodeType = Integer.parseInt(yAxisBindingNodeTypeString);
            initTrackedVarsList(versioningContext, yAxisBindingNodeType, Y_AXIS_BINDING_NODE_TYPES, yAxisTrackedVarsList);

            // business data
            String businessDataTypeString = form.getString("businessDataType");
            int businessDataType = Integer.parseInt(businessDataTypeString);
            // Business data is read against the two-entry x-axis name array, so its index must be
            // -1, 0 or 1.
            initTrackedVarsList(versioningContext, businessDataType, X_AXIS_BINDING_NODE_TYPES, businessDataVarsList);

        } else {
            // On first display the chart type is preset to "7" and all three item lists stay
            // empty.
            form.set("chartType", "7");
        }

        request.setAttribute("xAxisTrackedItems", xAxisTrackedVarsList);
        request.setAttribute("yAxisTrackedItems", yAxisTrackedVarsList);
        request.setAttribute("businessDataItems", businessDataVarsList);
        // Constraints are taken from the request by AdHocReportUtils on every pass, whether or not
        // a process was chosen.
        request.setAttribute("businessDataConstraints", AdHocReportUtils.initBusinessDataConstraintDataListFromRequest(request));

        return mapping.findForward("SUCCESS");
    }

    /**
     * Puts the process choice list and every option list or map the page draws on the request; it
     * reads the label arrays, so initLocalizationResources must already have run.
     */
    private void setGenericRequestAttributes(HttpServletRequest request) throws Exception {
        RuntimeServicesDelegate rsd = RuntimeServicesDelegateFactory.getInstance().newInstance();
        // Keeps only favorites that are enabled and whose stored exposed type maps to
        // BUSINESSDATA_PROCESS.
        List<Favorite> exposedProcesses = rsd.getActiveFavoritesWithFilter(new UnaryPredicate<Favorite>() {
            public boolean execute(Favorite fav) {
                BPDBusinessProcessDiagramImpl.ExposedType type = BPDBusinessProcessDiagramImpl.ExposedType.fromDbValue(fav.getExposedProcessType());
                return BPDBusinessProcessDiagramImpl.ExposedType.BUSINESSDATA_PROCESS.equals(type) && fav.getEnabled();
            }
        });
        // Details are fetched for the kept favorites, then renameFavorites supplies the display
        // names used to build the choice list.
        Map<ID<POType.Favorite>, FavoriteDetails> favoriteDetailsMap = ClientServicesDelegateFactory.getInstance().newInstance().getFavoriteDetailsList(exposedProcesses);
        ArrayList<FavoriteDetails> favoriteDetails = new ArrayList<FavoriteDetails>(favoriteDetailsMap.values());
        List<FavoriteDetails> resolvedFavoriteDetails = ClientServicesDelegateFactory.getInstance().newInstance().renameFavorites(favoriteDetails);

        // Each entry pairs a display name with the portal form of the favorite id, which a later
        // request posts back as bpdId.
        List<Pair<String, String>> resolvedFavorites = new ArrayList<Pair<String, String>>();
        for(FavoriteDetails favorite : resolvedFavoriteDetails)
            resolvedFavorites.add(new Pair<String, String>(favorite.getDisplayName(), FavoriteUtils.toPortalId(favorite.getId())));

        // Orders entries by display name without regard to case, so "alpha" sorts before "Beta".
        class ByFirstElement implements Comparator<Pair<String, String>> {
            public int compare(Pair<String, String> left, Pair<String, String> right) {
                return left.getFirst().compareToIgnoreCase(right.getFirst());
            }
        }
        Collections.sort(resolvedFavorites, new ByFirstElement());

        request.setAttribute("bpdCollection", resolvedFavorites);
        request.setAttribute("xAxisBindingNodeType", Arrays.asList(X_AXIS_BINDING_NODE_TYPES));
        request.setAttribute("yAxisBindingNodeType", Arrays.asList(Y_AXIS_BINDING_NODE_TYPES));
        // The business data type choice offers the same names as the x axis, matching the array
        // execute checks it against.
        request.setAttribute("businessDataNodeType", Arrays.asList(X_AXIS_BINDING_NODE_TYPES));

        // LinkedHashMap keeps insertion order, so options appear in array order. The loop runs
        // over the key array, so the values array needs at least as many entries, and two equal
        // labels would collapse into one entry.
        Map<String, String> sortingOrderMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < SORTING_ORDER_KEYS.length; i++) {
            sortingOrderMap.put(SORTING_ORDER_KEYS[i], SORTING_ORDER_VALUES[i]);
        }

        request.setAttribute("sortingOrderTypes", sortingOrderMap);

        Map<String, String> functionTypesMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < FUNCTION_TYPE_KEYS.length; i++) {
            functionTypesMap.put(FUNCTION_TYPE_KEYS[i], FUNCTION_TYPE_VALUES[i]);
        }

        request.setAttribute("functionTypes", functionTypesMap);

        Map<String, String> conversionTypesMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < CONVERSION_TYPE_KEYS.length; i++) {
            conversionTypesMap.put(CONVERSION_TYPE_KEYS[i], CONVERSION_TYPE_VALUES[i]);
        }

        request.setAttribute("conversionTypes", conversionTypesMap);
        request.setAttribute("rangeTypes", Arrays.asList(RANGE_TYPES));

        // Here the fixed CHART_TYPES are the keys and the localized CHART_VALUES the values, the
        // reverse of the maps above.
        Map<String, String> chartTypes = new LinkedHashMap<String, String>();
        for (int i = 0; i < CHART_TYPES.length; i++) {
            chartTypes.put(CHART_TYPES[i], CHART_VALUES[i]);
        }

        request.setAttribute("chartTypes", chartTypes);
    }

    /**
     * Method for initializing lists or the other objects of some type
     *
     * @param versioningContext
     * @param bindingNodeType
     * @param bindingNodeTypeNames
     * @param trackedVarsList
     * @throws Exception
     */
    private void initTrackedVarsList(VersioningContext versioningContext,
                                     int bindingNodeType,
                                     String[] bindingNodeTypeNames,
                                     List<String> trackedVarsList) throws Exception {

        // With -1 the list is left empty. Any other index must lie inside bindingNodeTypeNames, or
        // the lookup throws ArrayIndexOutOfBoundsException. Items are only appended, so each
        // caller passes its own fresh list.
        if (bindingNodeType == -1)
            return;

        // autotracked
        if (bindingNodeTypeNames[bindingNodeType].equals(AUTO_TRACKED_STRING)) {
            // Auto-tracked items are the names of the tracked fields on the diagram's default
            // pool, in pool order.
            for (Object bpdTrackedField : diagram.getDefaultPool().getTrackedFields()) {
                trackedVarsList.add(((BPDTrackedFieldImpl) bpdTrackedField).getName());
            }

        } else if (bindingNodeTypeNames[bindingNodeType].equals(TRACKING_GROUP_STRING)) {

            // Tracking-group items come from the groups referenced by tracking event actions on
            // any event in the diagram.
            List allFlowObjects = diagram.getAllFlowObjects();
            // A set, so a group referenced by several events is looked up and listed once; hash
            // set iteration order is not fixed, so the resulting names have no set order across
            // groups.
            Set<Reference<POType.TrackingGroup>> trackingGroupIds = CollectionsFactory.newHashSet();

            for (Object allFlowObject : allFlowObjects) {

                BPDFlowComponentModel component = ((BPDFlowObjectImpl) allFlowObject).getComponent();

                if (component instanceof BpmnEvent) {

                    for (Object o : ((BpmnEvent) component).getEventActions()) {

                        BPDEventAction eventAction = (BPDEventAction) o;

                        // Only actions of type 100 are taken as tracking actions, and the null
                        // check comes first so a missing type is skipped instead of being unboxed.
                        if ((eventAction.getActionType() != null) &&
                            (eventAction.getActionType().intValue() == 100)) {

                            // The cast depends on every type 100 action carrying a tracking
                            // implementation; any other implementation would throw
                            // ClassCastException.
                            BPDTrackingEventActionImpl impl = (BPDTrackingEventActionImpl)
                                    (eventAction.getImplementation());

                            if (impl.getTrackingGroupId() != null) {
                                trackingGroupIds.add(impl.getTrackingGroupId());
                            }
                        }
                    }
                }
            }

            if (!trackingGroupIds.isEmpty()) {

                TrackingGroupFactory tgFactory = TrackingGroupFactory.getInstance();

                for (Reference<POType.TrackingGroup> trackingGroupId : trackingGroupIds) {

                    // A group not found in this versioning context is skipped. Names from
                    // different groups are appended without removing repeats.
                    TrackingGroup trackingGroup = tgFactory.findByPrimaryKey(versioningContext, trackingGroupId);

                    if (trackingGroup != null) {

                        for (TrackedVariable trackedVariable : trackingGroup.getTrackedVariables()) {
                            trackedVarsList.add(trackedVariable.getName());
                        }
                    }
                }
            }

        } else if (bindingNodeTypeNames[bindingNodeType].equals(TIMING_INTERVALS_STRING)) {

            // Takes every timing interval in the versioning context, not only those linked to this
            // diagram.
            List<TimingInterval> timingIntervalList = TimingIntervalFactory.getInstance().findAll(versioningContext);

            for (TimingInterval ti : timingIntervalList) {
                trackedVarsList.add(ti.getName());
            }

        } else if (bindingNodeTypeNames[bindingNodeType].equals(STEP_DURATION_STRING)) {

            // Step duration items are the names of the flow objects whose component is an
            // activity, in the order the diagram returns them.
            List allFlowObjects = diagram.getAllFlowObjects();

            for (Object allFlowObject : allFlowObjects) {

                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) allFlowObject;

                if ((flowObject.getComponent() instanceof BPDActivity))
                    trackedVarsList.add(flowObject.getName());
            }
        }
    }

    /**
     * Looks up a localized text by key in the ProcessPortal message resources for this request.
     */
    private String getMessage(String key, HttpServletRequest request) {
        return MessagesHelper.getMessage(request.getSession().getServletContext(), request, key, "ProcessPortal");
    }

    /**
     * Rebuilds every label array for the current request; the two axis arrays are assembled from
     * the four type labels, so those are fetched first.
     */
    private void initLocalizationResources(HttpServletRequest request) {

        RANGE_TYPES =
                new String[]
                        {
                                getMessage("reports.adhoc.range.AllAvailable", request),
                                getMessage("reports.adhoc.range.LastYear", request),
                                getMessage("reports.adhoc.range.CurrentYear", request),
                                getMessage("reports.adhoc.range.LastQuarter", request),
                                getMessage("reports.adhoc.range.CurrentQuarter", request),
                                getMessage("reports.adhoc.range.LastMonth", request),
                                getMessage("reports.adhoc.range.CurrentMonth", request),
                                getMessage("reports.adhoc.range.LastWeek", request),
                                getMessage("reports.adhoc.range.CurrentWeek", request),
                                getMessage("reports.adhoc.range.CustomPeriod", request)
                        };

        AUTO_TRACKED_STRING = getMessage("reports.adhoc.type.AutoTracked", request);
        TRACKING_GROUP_STRING = getMessage("reports.adhoc.type.TrackingGroup", request);
        TIMING_INTERVALS_STRING = getMessage("reports.adhoc.type.TmingIntervals", request);
        STEP_DURATION_STRING = getMessage("reports.adhoc.type.StepDuration", request);

        X_AXIS_BINDING_NODE_TYPES =
                new String[] {AUTO_TRACKED_STRING, TRACKING_GROUP_STRING};

        // The order fixes what a posted index means: 0 auto-tracked, 1 tracking group, 2 step
        // duration, 3 timing intervals.
        Y_AXIS_BINDING_NODE_TYPES =
                new String[] {AUTO_TRACKED_STRING, TRACKING_GROUP_STRING, STEP_DURATION_STRING, TIMING_INTERVALS_STRING};

        SORTING_ORDER_KEYS =
                new String[]
                        {
                                getMessage("reports.adhoc.sorting.None", request),
                                getMessage("common.sortOrder.ASC.Full", request),
                                getMessage("common.sortOrder.DESC.Full", request)
                        };

        FUNCTION_TYPE_KEYS =
                new String[]
                        {
                                getMessage("reports.adhoc.function.Count", request),
                                getMessage("reports.adhoc.function.Sum", request),
                                getMessage("reports.adhoc.function.Avg", request),
                                getMessage("reports.adhoc.function.Min", request),
                                getMessage("reports.adhoc.function.Max", request)
                        };

        // The conversion labels are fetched into locals and then gathered in the order that pairs
        // them with CONVERSION_TYPE_VALUES.
        final String NO_CONVERSION_KEY = getMessage("reports.adhoc.conversion.NoConversion", request);
        final String MLS_IN_SECONDS_CONVERSION_KEY = getMessage("reports.adhoc.conversion.InSeconds", request);
        final String MLS_IN_MINUTES_CONVERSION_KEY = getMessage("reports.adhoc.conversion.InMinutes", request);
        final String MLS_IN_HOURS_CONVERSION_KEY = getMessage("reports.adhoc.conversion.InHours", request);
        final String MLS_IN_DAYS_CONVERSION_KEY = getMessage("reports.adhoc.conversion.InDays", request);

        CONVERSION_TYPE_KEYS =
                new String[]
                        {
                                NO_CONVERSION_KEY,
                                MLS_IN_SECONDS_CONVERSION_KEY,
                                MLS_IN_MINUTES_CONVERSION_KEY,
                                MLS_IN_HOURS_CONVERSION_KEY,
                                MLS_IN_DAYS_CONVERSION_KEY
                        };

        // Nine chart labels whose order must follow CHART_TYPES, since the two arrays are paired
        // by index.
        CHART_VALUES =
                new String[]
                        {
                                getMessage("reports.adhoc.chart.Dial", request),
                                getMessage("reports.adhoc.chart.MultiColorBar", request),
                                getMessage("reports.adhoc.chart.Radar", request),
                                getMessage("reports.adhoc.chart.SideBySideBar", request),
                                getMessage("reports.adhoc.chart.SimpleCombo", request),
                                getMessage("reports.adhoc.chart.SimpleLine", request),
                                getMessage("reports.adhoc.chart.SimplePie", request),
                                getMessage("reports.adhoc.chart.StockBar", request),
                                getMessage("reports.adhoc.chart.XY", request)
                        };
    }
}

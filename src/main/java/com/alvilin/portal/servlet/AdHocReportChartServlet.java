/*
 * Renders ad hoc report charts as images, or returns their data as a SpreadsheetML worksheet.
 * doGet takes one of two paths. With a reportId, getChartObjectFromReportId loads a saved report's
 * chart layout and stored SQL. Otherwise processRequestParams rebuilds reportData from request
 * parameters, a named layout becomes the chart, and the generated query's result is filled in by
 * setupChartObject. favBpdId, chartType and reportData are instance fields written per request and
 * read by the helpers, and doGet is synchronized so only one request at a time goes through them.
 * setupChartObject and getXlsContent read axis labels from reportData, so it must be built before
 * either is called.
 */
package com.alvilin.portal.servlet;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.portal.report.AdHocReportData;
import com.alvilin.portal.report.AdHocReportDataQueryGenerator;
import com.alvilin.portal.report.AdHocReportUtils;
import com.alvilin.portal.report.ViewAdHocReportWizardConstants;
import com.alvilin.portal.utils.FavoriteUtils;
import com.alvilin.portal.utils.LegacyUtils;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Element;

public class AdHocReportChartServlet extends HttpServlet implements ViewAdHocReportWizardConstants {
   
    private static final String X_AXIS_SORT_DEFAULT = "NONE";   // default to none

    private static final String Y_AXIS_FUNCTION_DEFAULT = "AVG";

    private static final String GROUP_TYPE_DEFAULT = "NONE";

    /**
     * processRequestParams keeps this period as it is; only period 9 reads explicit start and end
     * dates, so every other period leaves both dates null.
     */
    private static final int TIME_RANGE_DEFAULT = 0;

    /**
     * Request parameter names read by processRequestParams; the two binding types and
     * TIME_PERIOD_PARAM must parse as integers.
     */
    private static final String X_AXIS_BINDING_TYPE_PARAM = "xAxisBindingType";
    private static final String X_AXIS_BINDING_ITEM_PARAM = "xAxisBindingItem";
    private static final String X_AXIS_GROUP_TYPE_PARAM = "xAxisGroupType";
    private static final String X_AXIS_SORT_ORDER_PARAM = "xAxisSortOrder";

    private static final String Y_AXIS_BINDING_TYPE_PARAM = "yAxisBindingType";
    private static final String Y_AXIS_BINDING_ITEM_PARAM = "yAxisBindingItem";
    private static final String Y_AXIS_FUNCTION_PARAM = "yAxisFunction";
    private static final String Y_AXIS_CONVERSION_PARAM = "yAxisConversion";

    /**
     * A non-empty reportId selects the saved-report path in doGet, and every other parameter is
     * then ignored.
     */
    private static final String REPORT_ID_PARAM = "reportId";
    /**
     * The value "-1" means no favorite, which skips the query and leaves the chart without data.
     */
    private static final String BPD_ID_PARAM = "bpdId";

    private static final String CHART_TYPE_PARAM = "chartType";
    
    private static final String TIME_PERIOD_PARAM = "timePeriod";
    private static final String TIME_PERIOD_START_DATE_PARAM = "startDate";
    private static final String TIME_PERIOD_END_DATE_PARAM = "endDate";
    
    /**
     * When this parameter is absent or equals CHART_GENERATION_PARAM the image is returned; any
     * other value asks for the worksheet.
     */
    private static final String GENERATION_TYPE_PARAM = "generationType";
    private static final String CHART_GENERATION_PARAM = "chart";
    
    /**
     * Reset at the start of each ad hoc request and left null for bpdId "-1"; processRequestParams
     * hands it to the new AdHocReportData.
     */
    private ID<POType.Favorite> favBpdId;

    /**
     * Layout name taken from CHART_TYPES for the current request.
     */
    private String chartType;

    /**
     * Axis settings for the request being served, rebuilt on both paths and read by
     * setupChartObject and getXlsContent for labels and titles.
     */
    private transient AdHocReportData reportData;
        
   

    /**
     * POST is served exactly like GET, so parameters may come from the query string or a form
     * body.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String reportIdString = request.getParameter(REPORT_ID_PARAM);
            if (reportIdString != null && reportIdString.length() > 0) {
                // render the chart of a saved report
                outputImage(getChartObjectFromReportId(POType.Report.cast(ID.fromExternalString(reportIdString))), response);
                return;
            }


            // otherwise, this is for dynamic charts (ad hoc reports)
            String bpdIdParam = request.getParameter(BPD_ID_PARAM);
            favBpdId = null;
            // Any value other than "-1", including a missing parameter (null), is handed to
            // FavoriteUtils to resolve.
            if (!"-1".equals(bpdIdParam)) {
                favBpdId = FavoriteUtils.fromPortalId(bpdIdParam);
            }
            
            // Fetched even when favBpdId is null, because the layout lookup below needs a context
            // either way.
            VersioningContext versioningContext = FavoriteUtils.getVersioningContext(favBpdId);

            // Only a real favorite has axis parameters to read; without one, reportData keeps what
            // an earlier request left, and nothing below reads it on that path.
            if (favBpdId != null) {
                processRequestParams(request);
            }

            int chartTypeValue = 7; // default chart type index when the parameter is not a number
            try {
                // Integer.parseInt also throws NumberFormatException for a null argument, so both
                // an absent and a non-numeric chartType fall back to index 7.
                chartTypeValue = Integer.parseInt(request.getParameter(CHART_TYPE_PARAM));
            } catch (NumberFormatException nfe) {
            }
            chartType = CHART_TYPES[ chartTypeValue ];

            LayoutFactory layoutFactory = LayoutFactory.getInstance();
            // The layout is found by the chart type's name within the same versioning context.
            Layout layout = layoutFactory.findByPrimaryKey(versioningContext, ReferenceHelper.getLayoutByName(versioningContext, chartType));

            ChartFactory chartFactory = ChartFactory.getInstance();

            String chartData = layout.getLayoutData();
            // The layout's chart definition goes through the services delegate's script evaluation
            // before the chart factory parses it.
            chartData = ClientServicesDelegateFactory.getInstance().newInstance().evaluateChartDefScript(versioningContext, chartData);
            ChartObject chartObject = chartFactory.getChartObject(new ChartDef(layout.getName(), null, chartData));

            CreateManualReportData data = null;

            if (favBpdId != null) {
                // The generator works from the reportData just rebuilt by processRequestParams,
                // and the SQL and its bound parameters come from the same generator.
                AdHocReportDataQueryGenerator queryGenerator = new AdHocReportDataQueryGenerator(reportData);
                String sql = queryGenerator.getChartDataSQL();

                data = ClientServicesDelegateFactory.getInstance().newInstance().createManualReportData(sql, queryGenerator.getChartDataParameters());

                setupChartObject(chartObject, data);
            }
            String generationType = request.getParameter(GENERATION_TYPE_PARAM);
            // There are three outcomes: the image when generationType is absent or "chart"; 204 No
            // Content when a worksheet is asked for but no query ran because bpdId was "-1";
            // otherwise the worksheet.
            if (generationType == null || CHART_GENERATION_PARAM.equals(generationType)) 
                outputImage(chartObject, response);
            else if (data == null)
                response.setStatus(HttpServletResponse.SC_NO_CONTENT);
            else
                outputXls(data, response);
        } catch (AlraNoException e) {
            // Only AlraNoException is wrapped here; unchecked exceptions such as
            // NumberFormatException from processRequestParams leave doGet as they are.
            throw new ServletException("Exception in AdHocReportChartServlet.", e);
        }
    }

    private void outputImage(ChartObject chartObject, HttpServletResponse response) throws IOException {
        // The image is always rendered at 412 by 526, whatever the request asks for.
        ChartDisplayData chartDisplayData = chartObject.displayImage(new Dimension(412, 526), 0, true);
        byte[] imageData = chartDisplayData.getImageData();

        ServletOutputStream sos = response.getOutputStream();
        sos.write(imageData);
        sos.flush();
        // The stream is closed after writing, so nothing more can be added to the response.
        sos.close();
    }
    /* output a vnd.ms-excel worksheet 
  	   The worksheet is written as a SpreadsheetML XML document, which Excel displays as a tabular
  	   worksheet without needing the Excel APIs. Other spreadsheet tools may or may not render it properly.
  	   See the getXlsContent method for the XML document being generated.
  	 */
    private void outputXls(CreateManualReportData data, HttpServletResponse response) throws IOException {
        // TODO: standardize/templatize the file name
        response.setHeader("Cache-Control", "max-age=30");
        response.setContentType("application/vnd.ms-excel");
        // The attachment disposition makes browsers save the download as adhocreport.xls instead
        // of showing it inline.
        response.setHeader("Content-disposition", "attachment; filename=adhocreport.xls");
        String xlsContent = getXlsContent(data);
        // Content length is the UTF-8 byte count, not the character count: a label holding one
        // accented letter adds two bytes but only one char.
        byte[] xlsBytes = xlsContent.getBytes("UTF-8");
        response.setContentLength(xlsBytes.length);
        ServletOutputStream sos = response.getOutputStream();
        sos.write(xlsBytes);
        sos.flush();
        sos.close();            
    }
    /* rebuild the reportData object (view of the ad hoc Report Data) from the
       request parameters, so that each request gets a fresh reportData object */
    
    private void processRequestParams(HttpServletRequest request) {
        // The X and Y binding types and the time period are required; a missing or non-numeric
        // value throws NumberFormatException out of doGet.
        int xAxisBindingType = Integer.parseInt(request.getParameter(X_AXIS_BINDING_TYPE_PARAM));
        String xAxisBindingItem = request.getParameter(X_AXIS_BINDING_ITEM_PARAM);

        String xAxisSortOrder = request.getParameter(X_AXIS_SORT_ORDER_PARAM);
        if (xAxisSortOrder == null) {
            xAxisSortOrder = X_AXIS_SORT_DEFAULT; // default to NONE sort param
        }
        
        int yAxisBindingType = Integer.parseInt(request.getParameter(Y_AXIS_BINDING_TYPE_PARAM));
        String yAxisBindingItem = request.getParameter(Y_AXIS_BINDING_ITEM_PARAM);
        
        String yAxisFunction = request.getParameter(Y_AXIS_FUNCTION_PARAM);
        if (yAxisFunction == null) yAxisFunction = Y_AXIS_FUNCTION_DEFAULT;

        String yAxisConversion = request.getParameter(Y_AXIS_CONVERSION_PARAM);
        // Conversion defaults to an empty string rather than null.
        if (yAxisConversion == null) yAxisConversion = "";

        int timePeriod = Integer.parseInt(request.getParameter(TIME_PERIOD_PARAM));
        // Both dates stay null unless the period is 9.
        String startDate = null;
        String endDate = null;

        if (timePeriod == TIME_RANGE_DEFAULT) {
            timePeriod = TIME_RANGE_DEFAULT;
        } else if (timePeriod == 9) {
            // custom range: read explicit start and end dates
            startDate = request.getParameter(TIME_PERIOD_START_DATE_PARAM);
            endDate = request.getParameter(TIME_PERIOD_END_DATE_PARAM);
        }
        
        String groupType = request.getParameter(X_AXIS_GROUP_TYPE_PARAM);
        if (groupType == null) {
            groupType = GROUP_TYPE_DEFAULT; // default to NONE group params
        }
        
        // A new AdHocReportData is created each time, so no setting carries over from an earlier
        // request.
        reportData = new AdHocReportData(favBpdId);

        reportData.setXAxisBindingType(xAxisBindingType);
        reportData.setXAxisBindingItem(xAxisBindingItem);
        reportData.setXAxisSortOrder(xAxisSortOrder);

        reportData.setYAxisBindingType(yAxisBindingType);
        reportData.setYAxisBindingItem(yAxisBindingItem);
        reportData.setYAxisFunction(yAxisFunction);
        reportData.setYAxisConversion(yAxisConversion);

        reportData.setTimePeriod(timePeriod);
        reportData.setTimePeriodStartDate(startDate);
        reportData.setTimePeriodEndDate(endDate);
        
        reportData.setGroupType(groupType);
        
        reportData.setChartType(chartType);
        reportData.setBusinessDataConstraints(AdHocReportUtils.initBusinessDataConstraintDataListFromRequest(request));
    }


    /**
     * Fills the chart only when both data and labels are present; otherwise the chart keeps its
     * layout with no series. Labels go into a label serie and the values into serie 0, with titles
     * taken from reportData's axis items, so reportData must be set first.
     */
    private void setupChartObject(ChartObject chartObject, CreateManualReportData data) {
        if (data.getData() != null && data.getLabels() != null) {
            // Both lists are copied into new ArrayLists of Object for the series.
            chartObject.setLabelSerie(new ChartDataSerie("bottom labels", 99, new ArrayList<Object>(data.getLabels())));

            // pick the series type from what the chart layout supports
            int serieType = 0;
            // Capabilities are checked in the order bar, line, pie: a layout that allows bars gets
            // type 2 even if it also allows lines, and if it allows none of them the type stays 0.
            if (chartObject.getMetaData().getMaxBarSeries() > 0) {
                serieType = 2;
            } else if (chartObject.getMetaData().getMaxLineSeries() > 0) {
                serieType = 4;
            } else if (chartObject.getMetaData().getMaxPieSeries() > 0) {
                serieType = 3;
            }

            chartObject.setFeature("bottomLabel", new ChartLabelFeature(reportData.getXAxisBindingItem()));
            chartObject.setFeature("leftLabel", new ChartLabelFeature(reportData.getYAxisBindingItem()));  
            // The title joins the two axis items; for example, X "Region" and Y "Cost" give
            // "Region / Cost".
            chartObject.setFeature("title", new ChartLabelFeature(reportData.getXAxisBindingItem() +
                    " / " + reportData.getYAxisBindingItem()));
            
            chartObject.addSerie(0, new ChartDataSerie(reportData.getXAxisBindingItem(), serieType, new ArrayList<Object>(data.getData())));
        }
    }
    /* build the SpreadsheetML document for the worksheet: a header row with the two axis labels,
       followed by one row per data point holding its label and its value.
       See the outputXls method for how it is sent. */
    private String getXlsContent(CreateManualReportData data) {
    	StringBuffer xslXml = new StringBuffer();
    	// hard-coded xml creation from here on down
    	xslXml.append("<?xml version=\"1.0\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"\n");
    	xslXml.append("xmlns:o=\"urn:schemas-microsoft-com:office:office\"\nxmlns:x=\"urn:schemas-microsoft-com:office:excel\"\nxmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"\n");
    	xslXml.append("xmlns:html=\"http://www.w3.org/TR/REC-html40\">\n");
    	xslXml.append("<DocumentProperties xmlns=\"urn:schemas-microsoft-com:office:office\">\n<Company>Lombardi Software - Alrano</Company>\n</DocumentProperties>\n");
    	xslXml.append("<Styles><Style ss:ID=\"s21\"><NumberFormat ss:Format=\"Fixed\"/></Style><Style ss:ID=\"s24\"><Font x:Family=\"Swiss\" ss:Bold=\"1\"/></Style>");
    	xslXml.append("<Style ss:ID=\"s22\"><NumberFormat/></Style><Style ss:ID=\"s23\"><NumberFormat ss:Format=\"m/d/yy\\ h:mm;@\"/>");
    	xslXml.append("</Style></Styles>");        
    	xslXml.append("<Worksheet ss:Name=\"Raw Ad-Hoc Data\">\n<Table x:FullColumns=\"1\" x:FullRows=\"1\">\n");
    	// There are three column styles: plain, fixed-number and a date format; only the first two
    	// columns are filled below.
    	xslXml.append("<Column ss:StyleID=\"s22\"/><Column ss:StyleID=\"s21\"/><Column ss:StyleID=\"s23\"/>");
    	// Column Header Headers, only two of them
    	xslXml.append("<Row ss:StyleID=\"s24\"><Cell><Data ss:Type=\"String\">");
    	xslXml.append(StringEscapeUtilities.xssEscapeString(reportData.getXAxisBindingItem()));
    	xslXml.append("</Data></Cell>");
    	xslXml.append("<Cell><Data ss:Type=\"String\">");
    	xslXml.append(StringEscapeUtilities.xssEscapeString(reportData.getYAxisBindingItem()));
    	xslXml.append("</Data></Cell></Row>\n");
    	// data columns
    	Object value, label;
    	// Rows follow the size of the data list, so labels must have at least as many entries or
    	// get(i) throws IndexOutOfBoundsException; an empty data list yields only the header row.
    	int size = data.getData().size();
    	for (int i = 0; i < size; i++) {
    		value = data.getData().get(i);
    		label = data.getLabels().get(i);
    		xslXml.append("<Row><Cell><Data ss:Type=\"String\">");
    		// String.valueOf turns a null label into the text "null".
    		xslXml.append(StringEscapeUtilities.xssEscapeString(String.valueOf(label)));
    		xslXml.append("</Data></Cell>");
    		xslXml.append("<Cell><Data ss:Type=\"Number\">");
    		// The value is written through its toString into a cell typed Number.
    		xslXml.append(value);
    		xslXml.append("</Data></Cell></Row>\n");
    	}
        xslXml.append("</Table>\n</Worksheet>\n</Workbook>\n");
        
        return xslXml.toString();

    }
    
    /**
     * Rebuilds a saved report's chart in the ad hoc versioning context. The first chart's layout
     * is evaluated as in doGet, and the SQL comes from the first Script item of the service linked
     * to the first datasource. Axis labels come from the chart's stored feature elements.
     */
    private ChartObject getChartObjectFromReportId(ID<POType.Report> reportId) throws AlraNoException {
        VersioningContext adhocVersioningContext = LegacyUtils.getAdhocVersioningContext();
       
        Report report = ReportFactory.getInstance().findByPrimaryKey(adhocVersioningContext, reportId);

        ReportChart chart = report.getReportCharts().get(0);  // only one chart per report
        
        Layout layout = LayoutFactory.getInstance().findByPrimaryKey(adhocVersioningContext, chart.getLayoutRef());

        String chartData = layout.getLayoutData();
        chartData = ClientServicesDelegateFactory.getInstance().newInstance().evaluateChartDefScript(adhocVersioningContext, chartData);
        ChartObject chartObject = ChartFactory.getInstance().getChartObject(new ChartDef(layout.getName(), null, chartData));

        ReportDatasource ds = report.getReportDatasources().get(0);    // only one datasource per report
        ReportDatasourceServiceLink serviceLink = ds.getReportDatasourceServiceLinks().get(0); // and only one service link
        TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(adhocVersioningContext, serviceLink.getServiceRef());
        TWProcessItem script = service.getProcessItems("Script").get(0);
        
        // the SQL starts after the script's first line
        String scriptSql = ((Script) script.getTWComponentPO()).getScript();
        // If the script has no newline, indexOf returns -1, so substring starts at 0 and the whole
        // script is used as SQL.
        String sql = scriptSql.substring(scriptSql.indexOf('\n') + 1);

        if (sql != null) {
            CreateManualReportData data = ClientServicesDelegateFactory.getInstance().newInstance().createManualReportData(sql);
            // reportData is replaced by one with no favorite and only the two axis items set,
            // which is all that setupChartObject reads.
            reportData = new AdHocReportData(null);
            // Only the bottomLabel and leftLabel features are used and other feature elements are
            // ignored; the chart's data element must have a features child.
            List features = chart.getDataElement().getChild("features").getChildren();
            for (Object feature : features) {
                Element featureElement = (Element) feature;
                if (featureElement.getName().equals("bottomLabel")) {
                    reportData.setXAxisBindingItem(featureElement.getText());
                } else if (featureElement.getName().equals("leftLabel")) {
                    reportData.setYAxisBindingItem(featureElement.getText());
                }
            }
            setupChartObject(chartObject, data);
        }

        return chartObject;
    }
}

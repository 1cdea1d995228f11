/*
 * Shifts a batch of due dates by one shared duration and returns the new dates as JSON. The
 * dueDates request parameter holds a JSON object with a duration text, a command and a dueDates
 * map. Each map entry gives a date plus the time schedule, holiday schedule and time zone names
 * used to move it. The output is a JSON object keyed by the same ids, each mapped to its formatted
 * new date, and it is streamed directly to the response writer.
 */
package com.alvilin.portal.servlet.criticalpath;

import com.gartaro.oss.json.JSONObject;
import com.gartaro.oss.json.util.JSONBuilder;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class CriticalPathMassChangeHandler extends CriticalPathAJAXHandler {

    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        String dueDates = request.getParameter("dueDates");
        // When the server escapes user input, the parameter arrives HTML-escaped, so it is
        // unescaped before JSON parsing.
        if (TWConfiguration.getInstance().getServer().isEscapeUserInput()) {
            dueDates = StringEscapeUtils.unescapeHtml(dueDates);
        }
        JSONObject requestData = JSONObject.fromString(dueDates);
        Duration duration = new Duration(requestData.getString("duration"));

        // Decreasing reuses the same calculation with the value negated: "2 days" becomes value -2
        // with the unit code "2".
        if (requestData.getString("command").equals("decreaseAmount")) {
            duration = new Duration(-1 * duration.getValue(), duration.getUnits());
        }

        JSONObject dates = requestData.getJSONObject("dueDates");

        PrintWriter out = response.getWriter();
        JSONBuilder json = new JSONBuilder(out);
        json.object();
        for (Iterator iterator = dates.keys(); iterator.hasNext();) {
            String id = (String) iterator.next();
            JSONObject date = dates.getJSONObject(id);
            Calendar dueDate = parseDate(date.getString("date"));
            String timeScheduleName = date.getString("timeScheduleName");
            String holidayScheduleName = date.getString("holidayScheduleName");
            String timeZoneName = date.getString("timeZoneName");
            // The shift starts from each entry's own date and uses that entry's own schedules, so
            // entries with different schedules can move by different calendar spans.
            Calendar newDueDate = instanceAPI.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, duration.getUnits(), duration.getValue(), dueDate);
            json.key(id).value(formatDate(newDueDate.getTime()));
        }
        json.endObject();
        out.flush();
    }

}

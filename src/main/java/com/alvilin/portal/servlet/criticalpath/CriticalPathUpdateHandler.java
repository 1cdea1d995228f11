/*
 * Saves proposed due date and priority changes, then answers the same way as the preview handler.
 * The updateData JSON is parsed with the inherited parseChanges, and each task and activity change
 * is written through the instance API. An optional new instance due date is then applied. Only
 * after that does the parent process run; it reads the same updateData again, so the returned
 * preview is calculated with those changes.
 */
package com.alvilin.portal.servlet.criticalpath;

import com.gartaro.oss.json.JSONObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.criticalpath.CPPreviewData;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

public class CriticalPathUpdateHandler extends CriticalPathPreviewHandler {

    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        // initParams is called here instead of the inherited process, because the parent process
        // called at the end already runs the inherited processing itself.
        initParams(request, response);

        String updateData = request.getParameter("updateData");

        if (TWConfiguration.getInstance().getServer().isEscapeUserInput()) {
            updateData = StringEscapeUtils.unescapeHtml(updateData);
        }
        JSONObject update = JSONObject.fromString(updateData);

        CPPreviewData previewData = parseChanges(update);


        for (BigDecimal taskId: previewData.getTaskMap().keySet()) {
            instanceAPI.setDueDateDataOnTask(taskId, previewData.getTaskMap().get(taskId));
        }

        for (String activityGUID: previewData.getActivityMap().keySet()) {
            instanceAPI.setDueDateDataOnActivity(bpdInstanceId, activityGUID, previewData.getActivityMap().get(activityGUID));
        }

        if (update.getJSONObject("instance", null) != null) {
            JSONObject instanceJSON = update.getJSONObject("instance").getJSONObject(bpdInstanceId.toString());
            String newInstanceDueDateText = instanceJSON.getString("dueDate");
            UserPreference userPreference = (UserPreference) request.getSession().getAttribute("userPreference");
            // The date is parsed in the user's preferred time zone from the session, or in the
            // server's default time zone when no preference is stored.
            Calendar c = parseLocalizedDate(newInstanceDueDateText, userPreference != null ? userPreference.getTimeZone() : TimeZone.getDefault());
            instanceAPI.changeInstanceDueDate(bpdInstanceId, c);
        }

        // This call must come after the writes so that the returned path and analysis reflect the
        // saved data.
        super.process(request, response);
    }

}

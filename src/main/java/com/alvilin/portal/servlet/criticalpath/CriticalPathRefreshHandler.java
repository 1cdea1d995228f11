/*
 * Recalculates the critical path of the request's process instance with no preview changes and
 * stores it in the session under "criticalPath". The instance's diagram id is converted to its
 * UUID form for the calculation. The response is only an empty JSON object, serving as an
 * acknowledgement.
 */
package com.alvilin.portal.servlet.criticalpath;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LegacyIDHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.psapi.data.BPD;

import java.io.IOException;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CriticalPathRefreshHandler extends CriticalPathAJAXHandler {

    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        super.process(request, response);

        searchAPI.findBPDInstanceById(bpdInstanceId);
        BPD bpdDiagram = searchAPI.findBPDByBPDInstanceId(bpdInstanceId);
        ID<POType.BPD> bpdId = LegacyIDHelper.fromLong(bpdDiagram.getBpdID());
        String diagramId = ID.getUUID(bpdId);

        // Passing null preview data computes the path from the stored state alone.
        CPPathData critPathData = instanceAPI.calculateCriticalPath(diagramId, bpdInstanceId, critPathType, hasId, null);

        request.getSession().setAttribute("criticalPath", critPathData);

        response.getWriter().write("{}");
    }

}

/*
 * Chooses the process diagram to draw for one or more process instances and puts the instance ids,
 * that diagram and cpType on the request. In multiple mode all instances must share one diagram,
 * which is then loaded by its id. Otherwise the root diagram of the first instance is used. Both
 * paths take the versioning context from the first instance id.
 */
package com.alvilin.portal.action;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.portal.struts.ActionWithFailure;
import com.alvilin.portal.utils.BPDToSVG;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ViewProcessInstanceDiagramAction extends ActionWithFailure {

  public ActionForward execute(ActionMapping mapping,
                               ActionForm actionForm,
                               HttpServletRequest req,
                               HttpServletResponse resp) throws Exception {
    DynaActionForm form = (DynaActionForm) actionForm;
    String[] instanceIdStrings = form.getStrings("bpdInstanceId");
    boolean isMultipleInstances = "true".equals(form.getString("isMultipleInstances"));
    String bpdIdString = form.getString("bpdId");
    String cpType = form.getString("cpType");
    // With no instance ids, single mode throws here, while multiple mode continues and reports a
    // failure page further down.
    if (instanceIdStrings.length == 0 && ! isMultipleInstances) {
      throw new AlraNoException("There is no one 'bpdInstanceId' parameter found in the request");
    }

    // Each id must parse as a decimal number, or NumberFormatException is thrown.
    BigDecimal[] instanceIds = new BigDecimal[instanceIdStrings.length];
    for (int i = 0; i < instanceIdStrings.length; i++) {
      instanceIds[i] = new BigDecimal(instanceIdStrings[i]);
    }

    BPDBusinessProcessDiagramImpl bpd;

    if ( isMultipleInstances) {

      if (instanceIds.length == 0) {
        recordFailure(req, "view.process_instance_diagram.no_one_instance_selected");
        return mapping.findForward("FAILURE");
      }

      ID<POType.BPD> bpdId = BPDToSVG.getCommonBpdID(instanceIds);

      // A null common id means the selected instances come from different diagrams, so no single
      // diagram can be drawn.
      if (bpdId == null) {
        recordFailure(req, "errors.processInstanceDiagram.instancesFromDifferentBpds");
        return mapping.findForward("FAILURE");
      }

      bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(getBpdInstanceVersioningContext(instanceIds), bpdId);

    } else {
      // Single mode refuses a bpdId parameter. Only the first instance decides the diagram, though
      // every id is still passed to the page.
      if (bpdIdString.length() > 0) {
        throw new AlraNoException("Can't work with bpd id. Provide exposed (favorite) bpd id instead.");
      }

      VersioningContext context = getBpdInstanceVersioningContext(instanceIds);
      bpd = BPDToSVG.getRootBPD(context, instanceIds[0]);
    }

    req.setAttribute("bpdInstanceIds", instanceIds);
    req.setAttribute("bpd", bpd);
    req.setAttribute("cpType", cpType);

    return mapping.findForward("SUCCESS");
  }

  /**
   * Reads the root versioning context from the first instance's execution context; both callers
   * only reach it with a non-empty array.
   */
  private VersioningContext getBpdInstanceVersioningContext(BigDecimal[] instanceIds) throws AlraNoException {
    return BPDEngineServicesDelegateFactory.getInstance().newInstance().
            describeBPDExecutionContext(new BPDInstanceId(instanceIds[0])).getRootVersioningContext();
  }
}

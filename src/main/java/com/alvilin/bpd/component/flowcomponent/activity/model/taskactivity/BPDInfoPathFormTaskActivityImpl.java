/*
 * Holds an InfoPath form task: the form reference, the task's subject and narrative, and the
 * form's data source. It writes them as children of the implementation element through
 * BPDTaskActivityImpl.add.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A task whose work is an InfoPath form: the form (attachedActivityId), the task's subject and
 * narrative, and the form's data source.
 */
public class BPDInfoPathFormTaskActivityImpl implements BPDInfoPathFormTaskActivity, Serializable {
    private static final long serialVersionUID = 1L;

    private Reference<POType.InfoPathForm> attachedActivityId;
    private String subject;
    private String narrative;
    private String dataSource;

    public Reference<POType.InfoPathForm> getAttachedActivityId() {
        return attachedActivityId;
    }

    public void setAttachedActivityId(Reference<POType.InfoPathForm> attachedActivityId) {
        this.attachedActivityId = attachedActivityId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void toXML(Element implementation) {
        // The form reference is turned to external text only when set. Its child is named
        // attachedInfoPathFormId, not attachedActivityId, so BPDTaskActivityImpl.fromXML does not
        // take it as a service reference.
        if (attachedActivityId != null) {
            BPDTaskActivityImpl.add(implementation, "attachedInfoPathFormId", Reference.toExternalString(attachedActivityId));
        }
        // Each of these three values is left out when null, since add writes nothing for null.
        BPDTaskActivityImpl.add(implementation, "subject", subject);
        BPDTaskActivityImpl.add(implementation, "narrative", narrative);
        BPDTaskActivityImpl.add(implementation, "dataSource", dataSource);
    }
}

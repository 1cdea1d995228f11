package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.jdom.Element;

/**
 * An InfoPath form action of a start event: a submitted form of the given form starts the
 * instance, and its data goes to the variable named by the data source.
 */
public class BPDInfoPathFormEventActionImpl extends AbstractBPDEventActionImplementation {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_TYPE = "infoPathForm";

    private Reference<POType.InfoPathForm> infoPathFormId;
    private String dataSource;

    public String getActionType() {
        return ACTION_TYPE;
    }

    public Reference<POType.InfoPathForm> getInfoPathFormId() {
        return infoPathFormId;
    }

    public void setInfoPathFormId(Reference<POType.InfoPathForm> infoPathFormId) {
        this.infoPathFormId = infoPathFormId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    void fromXML(Element element) {
        String form = element.getChildTextTrim("infoPathFormId");
        infoPathFormId = form == null ? null : POType.InfoPathForm.cast(Reference.fromExternalString(form));
        dataSource = text(element, "dataSource");
    }

    public void toXML(Element element) {
        if (infoPathFormId != null) {
            add(element, "infoPathFormId", Reference.toExternalString(infoPathFormId));
        }
        add(element, "dataSource", dataSource);
    }
}

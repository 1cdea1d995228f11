package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The marking of one level of the execution tree: its tokens, the owners of its lanes and how
 * often each flow object ran.
 */
public interface NetState extends Serializable
{
    /**
     * Moves tokens waiting on incoming flows into the flow objects they enable.
     *
     * @return the enabled flow objects' ids mapped to the tokens they now hold, or null for none
     */
    Map tryToEnableFlowObjects() throws AlraNoException;

    BPDToken createToken(BpmnObjectId locationId);

    /** A flow object's run ended; when produceNewTokens is set its token goes on. */
    void flowObjectInstanceCompleted(BPDToken token, boolean produceNewTokens) throws AlraNoException;

    /** Moves the token onto the enabled outgoing flows of its flow object. */
    void continueWithTheNextFlowObjects(BPDToken token) throws AlraNoException;

    BigDecimal getLaneOwner(BpmnObjectId laneId);

    void setLaneOwner(BpmnObjectId laneId, BigDecimal userId);

    int getExecutionCount(BpmnObjectId flowObjectId);

    void incrementExecutionCount(BpmnObjectId flowObjectId);

    BigDecimal getLastUser();

    Element toXML();

    List getTokens();

    void removeTokens();
}

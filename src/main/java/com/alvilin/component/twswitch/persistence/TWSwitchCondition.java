package com.alvilin.component.twswitch.persistence;

import com.alvilin.component.twswitch.persistence.autogen.TWSwitchAutoGen;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A condition of a switch step: a JavaScript condition, its place in the order of evaluation
 * (seq) and the end state (endStateId) the switch ends with when it is the first that holds.
 */
public class TWSwitchCondition implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final TWSwitchAutoGen parent;
    private BigDecimal seq;
    private String endStateId;
    private String condition;
    private int recordState;

    public TWSwitchCondition(TWSwitchAutoGen parent)
    {
        this.parent = parent;
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal seq)
    {
        this.seq = seq;
    }

    public String getEndStateId()
    {
        return endStateId;
    }

    public void setEndStateId(String endStateId)
    {
        this.endStateId = endStateId;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public int getRecordState()
    {
        return recordState;
    }

    public void setRecordState(int recordState)
    {
        this.recordState = recordState;
    }

    /** Takes the condition out of its switch. */
    public void remove()
    {
        parent.removeSwitchCondition(this);
    }

    public void overlay(Element element)
    {
        String seqText = element.getChildTextTrim("seq");
        seq = seqText == null || seqText.length() == 0 ? null : new BigDecimal(seqText);
        endStateId = element.getChildTextTrim("endStateId");
        condition = element.getChildText("condition");
    }
}

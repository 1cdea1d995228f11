/*
 * One coach button, read from and written back to a coachButton XML element. toXML writes each set
 * field under the child name the constructor reads, so a read followed by a write keeps the
 * values. The record state is not part of the XML: remove only marks the button, and Coach then
 * leaves marked buttons out of its end states and its XML.
 */
package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A button of a coach: its texts, the expression whose value tw.system.buttonPressed takes when
 * it is pressed, and the end state it leads on by.
 */
public class CoachButton implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Component.CoachButton> id;
    private BigDecimal seq;
    private String buttonLabel;
    private String buttonHint;
    private String buttonText;
    private String metaData;
    private String buttonExpression;
    private String endStateId;
    private Boolean isDisplayed;
    private Boolean isCheckBoxVisible;
    private Boolean isUncheckAllowed;
    private Boolean isSpecial;
    /**
     * 0 after construction; only remove changes it, to 2. It is neither read from nor written to
     * the XML, so a button rebuilt from XML starts at 0 again.
     */
    private int recordState;

    /** Reads the button from its coachButton element (children named as the fields, the id as coachButtonId). */
    public CoachButton(Element element)
    {
        id = ExportImportUtil.getID(POType.Component.CoachButton, element, "coachButtonId");
        // The trimmed text is parsed, so a missing seq gives null, and non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        seq = element.getChildTextTrim("seq") == null ? null : new BigDecimal(element.getChildTextTrim("seq"));
        // The texts are read untrimmed, so their whitespace is kept.
        buttonLabel = element.getChildText("buttonLabel");
        buttonHint = element.getChildText("buttonHint");
        buttonText = element.getChildText("buttonText");
        metaData = element.getChildText("metaData");
        buttonExpression = element.getChildText("buttonExpression");
        endStateId = element.getChildText("endStateId");
        // Only the exact trimmed text "false" hides the button; a missing child or any other text,
        // such as "False", leaves it displayed. The three flags below work the other way and are
        // true only for the exact text "true".
        isDisplayed = !"false".equals(element.getChildTextTrim("isDisplayed"));
        isCheckBoxVisible = "true".equals(element.getChildTextTrim("isCheckBoxVisible"));
        isUncheckAllowed = "true".equals(element.getChildTextTrim("isUncheckAllowed"));
        isSpecial = "true".equals(element.getChildTextTrim("isSpecial"));
    }

    /** The coachButton element the constructor reads. */
    public Element toXML()
    {
        Element element = new Element("coachButton");
        if (id != null)
            element.addContent(new Element("coachButtonId").setText(ID.toExternalString(id)));
        // The flags are always written as "true" or "false", because the constructor and
        // setIsDisplayed always set them to a value. A written "false" therefore reads back as
        // false for every flag.
        String[][] children = { { "seq", seq == null ? null : seq.toString() }, { "buttonLabel", buttonLabel }, { "buttonHint", buttonHint },
            { "buttonText", buttonText }, { "metaData", metaData }, { "buttonExpression", buttonExpression }, { "endStateId", endStateId },
            { "isDisplayed", String.valueOf(isDisplayed) }, { "isCheckBoxVisible", String.valueOf(isCheckBoxVisible) },
            { "isUncheckAllowed", String.valueOf(isUncheckAllowed) }, { "isSpecial", String.valueOf(isSpecial) } };
        // Null values are left out rather than written as empty children, so each one reads back
        // as null and not as an empty string.
        for (String[] child : children)
            if (child[1] != null)
                element.addContent(new Element(child[0]).setText(child[1]));
        return element;
    }

    public ID<POType.Component.CoachButton> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.CoachButton> id)
    {
        this.id = id;
    }

    /**
     * The same id as getId, under the name the XML child carries.
     */
    public ID<POType.Component.CoachButton> getCoachButtonId()
    {
        return id;
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal seq)
    {
        this.seq = seq;
    }

    /** 2 once removed from its coach (as a process part's record state). */
    public int getRecordState()
    {
        return recordState;
    }

    /** Removes the button from its coach: it stays listed, marked removed, until the coach is saved. */
    public void remove()
    {
        // Nothing in this class sets the state back, so a removed button stays removed.
        recordState = 2;
    }

    public String getButtonLabel()
    {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel)
    {
        this.buttonLabel = buttonLabel;
    }

    public String getButtonHint()
    {
        return buttonHint;
    }

    public void setButtonHint(String buttonHint)
    {
        this.buttonHint = buttonHint;
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public String getMetaData()
    {
        return metaData;
    }

    public void setMetaData(String metaData)
    {
        this.metaData = metaData;
    }

    public String getButtonExpression()
    {
        return buttonExpression;
    }

    public String getEndStateId()
    {
        return endStateId;
    }

    public void setEndStateId(String endStateId)
    {
        this.endStateId = endStateId;
    }

    public void setButtonExpression(String buttonExpression)
    {
        this.buttonExpression = buttonExpression;
    }

    /**
     * Takes a primitive, so isDisplayed is never set to null through this setter.
     */
    public void setIsDisplayed(boolean isDisplayed)
    {
        this.isDisplayed = isDisplayed;
    }

    public Boolean getIsDisplayed()
    {
        return isDisplayed;
    }

    public Boolean getIsCheckBoxVisible()
    {
        return isCheckBoxVisible;
    }

    public Boolean getIsUncheckAllowed()
    {
        return isUncheckAllowed;
    }

    public Boolean getIsSpecial()
    {
        return isSpecial;
    }
}

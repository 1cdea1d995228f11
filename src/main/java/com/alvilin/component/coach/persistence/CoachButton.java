package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A button of a coach: its texts, the expression whose value tw.system.buttonPressed takes when
 * it is pressed, and the end state it leads on by.
 */
public class CoachButton implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Component.CoachButton> id;
    private Integer seq;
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

    /** Reads the button from its coachButton element (children named as the fields, the id as coachButtonId). */
    public CoachButton(Element element)
    {
        id = ExportImportUtil.getID(POType.Component.CoachButton, element, "coachButtonId");
        seq = ExportImportUtil.getInteger(element, "seq");
        buttonLabel = element.getChildText("buttonLabel");
        buttonHint = element.getChildText("buttonHint");
        buttonText = element.getChildText("buttonText");
        metaData = element.getChildText("metaData");
        buttonExpression = element.getChildText("buttonExpression");
        endStateId = element.getChildText("endStateId");
        isDisplayed = !"false".equals(element.getChildTextTrim("isDisplayed"));
        isCheckBoxVisible = "true".equals(element.getChildTextTrim("isCheckBoxVisible"));
        isUncheckAllowed = "true".equals(element.getChildTextTrim("isUncheckAllowed"));
        isSpecial = "true".equals(element.getChildTextTrim("isSpecial"));
    }

    public ID<POType.Component.CoachButton> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.CoachButton> id)
    {
        this.id = id;
    }

    public ID<POType.Component.CoachButton> getCoachButtonId()
    {
        return id;
    }

    public Integer getSeq()
    {
        return seq;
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

/*
 * Value object that pairs a report reference with a decimal sequence number. It holds no logic,
 * and nothing here keeps seq values unique or sorted.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A report shown on a scoreboard, at its place (seq) among the scoreboard's reports.
 */
public class ScoreboardReportLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * A decimal, so a value such as 1.5 fits between 1 and 2. It stays null until setSeq is
     * called.
     */
    private BigDecimal seq;
    private Reference<POType.Report> reportRef;

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal seq)
    {
        this.seq = seq;
    }

    public Reference<POType.Report> getReportRef()
    {
        return reportRef;
    }

    public void setReportRef(Reference<POType.Report> reportRef)
    {
        this.reportRef = reportRef;
    }
}

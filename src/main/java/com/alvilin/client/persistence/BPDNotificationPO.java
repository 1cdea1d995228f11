package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A notification waiting to be delivered to a process instance (a row of LSW_BPD_NOTIFICATION):
 * the instance and the notification in its serialized form.
 */
public class BPDNotificationPO extends AbstractPO<POType.BPDNotification> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.BPDInstance> bpdInstanceId;
    private byte[] data;
    private Timestamp createDatetime;

    @Override
    public POType.BPDNotification getPOType()
    {
        return POType.BPDNotification;
    }

    public ID<POType.BPDInstance> getBpdInstanceId() { return bpdInstanceId; }
    public void setBpdInstanceId(ID<POType.BPDInstance> bpdInstanceId) { this.bpdInstanceId = bpdInstanceId; }

    /** The serialized notification. */
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }

    public Timestamp getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Timestamp createDatetime) { this.createDatetime = createDatetime; }
}

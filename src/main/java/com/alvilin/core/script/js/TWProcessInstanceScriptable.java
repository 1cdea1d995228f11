package com.alvilin.core.script.js;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;

/**
 * A process instance as scripts see it (TWProcessInstance): made from the stored instance or from
 * its id, which is loaded when first read. While the instance runs, the engine hands in its live
 * execution context, which its name is read from and written to, so a script sees and changes the
 * running instance rather than its last saved state.
 */
public class TWProcessInstanceScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    /** Whether text that users enter is escaped before it is kept (server setting escape-user-input). */
    public static final boolean NEED_TO_ESCAPE_USER_INPUT =
        TWConfiguration.getInstance().getServer().isEscapeUserInput();

    private BPDInstanceId instanceId;
    private transient BPDInstance bpdInstance;
    private transient BPDExecutionContext bpdExecutionContext;

    public TWProcessInstanceScriptable() {
    }

    public TWProcessInstanceScriptable(BPDInstanceId instanceId) {
        this.instanceId = instanceId;
    }

    public TWProcessInstanceScriptable(BigDecimal instanceId) {
        this(new BPDInstanceId(instanceId));
    }

    public TWProcessInstanceScriptable(BPDInstance bpdInstance) {
        setBpdInstance(bpdInstance);
    }

    public BPDInstanceId getBPDInstanceId() {
        return instanceId;
    }

    public String getClassName() {
        return "TWProcessInstance";
    }

    public void setBpdInstance(BPDInstance bpdInstance) {
        this.bpdInstance = bpdInstance;
        this.instanceId = new BPDInstanceId(bpdInstance.getBpdInstanceId());
    }

    public void setBpdExecutionContext(BPDExecutionContext bpdExecutionContext) {
        this.bpdExecutionContext = bpdExecutionContext;
    }

    private BPDInstance getBpdInstance() throws AlraNoException {
        if (bpdInstance == null) {
            bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(
                ID.get(POType.BPDInstance, instanceId.getData()));
        }
        return bpdInstance;
    }

    public String jsGet_id() {
        return instanceId.getData().toString();
    }

    public String jsGet_name() throws AlraNoException {
        return bpdExecutionContext != null ? bpdExecutionContext.getInstanceName() : getBpdInstance().getInstanceName();
    }

    public void jsSet_name(String name) throws AlraNoException {
        if (bpdExecutionContext != null) {
            bpdExecutionContext.setInstanceName(name);
        } else {
            BPDInstance instance = getBpdInstance();
            instance.setInstanceName(name);
            BPDInstanceFactory.getInstance().save(instance);
        }
    }
}

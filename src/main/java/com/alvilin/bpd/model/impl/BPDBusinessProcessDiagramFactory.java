package com.alvilin.bpd.model.impl;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

/**
 * Makes process diagrams, gives their objects new ids, and finds and saves them as BPDs
 * (BPDTransferDataHelper) of a versioning context.
 */
public class BPDBusinessProcessDiagramFactory {

    private static final BPDBusinessProcessDiagramFactory instance = new BPDBusinessProcessDiagramFactory();

    private BPDBusinessProcessDiagramFactory() {
    }

    public static BPDBusinessProcessDiagramFactory getInstance() {
        return instance;
    }

    /** A new id for an object of a diagram, unique across diagrams. */
    public BPDObjectIdImpl getNextId() {
        return new BPDObjectIdImpl(GUID.generateGUID());
    }

    /** A new diagram with one pool, not yet saved. */
    public BPDBusinessProcessDiagramImpl createDiagram(String name) {
        return new BPDBusinessProcessDiagramImpl(name);
    }

    /** The diagram of the BPD of the context; throws when the context does not hold it. */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context, ID<POType.BPD> id) throws AlraNoException {
        return diagramOf(context, BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, id));
    }

    /** The same, read through the BPD cache or not. */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context, ID<POType.BPD> id, boolean useCache) throws AlraNoException {
        return diagramOf(context, BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, id, useCache));
    }

    /** The diagram of the BPD the reference names, read in the context the reference leads to. */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context, Reference<POType.BPD> reference) throws AlraNoException {
        ResolvedID<POType.BPD> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** A diagram of its own for the caller to change, read afresh from the stored BPD. */
    public BPDBusinessProcessDiagramImpl findByPrimaryKeyToModify(VersioningContext context, ID<POType.BPD> id) throws AlraNoException {
        BPDTransferDataHelper po = BPDTransferDataHelperFactory.getInstance().findByPrimaryKeyToModify(context, id);
        BPDTransferDataHelper copy = new BPDTransferDataHelper();
        copy.setId(po.getId());
        copy.setVersioningContext(po.getVersioningContext());
        copy.setRecordState(po.getRecordState());
        copy.setName(po.getName());
        copy.setParentFlowObjectId(po.getParentFlowObjectId());
        copy.setData(po.getData());
        return diagramOf(context, copy);
    }

    /**
     * Stores the diagram as a new or changed BPD of the context (a branch tip); the diagram then
     * carries the BPD's id.
     */
    public void save(VersioningContext context, BPDBusinessProcessDiagramImpl diagram) throws AlraNoException {
        BPDTransferDataHelper po = diagram.getBusinessProcessDiagramPo();
        if (po == null) {
            po = BPDTransferDataHelperFactory.getInstance().create();
        } else if (!po.isNew()) {
            po.setRecordState(3);
        }
        po.setName(diagram.getName());
        po.setDiagram(diagram);
        BPDTransferDataHelperFactory.getInstance().save(context, po);
        diagram.internalSetStore(po, context);
    }

    private static BPDBusinessProcessDiagramImpl diagramOf(VersioningContext context, BPDTransferDataHelper po) {
        BPDBusinessProcessDiagramImpl diagram = po.getDiagram();
        diagram.internalSetStore(po, context);
        return diagram;
    }
}

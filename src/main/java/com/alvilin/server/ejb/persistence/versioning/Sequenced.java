package com.alvilin.server.ejb.persistence.versioning;

/**
 * A container for an object tagged with a start and end sequence number.
 */
class Sequenced<T> {

    private final long startSeqNum;

    private final long endSeqNum;

    private final T dataObject;

    /**
     * Both numbers are stored as given; nothing checks that start is at most end.
     */
    Sequenced(long startSeqNum, long endSeqNum, T dataObject) {
        this.startSeqNum = startSeqNum;
        this.endSeqNum = endSeqNum;
        this.dataObject = dataObject;
    }

    long getStartSeqNum() {
        return startSeqNum;
    }

    long getEndSeqNum() {
        return endSeqNum;
    }

    T getDataObject() {
        return dataObject;
    }

}

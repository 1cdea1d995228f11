package com.alvilin.streaming;

/**
 * A numbered stream of messages; each message is sent as one or more packets that carry the
 * channel's id and the message's number.
 */
public class Channel {
    private final int id;
    private int messageNumber;

    public Channel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Starts the next message; packets made from now on belong to it.
     */
    public synchronized int nextMessage() {
        return ++messageNumber;
    }

    public synchronized int getMessageNumber() {
        return messageNumber;
    }
}

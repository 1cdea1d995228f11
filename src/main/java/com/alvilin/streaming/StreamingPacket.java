package com.alvilin.streaming;

/**
 * One packet of a channel's current message: the first length bytes of data.
 */
public class StreamingPacket {
    private final int channelId;
    private final int messageNumber;
    private final int length;
    private final byte[] data;

    public StreamingPacket(Channel channel, int length, byte[] data) {
        this.channelId = channel.getId();
        this.messageNumber = channel.getMessageNumber();
        this.length = length;
        this.data = data;
    }
}

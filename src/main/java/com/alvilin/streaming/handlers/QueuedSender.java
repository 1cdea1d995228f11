/*
 * Gives each sender its own channel, numbered from 1 in order of construction, and an unbounded
 * queue for subclasses to put packets in.
 */
package com.alvilin.streaming.handlers;

import com.alvilin.streaming.Channel;
import com.alvilin.streaming.StreamingPacket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues the packets of one channel for sending.
 */
public abstract class QueuedSender {
    private static int lastChannelId;
    private final Channel channel;
    private final BlockingQueue<StreamingPacket> queue = new LinkedBlockingQueue<StreamingPacket>();

    protected QueuedSender() {
        // Locking the class keeps the shared counter's increment atomic, so senders built
        // concurrently get distinct ids.
        synchronized (QueuedSender.class) {
            channel = new Channel(++lastChannelId);
        }
    }

    public Channel getChannel() {
        return channel;
    }

    protected void add(StreamingPacket packet) {
        queue.add(packet);
    }
}

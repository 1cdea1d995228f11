/*
 * Parses a binary instrumentation log and replays it as calls on an InstrumentationLogHandler, in
 * the order the entries appear. parse checks the header, then reads one opcode at a time.
 * START_OBJECT and START_RECORD get a target from the handler, and readTarget feeds it
 * classification and property entries until COMPLETE. An unknown opcode or a bad header throws
 * IOException, and the stream is closed on every exit.
 */
package com.alvilin.instrumentation.log.binary;

import com.alvilin.instrumentation.log.input.InstrumentationLogHandler;
import com.alvilin.instrumentation.log.input.InstrumentationLogTargetObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Reads a binary instrumentation log, as BinaryOutput writes it, and hands each entry to a handler.
 */
public class BinaryInput {
    private final InstrumentationLogHandler handler;

    public BinaryInput(InstrumentationLogHandler handler) {
        this.handler = handler;
    }

    /**
     * Reads the stream to its end and closes it. A log cut off inside a record ends the parse
     * with an EOFException.
     */
    public void parse(InputStream stream) throws IOException {
        // DataInputStream reads big-endian values and modified UTF-8 in the form DataOutputStream
        // writes them; the buffer avoids one read per byte.
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        try {
            // Compares the 4-byte magic, then the version byte; a stream shorter than 5 bytes
            // throws EOFException from readInt or readByte.
            if (in.readInt() != BinaryFormat.MAGIC || in.readByte() != BinaryFormat.VERSION) {
                throw new IOException("not a binary instrumentation log");
            }
            int opcode;
            // read returns -1 only at a clean end between entries, so a log that stops here ends
            // normally.
            while ((opcode = in.read()) != -1) {
                switch (opcode) {
                    case BinaryFormat.DEFINE_PROPERTY:
                        // Arguments are evaluated left to right, so the id is read before the
                        // name, matching the order BinaryOutput writes them.
                        handler.defineProperty(in.readInt(), in.readUTF());
                        break;
                    case BinaryFormat.START_OBJECT:
                        // The object id is read before startObject is called; the returned target
                        // takes every entry up to COMPLETE before the next top-level entry is
                        // read.
                        readTarget(in, handler.startObject(in.readInt()));
                        break;
                    case BinaryFormat.START_RECORD:
                        readTarget(in, handler.startRecord());
                        break;
                    case BinaryFormat.SET_CONTEXT:
                        handler.setContext(in.readInt());
                        break;
                    case BinaryFormat.SET_TIME:
                        handler.setTime(in.readLong());
                        break;
                    case BinaryFormat.FLUSH_OBJECTS:
                        handler.flushObjectDictionary();
                        break;
                    case BinaryFormat.FLUSH_PROPERTIES:
                        handler.flushPropertyDictionary();
                        break;
                    default:
                        throw new IOException("unknown log entry " + opcode);
                }
            }
        } finally {
            // Runs after success and after an exception, so the caller's stream is closed either
            // way.
            in.close();
        }
    }

    private void readTarget(DataInputStream in, InstrumentationLogTargetObject target) throws IOException {
        while (true) {
            int opcode = in.read();
            switch (opcode) {
                case BinaryFormat.CLASSIFICATION:
                    target.addClassification(in.readInt());
                    break;
                case BinaryFormat.INT:
                    // The first readInt is the property id, the second the value.
                    target.setInt(in.readInt(), in.readInt());
                    break;
                case BinaryFormat.DOUBLE:
                    target.setDouble(in.readInt(), in.readDouble());
                    break;
                case BinaryFormat.STRING:
                    target.setString(in.readInt(), in.readUTF());
                    break;
                case BinaryFormat.BIG_DECIMAL:
                    // A string that is not a decimal number makes new BigDecimal throw
                    // NumberFormatException, which is not an IOException.
                    target.setBigDecimal(in.readInt(), new BigDecimal(in.readUTF()));
                    break;
                case BinaryFormat.OBJECT_ID:
                    target.setObjectId(in.readInt(), in.readInt());
                    break;
                case BinaryFormat.COMPLETE:
                    target.complete();
                    return;
                // Here -1 means the stream ended before COMPLETE, unlike in parse, where it is a
                // normal end.
                case -1:
                    throw new EOFException("log ends inside a record");
                default:
                    throw new IOException("unknown record entry " + opcode);
            }
        }
    }
}

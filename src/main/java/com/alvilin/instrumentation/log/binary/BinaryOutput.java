/*
 * Implements InstrumentationLogHandler by writing each call straight to a buffered
 * DataOutputStream as its BinaryFormat entry, so BinaryInput parsing the bytes replays the same
 * calls. startRecord and startObject return a TargetWriter that writes into the same stream. Its
 * entries fall between the opening entry and COMPLETE only if no other call on this writer comes
 * in between. The header goes out in the constructor, and flush or close pushes buffered bytes on.
 */
package com.alvilin.instrumentation.log.binary;

import com.alvilin.instrumentation.log.input.InstrumentationLogHandler;
import com.alvilin.instrumentation.log.input.InstrumentationLogTargetObject;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Writes an instrumentation log in the binary format that BinaryInput reads. Each call writes its
 * entry at once, so records must be completed in the order they are started.
 */
public class BinaryOutput implements InstrumentationLogHandler, Closeable {
    private final DataOutputStream out;

    public BinaryOutput(OutputStream stream) throws IOException {
        // Nothing reaches the given stream until the buffer fills or flush or close is called.
        out = new DataOutputStream(new BufferedOutputStream(stream));
        // Written first so every output starts with the header BinaryInput checks; an IOException
        // here ends construction.
        out.writeInt(BinaryFormat.MAGIC);
        out.writeByte(BinaryFormat.VERSION);
    }

    public void flushObjectDictionary() throws IOException {
        // writeByte keeps the low 8 bits, which holds every opcode in BinaryFormat.
        out.writeByte(BinaryFormat.FLUSH_OBJECTS);
    }

    public void flushPropertyDictionary() throws IOException {
        out.writeByte(BinaryFormat.FLUSH_PROPERTIES);
    }

    public void setContext(int objectId) throws IOException {
        out.writeByte(BinaryFormat.SET_CONTEXT);
        out.writeInt(objectId);
    }

    public void setTime(long time) throws IOException {
        out.writeByte(BinaryFormat.SET_TIME);
        out.writeLong(time);
    }

    public InstrumentationLogTargetObject startRecord() throws IOException {
        out.writeByte(BinaryFormat.START_RECORD);
        return new TargetWriter();
    }

    public InstrumentationLogTargetObject startObject(int objectId) throws IOException {
        out.writeByte(BinaryFormat.START_OBJECT);
        out.writeInt(objectId);
        return new TargetWriter();
    }

    public void defineProperty(int id, String name) throws IOException {
        out.writeByte(BinaryFormat.DEFINE_PROPERTY);
        out.writeInt(id);
        // writeUTF throws UTFDataFormatException when the modified UTF-8 form is over 65535 bytes;
        // string property values have the same limit.
        out.writeUTF(name);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        // Flushes the buffer and closes the underlying stream.
        out.close();
    }

    /**
     * Holds no state of its own: every call writes to the enclosing writer's stream, so all
     * targets and top-level entries share one byte sequence.
     */
    private class TargetWriter implements InstrumentationLogTargetObject {

        public void addClassification(int classification) throws IOException {
            out.writeByte(BinaryFormat.CLASSIFICATION);
            out.writeInt(classification);
        }

        public void setDouble(int propertyId, double value) throws IOException {
            property(BinaryFormat.DOUBLE, propertyId);
            out.writeDouble(value);
        }

        public void setInt(int propertyId, int value) throws IOException {
            property(BinaryFormat.INT, propertyId);
            out.writeInt(value);
        }

        public void setString(int propertyId, String value) throws IOException {
            property(BinaryFormat.STRING, propertyId);
            out.writeUTF(value);
        }

        public void setBigDecimal(int propertyId, BigDecimal value) throws IOException {
            property(BinaryFormat.BIG_DECIMAL, propertyId);
            // The toString text is what BinaryInput passes to new BigDecimal, so the value, scale
            // included, reads back the same; a null value throws NullPointerException.
            out.writeUTF(value.toString());
        }

        public void setObjectId(int propertyId, int objectId) throws IOException {
            property(BinaryFormat.OBJECT_ID, propertyId);
            out.writeInt(objectId);
        }

        public void complete() throws IOException {
            // Needed once per target; readTarget stops at this entry and throws EOFException if
            // the log ends without it.
            out.writeByte(BinaryFormat.COMPLETE);
        }

        /**
         * Opcode, then property id: the order readTarget reads them before each value.
         */
        private void property(int opcode, int propertyId) throws IOException {
            out.writeByte(opcode);
            out.writeInt(propertyId);
        }
    }
}

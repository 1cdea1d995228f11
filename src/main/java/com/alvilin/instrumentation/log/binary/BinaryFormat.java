package com.alvilin.instrumentation.log.binary;

/**
 * The binary instrumentation log format shared by BinaryOutput and BinaryInput. A log is the
 * header followed by entries, each one opcode byte and its operands, written with DataOutput.
 * Records and objects are an opening entry, their classification and property entries, and
 * COMPLETE.
 */
final class BinaryFormat {
    static final int MAGIC = 0x494C4F47; // "ILOG"
    static final int VERSION = 1;

    // log entries
    static final int DEFINE_PROPERTY = 1; // int id, UTF name
    static final int START_OBJECT = 2;    // int object id
    static final int START_RECORD = 3;
    static final int SET_CONTEXT = 4;     // int object id
    static final int SET_TIME = 5;        // long millis
    static final int FLUSH_OBJECTS = 6;
    static final int FLUSH_PROPERTIES = 7;

    // entries of a record or object
    static final int CLASSIFICATION = 10; // int classification
    static final int INT = 11;            // int property id, int
    static final int DOUBLE = 12;         // int property id, double
    static final int STRING = 13;         // int property id, UTF
    static final int BIG_DECIMAL = 14;    // int property id, UTF of toString()
    static final int OBJECT_ID = 15;      // int property id, int object id
    static final int COMPLETE = 16;

    private BinaryFormat() {
    }
}

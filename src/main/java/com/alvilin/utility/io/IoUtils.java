package com.alvilin.utility.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 * Stream helpers.
 */
public final class IoUtils {
    private static final Logger log = Logger.getLogger(IoUtils.class);

    private IoUtils() {
    }

    /** Closes the stream if there is one; a failure to close is logged, not thrown. */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                log.warn("Cannot close " + closeable, e);
            }
        }
    }

    /** Copies what remains of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** What remains of the reader, as one string; the reader is not closed. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    /** What remains of the stream, decoded as UTF-8; the stream is not closed. */
    public static String readAll(InputStream in) throws IOException {
        return readAll(new InputStreamReader(in, "UTF-8"));
    }

    /** The number of characters the file holds in the given encoding. */
    public static int getCharacterLength(File file, String encoding) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), encoding);
        try {
            long length = 0;
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                length += n;
            }
            return (int) length;
        } finally {
            safeClose(reader);
        }
    }

    /**
     * A deep copy of the object made by serializing it into buffer (reset first) and reading it
     * back, resolving classes through classLoader, or the default way when it is null.
     */
    public static Object cloneBySerialization(Object object, ByteArrayOutputStream buffer, final ClassLoader classLoader) {
        try {
            buffer.reset();
            ObjectOutputStream out = new ObjectOutputStream(buffer);
            out.writeObject(object);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buffer.toByteArray())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    return classLoader == null ? super.resolveClass(desc) : Class.forName(desc.getName(), false, classLoader);
                }
            };
            return in.readObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot clone " + object, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot clone " + object, e);
        }
    }
}

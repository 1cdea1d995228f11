package com.alvilin.client.ae.library.dnd;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

/**
 * Carries library items (a Set of TWLibraryItem) through the clipboard and drag and drop inside
 * the designer: the items stay in this JVM, the native side carries a marker only. The transfer
 * type tells a copy (DND.DROP_COPY) from a move (DND.DROP_MOVE).
 */
public class AlraNoLibraryDNDTransfer extends ByteArrayTransfer
{
    private static final String TYPE_NAME = "alrano-library-items";
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final AlraNoLibraryDNDTransfer instance = new AlraNoLibraryDNDTransfer();

    private Object items;
    private long itemsTime;
    private int transferType = DND.DROP_COPY;

    private AlraNoLibraryDNDTransfer()
    {
    }

    public static AlraNoLibraryDNDTransfer getInstance()
    {
        return instance;
    }

    public int getTransferType()
    {
        return transferType;
    }

    public void setTransferType(int transferType)
    {
        this.transferType = transferType;
    }

    protected int[] getTypeIds()
    {
        return new int[] { TYPE_ID };
    }

    protected String[] getTypeNames()
    {
        return new String[] { TYPE_NAME };
    }

    /** Keeps the items and puts their time stamp on the native side. */
    protected void javaToNative(Object object, TransferData transferData)
    {
        items = object;
        itemsTime = System.nanoTime();
        super.javaToNative(Long.toString(itemsTime).getBytes(), transferData);
    }

    /** The items kept, when the native side carries their time stamp. */
    protected Object nativeToJava(TransferData transferData)
    {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        return bytes != null && new String(bytes).equals(Long.toString(itemsTime)) ? items : null;
    }
}

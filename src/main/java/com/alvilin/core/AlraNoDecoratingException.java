package com.alvilin.core;

/**
 * An exception that carries another one with decorations added on its way out: the ids of the
 * flow objects that were running when it happened. The decorations travel in the message text, so
 * a client that sees only the message (through any wrapping) reads them back with a decoder.
 */
public class AlraNoDecoratingException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    private static final String FLOW_OBJECT_START = "[[flowObject:";
    private static final String DECORATION_END = "]]";

    private String flowObjectId;

    public AlraNoDecoratingException(AlraNoException cause)
    {
        super(cause.getMessage(), cause);
    }

    /** Names the flow object the exception came from; a later call replaces an earlier one. */
    public void addFlowObjectId(String flowObjectId)
    {
        this.flowObjectId = flowObjectId;
    }

    @Override
    public String getMessage()
    {
        String message = super.getMessage();
        if (flowObjectId == null)
        {
            return message;
        }
        return message + "\n" + FLOW_OBJECT_START + flowObjectId + DECORATION_END;
    }

    /** Reads the decorations back out of a message text, which may hold more text around them. */
    public static MessageDecoder newDecoder(String message)
    {
        return new MessageDecoder(message);
    }

    public static class MessageDecoder
    {
        private final String message;
        private final String flowObjectId;

        MessageDecoder(String text)
        {
            int start = text == null ? -1 : text.indexOf(FLOW_OBJECT_START);
            int end = start < 0 ? -1 : text.indexOf(DECORATION_END, start);
            if (end < 0)
            {
                this.message = text;
                this.flowObjectId = null;
            }
            else
            {
                this.flowObjectId = text.substring(start + FLOW_OBJECT_START.length(), end);
                this.message = (text.substring(0, start) + text.substring(end + DECORATION_END.length())).trim();
            }
        }

        /** The message without its decorations. */
        public String getMessage()
        {
            return message;
        }

        /** The external form of the failing flow object's reference; null when none was added. */
        public String getFlowObjectId()
        {
            return flowObjectId;
        }
    }
}

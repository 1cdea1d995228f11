/*
 * Writes a message to the browser console and silently ignores any error raised while doing so.
 */
package com.alvilin.gwtcommon.client;

public class Logger {
    public static void console(String msg){
        consoleJS(msg);
    }

    private static native void consoleJS(String msg) /*-{
		try {
			console.log(msg);
		} catch (exception) {
		}
	}-*/;
}

/*
 * Stand-in for com.ibm.ws.classloader.CompoundClassLoader, the application server's class loader that joins the class paths of an application's modules.
 * The project only asks it for its class path (WebsphereDelegateHelper.getClassLoaderPaths).
 */
package com.ibm.ws.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class CompoundClassLoader extends URLClassLoader {

    public CompoundClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /**
     * @return The path of each entry of the class path, in search order.
     */
    public String[] getPaths() {
        URL[] urls = getURLs();
        String[] paths = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            paths[i] = urls[i].getPath();
        }
        return paths;
    }
}

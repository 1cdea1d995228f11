/*
 * Stand-in for com.ibm.ws.classloader.ReloadableClassLoader, the application server's class loader of an application whose classes can be reloaded.
 * The project only asks it for its class path (WebsphereDelegateHelper.getClassLoaderPaths).
 */
package com.ibm.ws.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class ReloadableClassLoader extends URLClassLoader {

    public ReloadableClassLoader(URL[] urls, ClassLoader parent) {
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

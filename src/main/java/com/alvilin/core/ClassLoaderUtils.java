package com.alvilin.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ClassLoaderUtils
{
	private static final Logger log = Logger.getLogger(ClassLoaderUtils.class);
	private static ClassLoaderUtils instance = new ClassLoaderUtils();
	
	// These variables track the class loaders used to support dynamic loading of classes from the reloadable jar location
	private long latestLastModified = 0; // most recent time when a jar file was modified
	private Set<File> lastJars = CollectionsFactory.newHashSet();
	private URL[] lastUrls = new URL[0];
	/**
	 * Loaders keyed by parent. These fields, alreadyChecked included, are read and written only
	 * while holding this map's lock.
	 */
	private final Map<ClassLoader,ClassLoader> classLoaders = CollectionsFactory.newHashMap();
    /**
     * Set before the early returns below, so with load-only-once a first call that finds no
     * location, no directory or no jars is never repeated.
     */
    private boolean alreadyChecked = false;
	
	// Clean the temporary reloadable jar directory when this class is loaded
	static {
		// Runs once when the class loads. Jar copies made by makeLocalCopies go under this
		// directory and nothing else in this class removes them. TWConfiguration must be readable
		// at this point; a failure here fails class initialization.
		File reloadableParentDir = getReloadableJarTempDirectory();
		FileUtils.cleanDirectory(reloadableParentDir);
	}
	
	public static ClassLoaderUtils getInstance()
	{
		return instance;
	}
	
	private ClassLoaderUtils()
	{
	}

    // ----------------------------------------------------------- Class support
    /**
     * Searches for a class in the default manner first. If this fails, it will attempt to search for the class
     * using the thread's context classloader.
     */
    public static Class forNameIncludeThreadContext(String className)
                                                                     throws AlraNoException
    {
        try
        {
            // Tries the loader that defined this class first.
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            ClassLoader tccl = Thread.currentThread().getContextClassLoader();
            if (tccl != null)
            {
                try
                {
                    return Class.forName(className,
                                         true,
                                         tccl);
                }
                catch (ClassNotFoundException ex1)
                {
                    // The exception thrown is the first one, from the default lookup, not the one
                    // from the context loader.
                    throw AlraNoException.asAlraNoException(ex);
                }
            }
            else
            {
                throw AlraNoException.asAlraNoException(ex);
            }
        }
    }

	/**
	 * Executes the given ClassLoaderExecuteFunction within the context of a reloading class loader.
	 * A reloading class loader is used to dynamically reload any server-side configurable classes that
	 * may have changed (plugin classes). The reloading class loader used here searches child-first.
	 * @param cl The function to execute
	 * @return The result of the function's execution.
	 */
	public Object executeWithReloadingClassLoader(ClassLoaderExecuteFunction cl) throws AlraNoException
	{
		try
		{
			ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
            // Child-first, so classes in the reloadable jars take precedence over the parent's
            // copies.
            ClassLoader newClassLoader = getInstance().getReloadingClassLoader(originalClassLoader, true);
			try
			{
				// Code in execute that uses the context class loader sees the reloadable classes;
				// finally restores the original loader even when execute throws.
				Thread.currentThread().setContextClassLoader(newClassLoader);
				return cl.execute(newClassLoader);
			}
			finally
			{
				// Reset class loader to original one
				Thread.currentThread().setContextClassLoader(originalClassLoader);
			}
		} 
		catch(Exception e)
		{
			// Checked exceptions from execute and from building the loader, such as a missing jar
			// directory, are wrapped here.
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * This method creates and/or returns the cached class loader needed to support the dynamic reloading of classes from a
	 * configured location.
	 * @param parent The parent (configured) class loader. The loader will be the parent of the newly returned class loader.
	 * @param childFirst Whether the returned class loader searches the reloadable jars before the parent.
	 * @return A class loader that supports class reloading
	 */
	public ClassLoader getReloadingClassLoader(ClassLoader parent, boolean childFirst) throws MalformedURLException, FileNotFoundException
	{
		// Create a class loader that supports reloading of classes when appropriate. 
		// It's only needed in an application server environment to support dynamic loading from the reloadable jar location.
		// If we're NOT running in a server environment, we will just return the primary active classloader
		if (!TWEnvironment.isServer())
			return parent;
			
		// Synchronized because this operates on a non-thread safe class loader cache
		synchronized(classLoaders)
		{
			// Rescans on the first call, and on every call unless load-only-once is configured.
			if (!alreadyChecked || !TWConfiguration.getInstance().getServer().isReloadableJarLocationLoadOnlyOnce())
			{
				alreadyChecked = true;
				String jarLocation = TWConfiguration.getInstance().getServer().getReloadableJarLocation();
				// No location means the parent is returned and the cache is left as is.
				if (jarLocation == null || jarLocation.trim().length() == 0)
					return parent; // no jar location configured.
				
				File dir = new File(jarLocation);
				if (log.isDebugEnabled())
					log.debug("Checking reloadable jar location: " + dir.getAbsolutePath());	
				if (!dir.exists() || !dir.isDirectory())
					throw new FileNotFoundException("reloadable_jar_location " + jarLocation + " must exist and be a directory");
				
				// Get all files ending in .jar (case sensitive).
				File[] jarFiles = dir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String fileName) 
					{
						return fileName.endsWith(".jar");
					}
				});
				
				if (jarFiles.length == 0)
					return parent; // no jars in jar location
					
				Set<File> jars = CollectionsFactory.newHashSet(jarFiles.length); 
				long lastModified = 0;
				for (int i = 0; i < jarFiles.length; i++)
				{
					File jarFile = jarFiles[i];
					// The newest modification time stands for the whole set; e.g. jars at 1000 and
					// 2500 give 2500.
					lastModified = Math.max(jarFile.lastModified(), lastModified);
					jars.add(jarFile);
				}
				
				// Rebuild when any jar is newer than the last build or the set of jar files
				// differs; containsAll plus equal size means the sets are equal.
				if (lastModified > latestLastModified || !lastJars.containsAll(jars) || lastJars.size() != jars.size())
				{
					/** Regenerate the URL array for the class loader. */ 
					try
					{ 
						// The jars are copied into a new temp directory, so the loaders read the
						// copies rather than the files in the jar location.
						List<URL> urlList = jarsToUrls(jars);
						
						// We keep track of (1) the latest modification date for the various jar files in the directory and
						// (2) the entire set of jar files. These are used to determine when to regenerate the URL array.
						latestLastModified = lastModified;
						// These fields change only after copying succeeds. On IOException the old
						// URLs and cached loaders stay and the newer time is not recorded, so the
						// next rescan tries again.
						lastUrls = urlList.toArray(new URL[urlList.size()]);
						lastJars = jars;
						
						// Clear the cached class loader cache so that we re-create a new one.
						classLoaders.clear();
					} 
					catch (IOException e)
					{
						// The URLs could not be regenerated; the previous ones stay in use.
						log.error(Messages.getMessage("core.exceptionCopyingJar"), e);
					}
				}
			}
			
			// We now get or create a class loader that can support dynamic class reloading from the reloadable jar 
			// location, searching the supplied URLs and the parent loader in the requested order.
			ClassLoader newClassLoader = classLoaders.get(parent);
			// The cache key is the parent only. On a hit, childFirst is ignored and the order
			// chosen when the loader was created applies.
			if (newClassLoader == null)
			{
			    if (childFirst)
			    	newClassLoader = new ChildFirstClassLoader(lastUrls, parent);
			    else
			    	newClassLoader = new ParentFirstClassLoader(lastUrls, parent);
			    
				classLoaders.put(parent, newClassLoader);
			}
			return newClassLoader;
		}
	}

	/**
	 * Given a collection of jars, this method makes local copies of them and returns the URLs of the copies.
	 * A MalformedURLException will be caught and logged, resulting in the corresponding URL
	 * not being added to the returned list.
	 * 
	 * @param jars -- the jar files.
     * @throws IOException 
	 */
	private static List<URL> jarsToUrls(Collection<File> jars) throws IOException {
	    List<File> localFiles = makeLocalCopies(jars);
		List<URL> urls = CollectionsFactory.newArrayList(localFiles.size());
		for (File file : localFiles)
		{
			// If this throws MalformedURLException the file is skipped and we continue with the next one.
			try 
			{
				// toURI escapes characters such as spaces before the URL is built.
				urls.add(file.toURI().toURL());
			}
			catch (MalformedURLException me)
			{
				log.warn(Messages.getMessage("core.notGetURL", new Object[]{file.getAbsolutePath()}));
			}
		}
		return urls;
	}
    
	/**
	 * Returns the parent directory where the temporary reloadable jars should be located.
	 */
	private static File getReloadableJarTempDirectory()
	{
	    String globalTempDir = TWConfiguration.getInstance().getCommon().getTemporaryDirectory();
		return new File(globalTempDir, "configurable.classloader");
	}

    private static List<File> makeLocalCopies(Collection<File> jars) throws IOException
    {
        File reloadableParentDir = getReloadableJarTempDirectory();
        if (!reloadableParentDir.exists())
        {
            // make it
            reloadableParentDir.mkdirs();
        }
        // Each rebuild copies into a fresh directory; old ones stay until the parent directory is
        // cleaned at the next class load.
        File tempDir = FileUtils.createTempDir(reloadableParentDir);
		
		List<File> copiedFiles = CollectionsFactory.newArrayList(jars.size());
		for (File jar : jars)
		{
			copiedFiles.add(FileUtils.copyFileToDir(jar, tempDir));
		}
		return copiedFiles;
	}
    
    /**
     * This class loader supports searching in local reloadable classes FIRST and then in
     * the parent (normal class loader).
     */
    public static class ChildFirstClassLoader extends ConfigurableClassLoader {

        public ChildFirstClassLoader(URL[] urls, ClassLoader classLoader) {
            super(false, urls, classLoader);
        }
    }
	
    /**
     * This class loader supports searching in the parent (normal class loader) FIRST and then in the local
     * reloadable classes.
     */
    public static class ParentFirstClassLoader extends ConfigurableClassLoader {

        public ParentFirstClassLoader(URL[] urls, ClassLoader classLoader)
        {
            super(true, urls, classLoader);
        }
    }
    
    /**
     * Picks the search order for loadClass and getResource from isParentFirst; the child side
     * searches only this loader's URLs.
     */
    static class ConfigurableClassLoader extends URLClassLoader
    {
        private boolean isParentFirst;

        protected ConfigurableClassLoader(boolean parentFirst, URL[] urls, ClassLoader parent)
        {
            super(urls, parent);
            isParentFirst = parentFirst;
        }
	
	    /**
	     * Returns the resource from the preferred source, falling back to the other one.
	     */
	    public URL getResource(String resourceName) {
	        
	        URL url = getFirstResource(resourceName);
	        if (url != null)
	            return url;
	        else
	            return getSecondResource(resourceName);
	    }

        private URL getFirstResource(String resourceName)
        {
            return getParentOrChildResource(isParentFirst, resourceName);
        }
        
        private URL getSecondResource(String resourceName)
        {
            return getParentOrChildResource(!isParentFirst, resourceName);
        }

        private URL getParentOrChildResource(boolean fromParent, String resourceName)
        {
            // super.getResource asks the parent and then this loader's URLs, so in parent-first
            // mode the second lookup repeats the local search.
            return (fromParent) ? super.getResource(resourceName) : findResource(resourceName);
        }
        
        private Class<?> findFirstClass(String name) throws ClassNotFoundException
        {
            return getParentOrChildClass(isParentFirst, name);
        }
        
        private Class<?> findSecondClass(String name) throws ClassNotFoundException
        {
            return getParentOrChildClass(!isParentFirst, name);
        }

        private Class<?> getParentOrChildClass(boolean fromParent, String name) throws ClassNotFoundException
        {
            // super.loadClass checks the parent and then findClass on this loader's URLs.
            return (fromParent) ? super.loadClass(name, false) : findClass(name);
        }

	    /**
	     * Locate a class in the class loader.
	     */
	    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException 
	    {
	    	// Check whether the class is already loaded
		    Class<?> klass = findLoadedClass(name);
		    
		    // If not yet loaded, try to load the class using the preferred path
		    if (klass == null) 
		    {
		        // The lock on this loader keeps two threads from defining the same class here at
		        // once, which would throw LinkageError.
		        try {
		            klass = findFirstClass(name);
		        } catch (ClassNotFoundException e) {
		            // suppress exception since we will try second loader below
		        } catch (AlraNoRuntimeException e) {
		            // Also suppress a AlraNoRuntimeException; the second loader is tried below
		        }
		        
		        if (klass == null) {
		            // The second path's ClassNotFoundException propagates, so klass is never null
		            // below.
		            klass = findSecondClass(name);
		        }
		    }
	
		    if (resolve) {
		        resolveClass(klass);
		    }
	
		    return klass;
	    }
    }
    
	/**
	 * This interface is used by the {@link ClassLoaderUtils} to permit for the execution of a function within
	 * the context of a reloading class loader as opposed to the defacto class loader.
	 */
	public static interface ClassLoaderExecuteFunction 
	{
	    /**
		 * Implement this method to execute your code within a class loader.
		 * @param cl The class loader to use
		 * @return the result, if any
		 */
		public Object execute(ClassLoader cl) throws Exception;
	}
	
}

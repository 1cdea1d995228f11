package com.alvilin.client.delegate.common;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WebsphereDelegateGeneratorTest {

    @Test
    public void mainWritesAWrapperRunningEachCallThroughTheHelper() throws Exception {
        File dir = new File("com");
        boolean existed = dir.exists();
        File source = new File("com/alvilin/client/delegate/common/SampleDelegateWebSphere.java");
        try {
            WebsphereDelegateGenerator.main(new String[] {SampleDelegate.class.getName()});
            String text = new String(Files.readAllBytes(source.toPath()), "UTF-8");
            assertTrue(text, text.startsWith("package com.alvilin.client.delegate.common;\n"));
            assertTrue(text, text.contains("import java.util.Map;\n"));
            assertTrue(text, text.contains("public class SampleDelegateWebSphere implements SampleDelegate{"));
            assertTrue(text, text.contains("new SampleDelegateDefault();"));
            assertTrue(text, text.contains("public List find(final java.lang.String p1, final int p2) throws BusinessDelegateException {\n"
                    + "        return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(new PrivilegedExceptionAction() {\n"
                    + "            public Object run() throws Exception {\n"
                    + "                return delegate.find(p1, p2);\n"));
            assertTrue(text, text.contains("delegate.save(p1);\n                return null;"));
        } finally {
            source.delete();
            if (!existed) {
                for (File d = source.getParentFile(); d != null && d.delete(); d = d.getParentFile()) {
                }
            }
        }
    }
}

interface SampleDelegate {
    List find(String name, int max);

    void save(Map values);
}

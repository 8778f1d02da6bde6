// Stand-in for the game (launchwrapper, as Minecraft 1.8.9 starts with it): plain replacement so the mod can build and run here.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meant as the JVM's system class loader (-Djava.system.class.loader=this class). It defines the
 * classpath's classes itself, and passes each net.minecraft.* class through the transformers of the
 * loading plugins named in -Dfml.coreMods.load (comma-separated), as a development run of the game
 * does.
 */
public class LaunchClassLoader extends ClassLoader {
    private static final String[] PARENT_PACKAGES = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.apache.logging.",
            "net.minecraft.launchwrapper."
    };

    private final Map<String, ProtectionDomain> domains = new HashMap<String, ProtectionDomain>();
    // Made on the first net.minecraft.* class: the JVM forbids using the system loader while it is
    // being built.
    private List<IClassTransformer> transformers;

    /**
     * Takes only a parent, as the JVM gives a system class loader; launchwrapper's class extends
     * URLClassLoader and takes the classpath URLs.
     */
    public LaunchClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = leftToParent(name)
                        ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || "jrt".equals(url.getProtocol())) {
                    return super.loadClass(name, resolve);
                }
                loaded = define(name, url);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean leftToParent(String name) {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        ProtectionDomain domain;
        try {
            bytes = read(url);
            domain = domain(url, name);
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
        // Only net.minecraft.* classes are transformed here; launchwrapper runs its transformers
        // on every class it does not exclude.
        if (name.startsWith("net.minecraft.")) {
            for (IClassTransformer transformer : transformers()) {
                bytes = transformer.transform(name, name, bytes);
            }
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
            definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
        }
        return defineClass(name, bytes, 0, bytes.length, domain);
    }

    private List<IClassTransformer> transformers() {
        if (transformers != null) {
            return transformers;
        }
        transformers = new ArrayList<IClassTransformer>();
        String plugins = System.getProperty("fml.coreMods.load", "");
        try {
            for (String plugin : plugins.split(",")) {
                if (plugin.trim().isEmpty()) {
                    continue;
                }
                // The plugin interface is defined by this loader, so it is called reflectively.
                Object loadingPlugin = loadClass(plugin.trim()).newInstance();
                String[] transformerNames = (String[]) loadClass(
                        "net.minecraftforge.fml.relauncher.IFMLLoadingPlugin")
                        .getMethod("getASMTransformerClass").invoke(loadingPlugin);
                if (transformerNames == null) {
                    continue;
                }
                for (String transformerName : transformerNames) {
                    transformers.add((IClassTransformer) loadClass(transformerName).newInstance());
                }
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot load the coremods " + plugins, exception);
        }
        return transformers;
    }

    // The code source is the jar or the directory the class comes from.
    private ProtectionDomain domain(URL url, String name) throws MalformedURLException {
        String spec = url.toString();
        String location = "jar".equals(url.getProtocol())
                ? spec.substring(4, spec.indexOf("!/"))
                : spec.substring(0, spec.length() - name.length() - ".class".length());
        ProtectionDomain domain = domains.get(location);
        if (domain == null) {
            domain = new ProtectionDomain(new CodeSource(new URL(location), (Certificate[]) null), null);
            domains.put(location, domain);
        }
        return domain;
    }

    private static byte[] read(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

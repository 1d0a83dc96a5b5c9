/* Stand-in for the agent platform's class-to-jar utility (the real platform is not available). */
package org.iids.aos.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Finds the jar a class was loaded from. */
public final class Class2Jar
{
    /** Jars made of class directories, by directory. */
    private static final Map<File, File> JARS = new ConcurrentHashMap<>();

    private Class2Jar()
    {
        // utility class
    }

    /**
     * @param c a class
     * @return the jar it was loaded from; a class directory (as in a build) is packed into a temporary jar once
     */
    public static File getContainingJar(final Class<?> c)
    {
        final File source;
        try
        {
            source = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (URISyntaxException exception)
        {
            throw new IllegalStateException(exception);
        }
        return source.isDirectory() ? JARS.computeIfAbsent(source, Class2Jar::pack) : source;
    }

    private static File pack(final File directory)
    {
        try
        {
            final File jar = File.createTempFile("classes", ".jar");
            jar.deleteOnExit();
            final Path root = directory.toPath();
            final List<Path> files;
            try (Stream<Path> walk = Files.walk(root))
            {
                files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath())))
            {
                for (Path file : files)
                {
                    out.putNextEntry(new JarEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, out);
                    out.closeEntry();
                }
            }
            return jar;
        }
        catch (IOException exception)
        {
            throw new UncheckedIOException(exception);
        }
    }
}

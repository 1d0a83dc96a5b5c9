/* Stand-in for the agent platform's agent archive (the real platform is not available). */
package org.iids.aos.agent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/** An agent jar; the host starts the class its manifest names as Main-Class. */
public class AgentArchive
{
    private final String mainClass;

    private AgentArchive(final String mainClass)
    {
        this.mainClass = mainClass;
    }

    /**
     * @param jar the bytes of a jar whose manifest comes first
     * @return the archive
     * @throws IOException when the jar has no manifest or no Main-Class
     */
    public static AgentArchive fromJar(final byte[] jar) throws IOException
    {
        try (JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar)))
        {
            final Manifest manifest = in.getManifest();
            final String mainClass = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
            if (mainClass == null)
            {
                throw new IOException("Agent jar has no Main-Class in its manifest");
            }
            return new AgentArchive(mainClass);
        }
    }

    /** @return the name of the agent class */
    public String getMainClass()
    {
        return this.mainClass;
    }
}

/* Stand-in for the agent platform's host starter (the real platform is not available). */
package org.iids.aos.startup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.iids.aos.agent.Host;
import org.iids.aos.exception.StartupException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts a host in this JVM with the locations of a location spec, root {@code locations} with one {@code location}
 * per location name:
 *
 * <pre>
 * &lt;locations&gt;
 *   &lt;location name="gscg"/&gt;
 * &lt;/locations&gt;
 * </pre>
 */
public class HostBootstrapper
{
    /**
     * Starts the host (or adds the locations to it when joining) and wakes those waiting on this bootstrapper; a started
     * host then runs on this thread until it is shut down.
     * @param locationSpec the location spec
     * @param hostName the host name
     * @param join whether to join a running host of that name
     * @throws XmlException when the spec is not of the form above or names no location
     * @throws IOException when it cannot be read
     * @throws StartupException when a host of that name runs and join is false
     */
    public void startHost(final InputStream locationSpec, final String hostName, final boolean join)
            throws XmlException, IOException, StartupException
    {
        final NodeList elements = BootstrapUtil.parse(locationSpec, "locations").getElementsByTagName("location");
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < elements.getLength(); i++)
        {
            final String name = ((Element) elements.item(i)).getAttribute("name");
            if (name.isEmpty())
            {
                throw new XmlException("A <location> has no name attribute");
            }
            names.add(name);
        }
        if (names.isEmpty())
        {
            throw new XmlException("The location spec names no location");
        }
        Host.boot(hostName, names, join);
        synchronized (this)
        {
            notifyAll();
        }
        if (!join)
        {
            Host.get(hostName).awaitShutdown();
        }
    }
}

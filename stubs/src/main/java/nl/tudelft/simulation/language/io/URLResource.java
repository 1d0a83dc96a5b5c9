/* Stand-in for the simulation library's resource locator (the real library is not available). */
package nl.tudelft.simulation.language.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/** Finds a resource by class-path name ("/x"), full URL or file path; null when it is not there. */
public final class URLResource
{
    private URLResource()
    {
        // utility class
    }

    /**
     * @param name the name
     * @return the URL, or null
     */
    public static URL getResource(final String name)
    {
        URL url = URLResource.class.getResource(name.startsWith("/") ? name : "/" + name);
        if (url != null)
        {
            return url;
        }
        File file = new File(name);
        try
        {
            return file.exists() ? file.toURI().toURL() : new URL(name);
        }
        catch (MalformedURLException exception)
        {
            return null;
        }
    }

    /**
     * @param name the name
     * @return the opened stream, or null
     */
    public static InputStream getResourceAsStream(final String name)
    {
        URL url = getResource(name);
        try
        {
            return url == null ? null : url.openStream();
        }
        catch (IOException exception)
        {
            return null;
        }
    }
}

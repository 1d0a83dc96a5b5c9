package nl.tudelft.simulation.agents.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import nl.tudelft.simulation.agents.Failure;

/**
 * Finds resources by class-path name, file path or URI.
 */
public final class URIResource
{
	private URIResource()
	{
		// utility class
	}

	/**
	 * @param name a class-path resource ("/x" or "x"), an existing file path, or an absolute URI
	 * @return the URI of the resource
	 * @throws Failure when the name is none of these
	 */
	public static URI getResourceURI(final String name) throws Failure
	{
		try
		{
			URL url = URIResource.class.getResource(name.startsWith("/") ? name : "/" + name);
			if (url != null)
			{
				return url.toURI();
			}
			if (new File(name).exists())
			{
				return new File(name).toURI();
			}
			URI uri = new URI(name);
			if (uri.isAbsolute())
			{
				return uri;
			}
		}
		catch (URISyntaxException exception)
		{
			throw new Failure("Not a resource: " + name, exception);
		}
		throw new Failure("Resource not found: " + name);
	}
}

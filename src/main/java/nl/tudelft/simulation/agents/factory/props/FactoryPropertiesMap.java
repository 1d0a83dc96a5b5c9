package nl.tudelft.simulation.agents.factory.props;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Factory settings as properties with defaults; the values come from java.util.Properties. Until initialized, and after
 * cleanUp, it logs to java.util.logging.
 */
public class FactoryPropertiesMap implements Loggable, Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, FactoryPropertiesEntry> entries = new LinkedHashMap<String, FactoryPropertiesEntry>();

	private transient Loggable loggable = null;

	public void addProperty(final String key, final String description, final Serializable defaultValue)
	{
		this.entries.put(key, new FactoryPropertiesEntry(key, description, defaultValue));
	}

	public Collection<FactoryPropertiesEntry> getEntries()
	{
		return Collections.unmodifiableCollection(this.entries.values());
	}

	/**
	 * Sets the values of the given properties; keys not added before become properties without description or default.
	 * @param loggable where to log
	 * @param properties the values
	 * @throws Failure when a subclass finds a value wrong
	 */
	public void initialize(final Loggable loggable, final Properties properties) throws Failure
	{
		this.loggable = loggable;
		for (String key : properties.stringPropertyNames())
		{
			this.entries.computeIfAbsent(key, k -> new FactoryPropertiesEntry(k, null, null)).setValue(properties.getProperty(key));
		}
	}

	/**
	 * @param loggable where to log
	 * @param propertiesURI the location of a properties file
	 * @throws Failure when the file cannot be read
	 */
	public void initialize(final Loggable loggable, final URI propertiesURI) throws Failure
	{
		Properties properties = new Properties();
		try (InputStream stream = propertiesURI.toURL().openStream())
		{
			properties.load(stream);
		}
		catch (IOException | IllegalArgumentException exception)
		{
			throw new Failure("Problem reading properties from " + propertiesURI, exception);
		}
		initialize(loggable, properties);
	}

	/** @return the values set, to initialize other factories with */
	protected Properties getProperties()
	{
		Properties result = new Properties();
		for (FactoryPropertiesEntry entry : this.entries.values())
		{
			if (entry.getSetValue() != null)
			{
				result.setProperty(entry.getKey(), entry.getSetValue());
			}
		}
		return result;
	}

	private Serializable getValue(final String key) throws Failure
	{
		FactoryPropertiesEntry entry = this.entries.get(key);
		if (entry == null || entry.getValue() == null)
		{
			throw new Failure("No value for property " + key);
		}
		return entry.getValue();
	}

	public String getString(final String key) throws Failure
	{
		Serializable value = getValue(key);
		return value instanceof String[] ? String.join(",", (String[]) value) : value.toString();
	}

	/** @return the value as array; a text value is split at commas */
	public String[] getStringArray(final String key) throws Failure
	{
		Serializable value = getValue(key);
		if (value instanceof String[])
		{
			return (String[]) value;
		}
		return Arrays.stream(value.toString().split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	/**
	 * @param key the key of a class name
	 * @param defaultClass the class when the property has no value
	 * @return the class
	 * @throws Failure when the named class cannot be loaded
	 */
	@SuppressWarnings("unchecked")
	public <T> Class<? extends T> getClassProperty(final String key, final Class<? extends T> defaultClass) throws Failure
	{
		FactoryPropertiesEntry entry = this.entries.get(key);
		if (entry == null || entry.getSetValue() == null)
		{
			return defaultClass;
		}
		try
		{
			return (Class<? extends T>) Class.forName(entry.getSetValue().trim());
		}
		catch (ClassNotFoundException exception)
		{
			throw new Failure("Unknown class in property " + key, exception);
		}
	}

	/** Forgets where to log. */
	public void cleanUp()
	{
		this.loggable = null;
	}

	@Override
	public void log(final String message, final Throwable... exceptions)
	{
		log(exceptions.length == 0 ? Level.FINE : Level.SEVERE, message, exceptions);
	}

	@Override
	public void log(final Level level, final String message, final Throwable... exceptions)
	{
		if (this.loggable != null)
		{
			this.loggable.log(level, message, exceptions);
		}
		else
		{
			Logger.getLogger(getClass().getName()).log(level, message, exceptions.length == 0 ? null : exceptions[0]);
		}
	}
}

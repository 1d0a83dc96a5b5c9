package nl.tudelft.simulation.agents.factory.props;

import java.io.Serializable;

/**
 * A property of a factory: its key, description, default value and the value set, if any.
 */
public class FactoryPropertiesEntry implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String key;

	private final String description;

	private final Serializable defaultValue;

	private String value = null;

	public FactoryPropertiesEntry(final String key, final String description, final Serializable defaultValue)
	{
		this.key = key;
		this.description = description;
		this.defaultValue = defaultValue;
	}

	public String getKey()
	{
		return this.key;
	}

	public String getDescription()
	{
		return this.description;
	}

	/** @return the value set, else the default value; null when neither */
	public Serializable getValue()
	{
		return this.value != null ? this.value : this.defaultValue;
	}

	/** @return the value set, or null */
	String getSetValue()
	{
		return this.value;
	}

	void setValue(final String value)
	{
		this.value = value;
	}
}

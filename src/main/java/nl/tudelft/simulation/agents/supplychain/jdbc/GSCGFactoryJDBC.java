/*
 * Builds a supply-chain federation from a relational scenario read over JDBC, with the database
 * URL taken from the factory's properties. getActorNames lists the organization names, and
 * constructModel reads one organization's row and the names of its reasoners to build an
 * OrganizationModel for the actor whose agent name matches. Every call opens its own connection
 * and closes it through try-with-resources, so calls share no connection. Each SQLException is
 * wrapped in a Failure that says what was being read.
 */
package nl.tudelft.simulation.agents.supplychain.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorModel;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.factory.FederationFactory;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesMap;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationModel;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;

/**
 * Reads the supply-chain scenario over JDBC from the database at the URL of the property "scenario.jdbc.url": the
 * organizations are the actors of the federation, and each organization's row and reasoners make its actor model.
 */
public class GSCGFactoryJDBC extends FactoryPropertiesMap implements FederationFactory, ActorModelFactory
{
	private static final long serialVersionUID = 1L;

	/** The key of the JDBC URL of the scenario database. */
	private static final String URL_KEY = "scenario.jdbc.url";

	/**
	 * Opens a new connection on each call, using the URL read from this property map, and the
	 * caller has to close it.
	 */
	private Connection connect() throws Failure, SQLException
	{
		return DriverManager.getConnection(getString(URL_KEY));
	}

	@Override
	public Collection<String> getActorNames() throws Failure
	{
		// Sorting by name gives a stable order, so the scenario's names come back alphabetically,
		// for example Manufacturer, Retailer, Supplier.
		try (Connection connection = connect();
				ResultSet names = connection.createStatement().executeQuery("SELECT name FROM organization ORDER BY name"))
		{
			List<String> result = new ArrayList<String>();
			while (names.next())
			{
				result.add(names.getString(1));
			}
			return result;
		}
		catch (SQLException exception)
		{
			throw new Failure("Problem reading the organizations", exception);
		}
	}

	/** Builds the model of the organization named as the logic's agent. */
	@Override
	public ActorModel constructModel(final ActorLogic<?> logic) throws Failure
	{
		// The agent name is the key in both queries, so an actor's name has to equal the name
		// column of its organization row.
		String name = logic.getOwner().getAgentName();
		try (Connection connection = connect();
				PreparedStatement organization =
						connection.prepareStatement("SELECT actor_type, start_date FROM organization WHERE name = ?");
				PreparedStatement reasoners =
						connection.prepareStatement("SELECT name FROM reasoner WHERE organization = ? ORDER BY name"))
		{
			organization.setString(1, name);
			reasoners.setString(1, name);
			try (ResultSet row = organization.executeQuery(); ResultSet reasonerRows = reasoners.executeQuery())
			{
				// No row means the name is not in the scenario, which is reported as a Failure
				// before any reasoner row is read.
				if (!row.next())
				{
					throw new Failure("No organization " + name + " in the scenario");
				}
				List<String> reasonerIDs = new ArrayList<String>();
				while (reasonerRows.next())
				{
					reasonerIDs.add(reasonerRows.getString(1));
				}
				// The start date is read as a plain date and taken as midnight UTC, so a stored
				// 2025-01-06 gives 1736121600000 milliseconds.
				long startDateMS = row.getObject(2, LocalDate.class).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
				// Column 1 is the actor type text, which is wrapped as the model's type ID, and
				// the reasoner names stay in name order.
				return new OrganizationModel(logic, new ActorTypeID(row.getString(1)), startDateMS, reasonerIDs);
			}
		}
		catch (SQLException exception)
		{
			throw new Failure("Problem reading organization " + name, exception);
		}
	}
}

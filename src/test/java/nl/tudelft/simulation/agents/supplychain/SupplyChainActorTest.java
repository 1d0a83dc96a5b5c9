/*
 * Tests the supply-chain JDBC factory against the scenario named by the shipped properties, and
 * the paced DSOL logic of an organization's actor. The proxy actor answers its name, MAS name, ID
 * and factory, and its send puts each ExecutionRelease into releases. That lets grant hand the
 * logic an ExecutionGrant and then wait up to ten seconds for the release that answers it. The
 * release time is the time of the next pending event, or infinity once none is left.
 */
package nl.tudelft.simulation.agents.supplychain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.dsol.DSOLActorSimulator;
import nl.tudelft.simulation.agents.dsol.DSOLPacedDEVSAgent;
import nl.tudelft.simulation.agents.dsol.DSOLPacedLogic;
import nl.tudelft.simulation.agents.event.Identifiable;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimeUnit;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesMap;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;
import nl.tudelft.simulation.agents.pacer.ExecutionRelease;
import nl.tudelft.simulation.agents.pacer.PacerID;
import nl.tudelft.simulation.agents.supplychain.aos.AosSCActorAgentFactoryProps;
import nl.tudelft.simulation.agents.supplychain.jdbc.GSCGFactoryJDBC;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationModel;
import nl.tudelft.simulation.agents.util.URIResource;

class SupplyChainActorTest
{
	private final BlockingQueue<ExecutionRelease> releases = new LinkedBlockingQueue<ExecutionRelease>();

	/** An actor agent of the organization with the factory, as far as its logic uses it. */
	private DSOLPacedDEVSAgent<?, ?> actor(final String name, final FactoryPropertiesMap factory)
	{
		return (DSOLPacedDEVSAgent<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DSOLPacedDEVSAgent.class }, (proxy, method, args) -> switch (method.getName())
				{
					case "getAgentName" -> name;
					case "getMASName" -> "SupplyChain";
					case "getID" -> new OrganizationID(name);
					case "getFactory" -> factory;
					// The pattern match returns false for messages that are not releases, without
					// queuing them.
					case "send" -> args[0] instanceof ExecutionRelease release && this.releases.add(release);
					default -> null;
				});
	}

	private <F extends FactoryPropertiesMap> F initialized(final F factory) throws Failure
	{
		// Both factories read the same properties resource, which for the JDBC factory supplies
		// scenario.jdbc.url.
		factory.initialize(null, URIResource.getResourceURI("/aos/supplychain.properties"));
		return factory;
	}

	@Test
	void theShippedScenarioGivesTheOrganizationsAndTheirModels() throws Failure
	{
		GSCGFactoryJDBC factory = initialized(new GSCGFactoryJDBC());
		assertEquals(List.of("Manufacturer", "Retailer", "Supplier"), factory.getActorNames());

		OrganizationModel model = (OrganizationModel) factory.constructModel(new DSOLPacedLogic(actor("Manufacturer", null)));
		assertEquals("MANUFACTURER", model.getType().getID().getID());
		// The start date is midnight UTC of the stored date.
		assertEquals(Instant.parse("2025-01-06T00:00:00Z").toEpochMilli(), model.getStartDateMS());
		assertEquals(List.of("purchasing", "sales"), model.getReasonerIDs());
		// An organization name the scenario lacks gives a Failure instead of a model.
		assertThrows(Failure.class, () -> factory.constructModel(new DSOLPacedLogic(actor("Nobody", null))));
	}

	/** Records the simulation times at which it runs. */
	static class Probe implements Serializable
	{
		private static final long serialVersionUID = 1L;

		final List<Double> times = new ArrayList<Double>();

		/**
		 * Set by hand after construction and left out of the serialized state.
		 */
		transient DSOLActorSimulator simulator;

		/**
		 * probe is the identifier that scheduleAbsolute is given to find this method.
		 */
		@Identifiable("probe")
		void record()
		{
			this.times.add(this.simulator.getTime().get());
		}
	}

	private double grant(final DSOLPacedLogic logic, final double time) throws InterruptedException
	{
		logic.handleExecutionGrant(new ExecutionGrant(new PacerID(), logic.getOwner().getID(), new SimTime(time, TimeUnit.MILLIS)));
		// poll returns null when no release arrives within ten seconds, and the test then fails on
		// getReleaseTime.
		return this.releases.poll(10, java.util.concurrent.TimeUnit.SECONDS).getReleaseTime().get();
	}

	@Test
	void anEventRunsOnlyOnceTheGrantReachesItsTime() throws Exception
	{
		DSOLPacedLogic logic = new DSOLPacedLogic(actor("Supplier", initialized(new AosSCActorAgentFactoryProps("Supplier"))));
		logic.initialize(logic.getOwner().getFactory());
		Probe probe = new Probe();
		probe.simulator = logic.getSimulator();
		logic.getSimulator().scheduleAbsolute(new SimTime(5.0, TimeUnit.MILLIS), probe, "probe");

		// A grant to 3.0 moves the clock to 3.0 without reaching the event at 5.0, and the release
		// reports 5.0 as the next event.
		assertEquals(5.0, grant(logic, 3.0));
		assertTrue(probe.times.isEmpty());
		assertEquals(3.0, logic.getSimulator().getSimTime().value);

		// The grant to 5.0 runs the probe once, and with no event left the release time is
		// infinity.
		assertEquals(Double.POSITIVE_INFINITY, grant(logic, 5.0));
		assertEquals(List.of(5.0), probe.times);
		assertEquals(5.0, logic.getSimulator().getSimTime().value);
	}
}

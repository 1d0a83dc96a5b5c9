/*
 * Unit tests for core agent pieces: the launch handler's pending bookkeeping, construction through
 * Util.instantiate with a seeded Mersenne Twister, property defaults and overrides of the logger
 * factory, and the pacer's grant rule. Agents are stood in for by dynamic proxies that answer only
 * the methods each logic calls and return null for everything else, so that sent messages can be
 * captured in a list.
 */
package nl.tudelft.simulation.agents;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimeUnit;
import nl.tudelft.simulation.agents.launcher.LaunchFailed;
import nl.tudelft.simulation.agents.launcher.LaunchMessageHandler;
import nl.tudelft.simulation.agents.launcher.LaunchSuccess;
import nl.tudelft.simulation.agents.logger.LoggerAgentFactoryProps;
import nl.tudelft.simulation.agents.naming.IDWrapper;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;
import nl.tudelft.simulation.agents.pacer.ExecutionRelease;
import nl.tudelft.simulation.agents.pacer.PacerID;
import nl.tudelft.simulation.agents.pacer.PacerLogic;
import nl.tudelft.simulation.agents.random.RandomNumberGenerator;
import nl.tudelft.simulation.agents.random.generators.MersenneTwister;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.util.Util;

class AgentsCoreTest
{
	@Test
	void launchReportsMoveSlavesOutOfPending() throws Failure
	{
		// The logic gets a null owner, and the test drives only the launch handler of its model.
		AgentLogic<AgentID<?>> logic = new AgentLogic<AgentID<?>>(null);
		LaunchMessageHandler handler = (LaunchMessageHandler) logic.getModel().getHandler(AgentFactory.LAUNCH_MESSAGE_HANDLER_ID);
		handler.addPending(new ActorID<String>("a"));
		handler.addPending(new ReasonerID<String>("r"));
		// An AgentID with the same string as an ActorID that is already pending is refused as a
		// duplicate, so pending IDs are matched by their wrapped value across ID classes.
		assertThrows(Failure.class, () -> handler.addPending(new AgentID<String>("a")));
		AgentID<String> creator = new AgentID<String>("creator");

		// the slaves report with IDs of other classes than the creator registered
		logic.receive(new LaunchSuccess(new AgentID<String>("a"), creator, new AgentID<?>[0]));
		// r is still pending after a's success, so the launch stays pending until every slave has
		// reported, whether it succeeded or failed.
		assertTrue(handler.isLaunchPending());
		logic.receive(new LaunchFailed(new AgentID<String>("r"), creator));
		assertFalse(handler.isLaunchPending());
		assertEquals(Set.of(new ActorID<String>("a")), handler.getLaunchedAgentIDs());
		assertEquals("[r]", IDWrapper.IDUtil.toString(handler.getFailedAgentIDs()));
		// A plain Message with string content is refused with a Failure.
		assertThrows(Failure.class, () -> logic.receive(new Message<String, AgentID<?>, AgentID<?>>(creator, creator, "hi")));
	}

	@Test
	void instantiateUnboxesAndTheTwisterMatchesTheReference() throws Failure
	{
		// The boxed Long is accepted for the constructor's parameter through unboxing, while the
		// String "5489" in the last assertion fits no constructor.
		RandomNumberGenerator rng = (RandomNumberGenerator) Util.instantiate(MersenneTwister.class, Long.valueOf(5489L));
		// nextInt gives the unsigned 32-bit output as a signed int: 3499211612 − 4294967296 =
		// −795755684.
		assertEquals(-795755684, rng.nextInt()); // 3499211612, the first MT19937 output for seed 5489
		// reset returns the generator to its seed, so the same first value comes again.
		rng.reset();
		assertEquals(-795755684, rng.nextInt());
		assertThrows(Failure.class, () -> Util.instantiate(MersenneTwister.class, "5489"));
	}

	@Test
	void propertiesOverrideDefaults() throws Failure
	{
		LoggerAgentFactoryProps props = new LoggerAgentFactoryProps("L");
		Properties properties = new Properties();
		// Per-agent keys are prefixed with the agent's name, L.
		properties.setProperty("L.log.level", "WARNING");
		// The trailing comma and the spaces show that splitting trims the entries and drops empty
		// ones, which leaves a and b.
		properties.setProperty("paths", "a, b,");
		props.initialize(null, properties);
		assertEquals(Level.WARNING, props.getAgentLogLevel());
		assertArrayEquals(new String[] { "a", "b" }, props.getStringArray("paths"));
		// With no base paths set, the template paths fall back to /templates.
		assertArrayEquals(new String[] { "/templates" }, props.getTemplateBasePaths());
		assertThrows(Failure.class, () -> props.getStringArray("missing"));
		// Re-initializing replaces the earlier level, and reading an unknown level name then
		// fails.
		properties.setProperty("L.log.level", "LOUD");
		props.initialize(null, properties);
		assertThrows(Failure.class, props::getAgentLogLevel);
	}

	@Test
	void theNextGrantIsTheSmallestTimeReleased() throws Failure
	{
		List<ExecutionGrant> grants = new ArrayList<ExecutionGrant>();
		Agent<?, ?> pacer = (Agent<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Agent.class },
				(proxy, method, args) -> switch (method.getName())
				{
					case "send" -> grants.add((ExecutionGrant) args[0]);
					case "getID" -> new PacerID();
					default -> null;
				});
		PacerLogic<AgentID<?>> logic = new PacerLogic<AgentID<?>>(pacer);
		ActorID<String> a = new ActorID<String>("a");
		ActorID<String> b = new ActorID<String>("b");
		// Initialization grants each federate once, so two federates give two grants.
		logic.initializeFederates(Set.<ActorID<?>>of(a, b));
		assertEquals(2, grants.size());

		// A release records a federate's next event time, and no new grant goes out until every
		// federate has released.
		logic.receive(new ExecutionRelease(a, null, new SimTime(7.0, TimeUnit.MILLIS)));
		assertEquals(2, grants.size()); // b has not released yet
		// b reports with an AgentID instead of the ActorID it was registered with, and it is still
		// matched.
		logic.receive(new ExecutionRelease(new AgentID<String>("b"), null, new SimTime(5.0, TimeUnit.MILLIS)));
		// Both federates have now released, so two new grants go out, one to a and one to b,
		// carrying 5.0, the smaller of 7.0 and 5.0.
		assertEquals(4, grants.size());
		assertEquals(5.0, grants.get(3).getGrantTime().get());
		assertEquals(Set.of(a, b), Set.of(grants.get(2).getReceivers().get(0), grants.get(3).getReceivers().get(0)));

		// while no federate has a pending event, the pacer waits
		logic.receive(new ExecutionRelease(a, null, new SimTime(Double.POSITIVE_INFINITY, TimeUnit.MILLIS)));
		logic.receive(new ExecutionRelease(b, null, new SimTime(Double.POSITIVE_INFINITY, TimeUnit.MILLIS)));
		assertEquals(4, grants.size());
		logic.finish();
	}
}

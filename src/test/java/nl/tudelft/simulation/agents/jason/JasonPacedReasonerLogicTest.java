/*
 * Tests the paced Jason reasoner logic with a proxy owner that records every message it sends.
 * tell wraps its content as an ActorMessage from the actor to the reasoner, and that is how
 * percepts reach the engine. The first test uses a program shipped as a resource, and the second
 * writes programs to a temporary directory to check the cycle limit and a parse failure.
 */
package nl.tudelft.simulation.agents.jason;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.util.URIResource;

class JasonPacedReasonerLogicTest
{
	private final List<Message<?, ?, ?>> sent = new ArrayList<Message<?, ?, ?>>();

	private final ReasonerID<String> id = new ReasonerID<String>("r");

	private final AgentID<String> actor = new AgentID<String>("actor");

	/** A logic whose owner records what it sends. */
	private JasonPacedReasonerLogic logic()
	{
		return new JasonPacedReasonerLogic((Agent<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Agent.class }, (proxy, method, args) -> switch (method.getName())
				{
					case "getAgentName" -> "r";
					case "getID" -> this.id;
					// ArrayList.add returns true, so the conditional only turns the recording into
					// a null result for send.
					case "send" -> this.sent.add((Message<?, ?, ?>) args[0]) ? null : null;
					default -> null;
				}));
	}

	private void tell(final JasonPacedReasonerLogic logic, final String content) throws Failure
	{
		logic.receive(new ActorMessage<String, AgentID<?>, ReasonerID<?>>(this.actor, this.id, content));
	}

	@Test
	void eachMessageReplacesThePerceptsAndEachActionAnswersTheSender() throws Failure
	{
		JasonPacedReasonerLogic logic = logic();
		logic.constructEngine(URIResource.getResourceURI("/jason/reasoner.asl"));
		tell(logic, "clock(1)");
		// The repeated clock(1) brings no second ready(1), so an unchanged percept does not
		// trigger the plan again.
		tell(logic, "clock(1)");
		tell(logic, "clock(2)");
		// Only the latest percept remains as a belief.
		assertArrayEquals(new String[] { "clock(2)[source(percept)]" }, logic.getEngine().getBeliefs());
		assertEquals("[ready(1), ready(2)]", this.sent.stream().map(Message::getContent).toList().toString());
		assertEquals(List.of(this.actor), this.sent.get(0).getReceivers());
		// Content that does not parse as a literal fails.
		assertThrows(Failure.class, () -> tell(logic, "clock("));
	}

	@Test
	void aMessageGrantsAtMostMaxCyclesAndABadProgramFails(@TempDir final Path dir) throws Exception
	{
		JasonPacedReasonerLogic logic = logic();
		// The program loops forever and sends a tick action on every cycle, so only the cycle
		// budget stops it.
		logic.constructEngine(Files.writeString(dir.resolve("loop.asl"), "+clock(T) <- !loop.\n+!loop <- tick; !loop.").toUri());
		tell(logic, "clock(0)");
		int ticks = this.sent.size();
		// The tick count is above 0 and below MAX_CYCLES while one intention is still alive, so
		// processing stopped at the budget and not at an end of the program.
		assertTrue(ticks > 0 && ticks < JasonPacedReasonerLogic.MAX_CYCLES, "ticks: " + ticks);
		assertEquals(1, logic.getEngine().getIntentions().length);
		// A plan with an empty body fails to parse, and construction reports that as a Failure.
		assertThrows(Failure.class, () -> logic.constructEngine(Files.writeString(dir.resolve("bad.asl"), "+clock(T) <- ").toUri()));
	}
}

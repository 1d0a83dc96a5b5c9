/*
 * Boots one host and application from the spec files on a free local port, then drives the running
 * agents only from outside: JSON-RPC posts to each agent's JsonRpc path and plain gets of its Html
 * page. The booted system, the base URL and the HTTP client are shared by every test, so an agent
 * killed or a system launched in one test is seen by the rest. Agents answer asynchronously, which
 * is why most checks poll through until rather than call once. The two tests with an explicit
 * Order run after all the others, because JUnit gives unannotated methods a middle default order
 * and these two kill the logger and launch a second, failing system.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.logging.Logger;
import java.util.function.Predicate;

import org.iids.aos.agent.Host;
import org.iids.aos.exception.StartupException;
import org.iids.aos.util.Class2Jar;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import nl.tudelft.simulation.agents.aos.AosUtil;
import nl.tudelft.simulation.agents.dsol.DSOLPacedLogic;

/** The agent system booted from the shipped specs on the stand-in host: launcher, logger, pacer, actors, pages. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentSystemTest
{
	/**
	 * One client for the whole class; get and call send all their requests through it.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	/**
	 * Set once in boot and prefixed to every agent path, as in base + "LOGGER_Infra/JsonRpc".
	 */
	private static String base;

	@BeforeAll
	static void boot() throws Exception
	{
		// Port 0 makes the operating system pick a free port; the socket closes at the end of the
		// try block, before the boot, so that port is free again when the host starts.
		try (ServerSocket socket = new ServerSocket(0))
		{
			System.setProperty("aos.servlet.port", String.valueOf(socket.getLocalPort()));
			base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
		String specs = "src/main/resources/aos/";
		// Four positional strings: the locations file, the host name, the application file and
		// "gscg".
		AosUtil.bootHostAndApp(new String[] { specs + "locations.xml", "localhost", specs + "application.xml", "gscg" });
		// Boot returns before the agents serve requests, so the tests begin only once the logger
		// answers a name as a JSON primitive.
		until("LOGGER_Infra", "agent.getAgentName", "[]", JsonElement::isJsonPrimitive);
	}

	@AfterAll
	static void shutDown() throws Exception
	{
		// Shuts down the host named "localhost", the one the boot started.
		Host.get("localhost").shutdown(10000);
	}

	static String get(final String path) throws Exception
	{
		// Returns the body whatever the status code; the HTML tests only look for text in it.
		return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	static JsonElement call(final String agent, final String method, final String params) throws Exception
	{
		// The request is built by string concatenation, so params must already be JSON array text
		// such as "[]" or "[\"LOGGER\"]", and method must contain no quote.
		String body = "{\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":7}";
		String answer = HTTP.send(HttpRequest.newBuilder(URI.create(base + agent + "/JsonRpc"))
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
		// A body that is not JSON throws JsonSyntaxException and one that is not an object throws
		// IllegalStateException; until catches both as an agent that is not served yet.
		JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
		// The answer must echo the fixed id 7; the raw answer is the failure message.
		assertEquals(7, json.get("id").getAsInt(), answer);
		// Null when the answer has no result member, which until counts as not fitting.
		return json.get("result");
	}

	/** Calls until the answer fits, for at most twenty seconds. */
	static JsonElement until(final String agent, final String method, final String params,
			final Predicate<JsonElement> fits) throws Exception
	{
		JsonElement result = null;
		// The deadline is twenty seconds from the first call and each failed try is followed by a
		// 100 ms sleep, so there are about two hundred tries at most.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
		{
			try
			{
				result = call(agent, method, params);
				if (result != null && fits.test(result))
				{
					return result;
				}
			}
			catch (java.io.IOException | IllegalStateException | com.google.gson.JsonSyntaxException notYetServed)
			{
				// the agent's servlets are not published yet
			}
		}
		// Reports the last result seen, which is null if no call ever succeeded.
		throw new AssertionError(method + " never fit: " + result);
	}

	@Test
	void launcherListsTheMASesOfItsArgumentsAndRefusesOneNotDone() throws Exception
	{
		// The names are compared as JSON text, so they must come back in exactly this order.
		until("LAUNCHER_Infra", "launch.getMASNames", "[]", r -> r.toString().equals("[\"Infra\",\"SupplyChain\"]"));
		assertTrue(get("LAUNCHER_Infra/Html").contains("<li>SupplyChain</li>"));
		// SupplyChain was already launched by the boot, so this second launch must end in a
		// refusal that is logged.
		call("LAUNCHER_Infra", "launch.launch", "[\"SupplyChain\",\"/aos/supplychain.properties\"]");
		// The parameters are a filter text, a timestamp lower bound and a count limit, plus a
		// flag; exactly one record must match.
		until("LOGGER_Infra", "log.getLogMessages", "[\"Can't launch mas SupplyChain\",0,5,true]", r -> r.getAsJsonArray().size() == 1);
	}

	@Test
	void thePacerGrantsAndTheActorsRelease() throws Exception
	{
		// Waits until all three actors have reported a release time to the pacer.
		JsonObject releases = until("PACER_SupplyChain", "sim.getReleaseTimes", "[]",
				r -> r.isJsonObject() && r.getAsJsonObject().size() == 3).getAsJsonObject();
		assertEquals(Set.of("Manufacturer", "Retailer", "Supplier"), releases.keySet());
		for (String federate : releases.keySet())
		{
			// no federate has an event: each releases infinity, and the pacer waits at its first grant
			assertEquals(Double.POSITIVE_INFINITY, releases.getAsJsonObject(federate).get("value").getAsDouble());
		}
		// The grant stays at 0.0 and the Supplier actor's clock reads the same value.
		assertEquals(0.0, call("PACER_SupplyChain", "sim.getGrantTime", "[]").getAsJsonObject().get("value").getAsDouble());
		assertEquals(0.0, call("Supplier_SupplyChain", "sim.getSimTime", "[]").getAsJsonObject().get("value").getAsDouble());
		assertEquals("SUPPLIER", call("Supplier_SupplyChain", "agent.getYellowPage", "[]").getAsJsonObject().get("modelType").getAsString());
	}

	@Test
	void actorLogRecordsReachTheLoggerThroughTheRelay() throws Exception
	{
		// Any non-null answer means the Supplier actor is up before the record is written.
		until("Supplier_SupplyChain", "sim.getSimTime", "[]", r -> true);
		// The record is written in this JVM through java.util.logging under the DSOLPacedLogic
		// logger name, and it must then appear in the logger agent.
		Logger.getLogger(DSOLPacedLogic.class.getName()).warning("a record of an actor's logic");
		until("LOGGER_Infra", "log.getLogMessages", "[\"a record of an actor's logic\",0,5,true]", r -> r.getAsJsonArray().size() == 1);
	}

	@Test
	void loggerReturnsTheNewestMatchesUpToItsLimit() throws Exception
	{
		// Waits until at least two launcher records exist, so that a limit of one really cuts the
		// list.
		until("LOGGER_Infra", "log.getLogMessages", "[\"LAUNCHER@Infra\",0,100,true]", r -> r.getAsJsonArray().size() >= 2);
		// A lowercase filter still matches "LAUNCHER@Infra", so the match ignores case.
		JsonElement newest = call("LOGGER_Infra", "log.getLogMessages", "[\"launcher@infra\",0,1,true]");
		assertEquals(1, newest.getAsJsonArray().size());
		assertTrue(newest.toString().contains("LAUNCHER@Infra"));
		long stamp = newest.getAsJsonArray().get(0).getAsJsonObject().get("timestamp").getAsLong();
		// A lower bound 60000 past the newest record's timestamp must select nothing, even with an
		// empty filter.
		assertEquals(0, call("LOGGER_Infra", "log.getLogMessages", "[\"\"," + (stamp + 60000) + ",10,true]").getAsJsonArray().size());
		assertTrue(get("LOGGER_Infra/Html").contains("LAUNCHER@Infra"));
	}

	@Test
	void aReasonerLaunchedByItsActorPerceivesTheGrantedClockAndAnswersTheActorsModel() throws Exception
	{
		String sales = "sales_Reasoner_Supplier_SupplyChain";
		// Its only belief must be the clock percept at the granted time 0.
		until(sales, "reasoner.getBeliefs", "[]", r -> r.toString().equals("[\"clock(0)[source(percept)]\"]"));
		assertTrue(get(sales + "/Html").contains("<li>clock(0)[source(percept)]</li>"));
		// The actor logs that it was notified of the reasoner's ready(0) message.
		until("LOGGER_Infra", "log.getLogMessages", "[\"notified of ActorMessage[sales -> [Supplier]: ready(0)]\",0,5,true]",
				r -> r.getAsJsonArray().size() == 1);
		call("Supplier_SupplyChain", "agent.killAgent", "[\"sales\"]");
		// Once killed, the reasoner is still listed in the yellow page but marked offline.
		until("Supplier_SupplyChain", "agent.getYellowPage", "[\"sales\"]", r -> !r.getAsJsonObject().get("online").getAsBoolean());
	}

	@Test
	@Order(Integer.MAX_VALUE - 1)
	void agentServiceKillsAndRelaunchesAnAgent() throws Exception
	{
		// The logger's arguments begin with its own name, its system and the launcher's name, the
		// same arguments inject passes below.
		assertTrue(call("LOGGER_Infra", "agent.getArgs", "[]").toString().startsWith("[\"LOGGER\",\"Infra\",\"LAUNCHER\","));
		assertEquals("[\"gscg\"]", call("LOGGER_Infra", "agent.getLocations", "[]").toString());
		// An unknown name gives an entry without an agentName.
		assertFalse(call("LAUNCHER_Infra", "agent.getYellowPage", "[\"NOBODY\"]").getAsJsonObject().has("agentName"));
		call("LAUNCHER_Infra", "agent.killAgent", "[\"LOGGER\"]");
		until("LAUNCHER_Infra", "agent.getYellowPage", "[\"LOGGER\"]", r -> !r.getAsJsonObject().get("online").getAsBoolean());
		assertTrue(call("LAUNCHER_Infra", "agent.getSentMessages", "[]").toString().contains("KillMessage"));
		// the killed agent's blackboard thread ends
		for (long end = System.currentTimeMillis() + 20000; Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("Infra|LOGGER - BlackboardIO")); Thread.sleep(100))
		{
			// Fails if a thread named for the killed logger's blackboard is still alive after
			// twenty seconds.
			assertTrue(System.currentTimeMillis() < end, "the blackboard thread of the killed LOGGER still runs");
		}
		// The logger is launched again and killed once more, so inject below starts from an
		// offline logger.
		call("LAUNCHER_Infra", "agent.launchAgent", "[\"LOGGER\"]");
		until("LAUNCHER_Infra", "agent.getYellowPage", "[\"LOGGER\"]", r -> r.getAsJsonObject().get("online").getAsBoolean());
		call("LAUNCHER_Infra", "agent.killAgent", "[\"LOGGER\"]");
		until("LAUNCHER_Infra", "agent.getYellowPage", "[\"LOGGER\"]", r -> !r.getAsJsonObject().get("online").getAsBoolean());
		// Thirty equal class path entries are passed along with the jar that holds the launcher
		// agent class.
		String[] classPath = new String[30];
		Arrays.fill(classPath, "a-library-of-the-model-1.0.jar");
		// Puts a logger agent on host "localhost" at "gscg" with the arguments checked above, and
		// the test then waits for it to come online.
		AosUtil.inject("localhost", "gscg", Class2Jar.getContainingJar(AosSCLauncherAgent.class), classPath,
				AosSCLoggerAgent.class, "LOGGER", "Infra", "LAUNCHER", "/aos/launcher.properties");
		until("LAUNCHER_Infra", "agent.getYellowPage", "[\"LOGGER\"]", r -> r.getAsJsonObject().get("online").getAsBoolean());
	}

	@Test
	void aHostThatFailsToStartEndsTheBoot()
	{
		String specs = "src/main/resources/aos/";
		// assertTimeoutPreemptively runs the boot on another thread and fails after 30 seconds, so
		// a hanging boot fails the test instead of blocking it; an exception thrown within the
		// limit passes through to assertThrows.
		assertThrows(StartupException.class, () -> assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> AosUtil.bootHostAndApp(new String[] { specs + "nothere.xml", "elsewhere", specs + "application.xml", "gscg" })));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void aReasonerThatFailsToStartIsReportedToItsActorAndTheMASStillPaces() throws Exception
	{
		// The temporary properties give an in-memory H2 database initialised from a classpath
		// script and point sales.asl at a file that does not exist.
		Path properties = Files.createTempFile("broken", ".properties");
		Files.writeString(properties, "scenario.jdbc.url=jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:/aos/supplychain.sql'\n"
				+ "sales.asl=/nothere.asl\n");
		// the launcher takes one pacer launch at a time: the SupplyChain pacer reports first
		until("LAUNCHER_Infra", "agent.getReceivedMessages", "[]", r -> r.toString().contains("\"LaunchSuccess\",\"sender\":\"PACER\""));
		// The file is passed as a URI, while the SupplyChain launch used a classpath path.
		call("LAUNCHER_Infra", "launch.launch", "[\"Broken\",\"" + properties.toUri() + "\"]");
		// The reasoner's failure reaches its Supplier actor as a LaunchFailed message sent by
		// sales.
		until("Supplier_Broken", "agent.getReceivedMessages", "[]", r -> r.toString().contains("\"LaunchFailed\",\"sender\":\"sales\""));
		// Even with its reasoner failed, the Broken pacer still grants time 0.0.
		until("PACER_Broken", "sim.getGrantTime", "[]", r -> r.isJsonObject() && r.getAsJsonObject().get("value").getAsDouble() == 0.0);
	}
}

package nl.tudelft.simulation.agents.supplychain.aos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Set;

import org.iids.aos.agent.Host;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import nl.tudelft.simulation.agents.aos.AosUtil;

class SupplyChainRunTest
{
	private int port;

	private JsonElement call(final String agent, final String method) throws Exception
	{
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + this.port + "/" + agent + "_SupplyChain/JsonRpc"))
				.POST(HttpRequest.BodyPublishers.ofString("{\"method\":\"" + method + "\",\"params\":[],\"id\":1}")).build();
		String answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		return JsonParser.parseString(answer).getAsJsonObject().get("result");
	}

	@Test
	void thePacerGrantsAndTheActorsRelease() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			this.port = socket.getLocalPort();
		}
		System.setProperty("aos.servlet.port", String.valueOf(this.port));
		AosUtil.bootHostAndApp(new String[] { "004_aos/src/main/resources/aos/locations.xml", "localhost",
				"004_aos/src/main/resources/aos/application.xml", "gscg" });
		try
		{
			JsonObject releases = new JsonObject();
			for (long end = System.currentTimeMillis() + 60000; releases.size() < 3 && System.currentTimeMillis() < end;)
			{
				Thread.sleep(500);
				try
				{
					releases = call("PACER", "sim.getReleaseTimes").getAsJsonObject();
				}
				catch (Exception notYetUp)
				{
					// the pacer's page is not published yet, or it has no federates yet
				}
			}
			assertEquals(Set.of("Manufacturer", "Retailer", "Supplier"), releases.keySet());
			for (String federate : releases.keySet())
			{
				// no federate has an event: each releases infinity, and the pacer waits at its first grant
				assertEquals(Double.POSITIVE_INFINITY, releases.getAsJsonObject(federate).get("value").getAsDouble());
			}
			assertEquals(0.0, call("PACER", "sim.getGrantTime").getAsJsonObject().get("value").getAsDouble());
			assertEquals(0.0, call("Supplier", "sim.getSimTime").getAsJsonObject().get("value").getAsDouble());
			assertEquals("SUPPLIER", call("Supplier", "agent.getYellowPage").getAsJsonObject().get("modelType").getAsString());
		}
		finally
		{
			Host.get("localhost").shutdown(10000);
		}
	}
}

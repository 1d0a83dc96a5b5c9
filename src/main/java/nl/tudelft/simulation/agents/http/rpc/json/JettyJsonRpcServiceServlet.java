/*
 * Serves JSON-RPC calls posted as JSON. The method member names a handler and a method joined by a
 * dot. The ServiceExecutor supplies the methods of that name whose parameter count equals the size
 * of params. The first method whose parameter types Gson can convert the params to is invoked. Any
 * failure becomes an error member in the reply, and a JSON reply is written in every case.
 */
package nl.tudelft.simulation.agents.http.rpc.json;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.logging.Level;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.http.rpc.ServiceServlet;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * JSON-RPC over HTTP POST: {"method":"handler.method","params":[...],"id":n} answers {"result":...,"id":n} or
 * {"error":...,"id":n}.
 */
public class JettyJsonRpcServiceServlet extends ServiceServlet
{
	private static final long serialVersionUID = 1L;

	/**
	 * Without this setting, Gson throws on NaN and infinite results; with it, those values are
	 * written out.
	 */
	private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

	public JettyJsonRpcServiceServlet(final Loggable agent) throws Failure
	{
		super(agent);
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws IOException
	{
		JsonObject answer = new JsonObject();
		try
		{
			JsonObject call = JsonParser.parseReader(request.getReader()).getAsJsonObject();
			// The id is copied before the call runs, so an error reply still echoes it once the
			// body has parsed.
			answer.add("id", call.get("id"));
			answer.add("result", GSON.toJsonTree(execute(call)));
		}
		catch (Exception e)
		{
			this.agent.log(Level.FINE, "JSON-RPC call failed", e);
			answer.addProperty("error", String.valueOf(e.getMessage()));
		}
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(GSON.toJson(answer));
	}

	private Object execute(final JsonObject call) throws Failure
	{
		// Splits at the first dot only: "agent.run.now" gives handler "agent" and method
		// "run.now". A name without a dot gives one part and is rejected.
		String[] names = call.get("method").getAsString().split("\\.", 2);
		if (names.length != 2)
		{
			throw new Failure("Method must be named handler.method: " + call.get("method"));
		}
		// Missing params count as zero arguments, so only methods without parameters can match.
		JsonArray params = call.has("params") ? call.getAsJsonArray("params") : new JsonArray();
		List<Method> methods = getExecutor().getMethods(names[0], names[1], params.size());
		Failure failure = null;
		for (Method method : methods)
		{
			Object[] arguments = new Object[params.size()];
			try
			{
				Type[] types = method.getGenericParameterTypes();
				for (int i = 0; i < arguments.length; i++)
				{
					arguments[i] = GSON.fromJson(params.get(i), types[i]);
				}
			}
			catch (RuntimeException e)
			{
				// A conversion error only rules out this method, and the next one is tried; the
				// last such error is kept.
				failure = new Failure("Parameters do not fit " + method, e);
				continue;
			}
			return getExecutor().invoke(names[0], method, arguments);
		}
		// Reached only when every method failed to convert its parameters, because getMethods
		// throws rather than returning an empty list; so failure is set here.
		throw failure;
	}
}

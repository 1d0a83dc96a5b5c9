/*
 * Runs the supply-chain logger agent and publishes two web endpoints once base initialization is
 * done. A JSON-RPC servlet binds this agent under the names "agent" and "log", and an HTML servlet
 * built from the logger template gets the agent as template data under the same two names. Both
 * servlets are then published.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgentService;
import nl.tudelft.simulation.agents.aos.AosLoggerAgent;
import nl.tudelft.simulation.agents.aos.AosLoggerAgentFactory;
import nl.tudelft.simulation.agents.http.rpc.json.JettyJsonRpcServiceServlet;
import nl.tudelft.simulation.agents.http.template.freemarker.JettyFreemarkerTemplateHtmlServlet;
import nl.tudelft.simulation.agents.service.LoggerService;
import nl.tudelft.simulation.agents.supplychain.http.SCTemplateFileInfo;

public class AosSCLoggerAgent extends AosLoggerAgent<AosLoggerAgentFactory>
{
    private static final long serialVersionUID = 1L;

    @Override
    protected AosLoggerAgentFactory constructFactory(final String agentName) throws Failure
    {
        return new AosLoggerAgentFactory(agentName);
    }

    /** {@inheritDoc} */
    @Override
    public void initialize() throws Failure
    {
        super.initialize();

        /// JsonRpc Service Servlet

        JettyJsonRpcServiceServlet serviceServlet = new JettyJsonRpcServiceServlet(this);
        // A Failure on the "agent" binding skips the "log" binding; it is only logged, and the
        // servlet is still published below.
        try
        {
            serviceServlet.getExecutor().addHandler("agent", this, AosAgentService.class);
            serviceServlet.getExecutor().addHandler("log", this, LoggerService.class);
        }
        catch (Failure f)
        {
            log("Problem binding service", f);
        }

        /// HTML Browser Servlet

        JettyFreemarkerTemplateHtmlServlet htmlServlet =
                new JettyFreemarkerTemplateHtmlServlet(this, SCTemplateFileInfo.LOGGER, getFactory().getTemplateBasePaths());
        // The same object is given to the templates under both names, matching the two JSON-RPC
        // handler names.
        htmlServlet.addDefaultData("admin", this);
        htmlServlet.addDefaultData("log", this);

        /// Publish Servlets

        publishServlet("JsonRpc", serviceServlet);
        publishServlet("/Html", htmlServlet);
    }
}

/*
 * Runs the supply-chain pacer agent and builds its web endpoints in preLaunchInit rather than in
 * initialize. A JSON-RPC servlet binds the agent as "agent" and its pacing logic as "sim", and an
 * HTML servlet from the pacer template gets the same two objects as template data. Both servlets
 * are published at the end of that method.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgentService;
import nl.tudelft.simulation.agents.aos.AosPacerAgent;
import nl.tudelft.simulation.agents.http.rpc.json.JettyJsonRpcServiceServlet;
import nl.tudelft.simulation.agents.http.template.freemarker.JettyFreemarkerTemplateHtmlServlet;
import nl.tudelft.simulation.agents.service.PacerService;
import nl.tudelft.simulation.agents.supplychain.http.SCTemplateFileInfo;

public class AosSCPacerAgent extends AosPacerAgent<AosSCPacerAgentFactoryProps>
{

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected AosSCPacerAgentFactoryProps constructFactory(String agentName) throws Failure
    {
        return new AosSCPacerAgentFactoryProps(agentName);
    }

    /**
     * Unlike the other agents here, this does not call a superclass method first; everything it
     * binds comes from getAgentLogic() and the factory's template base paths.
     */
    protected void preLaunchInit() throws Failure
    {

        /// JsonRpc Service Servlet

        JettyJsonRpcServiceServlet serviceServlet = new JettyJsonRpcServiceServlet(this);
        // A Failure binding "agent" prevents the "sim" binding; either Failure is only logged, and
        // publishing still goes ahead.
        try
        {
            serviceServlet.getExecutor().addHandler("agent", this, AosAgentService.class);
            serviceServlet.getExecutor().addHandler("sim", getAgentLogic(), PacerService.class);
        }
        catch (Failure f)
        {
            log("Problem binding service", f);
        }

        /// HTML Browser Servlet

        JettyFreemarkerTemplateHtmlServlet htmlServlet =
                new JettyFreemarkerTemplateHtmlServlet(this, SCTemplateFileInfo.PACER, getFactory().getTemplateBasePaths());
        htmlServlet.addDefaultData("admin", this);
        htmlServlet.addDefaultData("sim", getAgentLogic());

        /// Publish Servlets

        publishServlet("JsonRpc", serviceServlet);
        publishServlet("/Html", htmlServlet);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleLaunchResults() throws Failure
    {
        super.handleLaunchResults();
    }
}

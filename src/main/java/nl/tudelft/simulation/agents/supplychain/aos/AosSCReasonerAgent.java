/*
 * Runs the supply-chain reasoner agent and exposes its reasoning engine once base initialization
 * is done. A JSON-RPC servlet binds the agent as "agent" and the engine from the Jason-paced logic
 * as "reasoner". An HTML servlet from the reasoner template receives the agent as "admin" and the
 * engine as "reasoning". Both servlets are then published.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgentService;
import nl.tudelft.simulation.agents.aos.AosReasonerAgent;
import nl.tudelft.simulation.agents.http.rpc.json.JettyJsonRpcServiceServlet;
import nl.tudelft.simulation.agents.http.template.freemarker.JettyFreemarkerTemplateHtmlServlet;
import nl.tudelft.simulation.agents.jason.JasonPacedReasonerLogic;
import nl.tudelft.simulation.agents.service.ReasoningEngineService;
import nl.tudelft.simulation.agents.supplychain.http.SCTemplateFileInfo;
import nl.tudelft.simulation.agents.supplychain.jason.SCReasonerAgent;
import nl.tudelft.simulation.agents.supplychain.reasoner.SCReasonerID;

public class AosSCReasonerAgent extends
        AosReasonerAgent<AosSCReasonerAgentFactoryProps, SCReasonerID, JasonPacedReasonerLogic> implements
        SCReasonerAgent<AosSCReasonerAgentFactoryProps>
{

    private static final long serialVersionUID = 1L;

    /**
     * Supplies the reasoner factory properties, whose template base paths are read when the HTML
     * servlet is built.
     */
    @Override
    protected AosSCReasonerAgentFactoryProps constructFactory(final String agentName) throws Failure
    {
        return new AosSCReasonerAgentFactoryProps(agentName);
    }

    /** {@inheritDoc} */
    @Override
    public void initialize() throws Failure
    {
        super.initialize();

        /// JsonRpc Service Servlet

        JettyJsonRpcServiceServlet serviceServlet = new JettyJsonRpcServiceServlet(this);
        try
        {
            serviceServlet.getExecutor().addHandler("agent", this, AosAgentService.class);
            // The handler is bound to the engine returned by the logic, not to the logic itself,
            // so RPC calls reach the reasoning engine directly.
            serviceServlet.getExecutor().addHandler("reasoner", getAgentLogic().getEngine(), ReasoningEngineService.class);
        }
        catch (Failure f)
        {
            log("Problem binding service", f);
        }

        /// HTML Browser Servlet

        JettyFreemarkerTemplateHtmlServlet htmlServlet =
                new JettyFreemarkerTemplateHtmlServlet(this, SCTemplateFileInfo.REASONER, getFactory()
                        .getTemplateBasePaths());
        htmlServlet.addDefaultData("admin", this);
        // The template name "reasoning" differs from the RPC handler name "reasoner", though both
        // refer to the same engine.
        htmlServlet.addDefaultData("reasoning", getAgentLogic().getEngine());

        /// Publish Servlets

        publishServlet("JsonRpc", serviceServlet);
        publishServlet("/Html", htmlServlet);
    }
}

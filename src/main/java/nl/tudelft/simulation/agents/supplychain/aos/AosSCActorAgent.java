/*
 * Sets up a supply-chain actor agent and exposes its paced logic over JSON-RPC and HTML once base
 * initialization is done. The JSON-RPC servlet gets handlers named "agent", "actor", "sim" and
 * "model", plus one per model role whose class declares a RoleService interface, named by that
 * role's ID. The HTML servlet gets the same objects as default template data under the same names.
 * If the actor logic reports it is not initialized, neither servlet is published. Each servlet is
 * built in its own try block, so a Failure while binding JSON-RPC still lets the HTML servlet be
 * published.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.role.Role;
import nl.tudelft.simulation.agents.actor.role.RoleProcessingActorModel;
import nl.tudelft.simulation.agents.actor.role.RoleTypeID;
import nl.tudelft.simulation.agents.aos.AosActorAgent;
import nl.tudelft.simulation.agents.aos.AosAgentService;
import nl.tudelft.simulation.agents.dsol.DSOLPacedLogic;
import nl.tudelft.simulation.agents.http.rpc.ServiceServlet;
import nl.tudelft.simulation.agents.http.rpc.json.JettyJsonRpcServiceServlet;
import nl.tudelft.simulation.agents.http.template.freemarker.JettyFreemarkerTemplateHtmlServlet;
import nl.tudelft.simulation.agents.service.ActorService;
import nl.tudelft.simulation.agents.service.ModelService;
import nl.tudelft.simulation.agents.service.RoleService;
import nl.tudelft.simulation.agents.service.SimulatorService;
import nl.tudelft.simulation.agents.supplychain.dsol.SCBusinessAgent;
import nl.tudelft.simulation.agents.supplychain.http.SCTemplateFileInfo;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;

public class AosSCActorAgent extends AosActorAgent<AosSCActorAgentFactoryProps, OrganizationID, DSOLPacedLogic> implements
        SCBusinessAgent<AosSCActorAgentFactoryProps> {

    private static final long serialVersionUID = 1L;

    /**
     * Builds this agent's factory properties from the agent name; the returned object is what
     * getFactory() yields later, for example for the template base paths.
     */
    @Override
    protected AosSCActorAgentFactoryProps constructFactory(final String agentName) throws Failure
    {
        return new AosSCActorAgentFactoryProps(agentName);
    }

    /** {@inheritDoc} */
    @Override
    public void initialize() throws Failure
    {
        super.initialize();

        /// JsonRpc service servlet

        DSOLPacedLogic logic = getActorLogic();

        // Every handler and template entry below reads from the logic, its simulator and its
        // model, so an uninitialized logic ends setup here after a SEVERE log entry, with no
        // servlet published.
        if (!logic.isInitialized())
        {
            log(Level.SEVERE, "HTML and JSON-RPC servlets not initialized");
            return;
        }

        // publishServlet is inside this try, so a Failure from any addHandler call means the
        // JSON-RPC servlet is not published at all; the Failure is only logged.
        try
        {
            JettyJsonRpcServiceServlet serviceServlet = new JettyJsonRpcServiceServlet(this);
            serviceServlet.getExecutor().addHandler("agent", this, AosAgentService.class);
            serviceServlet.getExecutor().addHandler("actor", logic, ActorService.class);
            serviceServlet.getExecutor().addHandler("sim", logic.getSimulator(), SimulatorService.class);
            serviceServlet.getExecutor().addHandler("model", logic.getModel(), ModelService.class);

            // Only role-processing models expose roles; any other model gets just the four fixed
            // handlers above.
            if (logic.getModel() instanceof RoleProcessingActorModel)
            {
                RoleProcessingActorModel<?, ?> roleModel = (RoleProcessingActorModel<?, ?>) logic.getModel();
                for (RoleTypeID roleID : roleModel.getRoleIDs())
                {
                    Role<?, ?, ?> role = roleModel.getRole(roleID);
                    if (role instanceof RoleService)
                    {
                        // getInterfaces() lists only the interfaces the role's own class declares,
                        // and the first one extending RoleService is used. For example, a role
                        // class declaring Comparable and then an OrderService that extends
                        // RoleService is bound under OrderService, and the break keeps it to one
                        // handler per role ID.
                        for (Class<?> serviceIntf : role.getClass().getInterfaces())
                        {
                            if (RoleService.class.isAssignableFrom(serviceIntf))
                            {
                                // The generic helper lets the interface found by reflection serve
                                // as the typed handler class, with the role ID as the handler
                                // name.
                                addHandler(roleID.getID(), serviceServlet, serviceIntf.asSubclass(RoleService.class), role);
                                break;
                            }
                        }
                    }
                }

            }

            publishServlet("JsonRpc", serviceServlet);
        }
        catch (Failure f)
        {
            log("Problem binding JSON-RPC service servlet", f);
        }

        /// HTML Browser Servlet

        try
        {
            JettyFreemarkerTemplateHtmlServlet htmlServlet =
                    new JettyFreemarkerTemplateHtmlServlet(this, SCTemplateFileInfo.ACTOR, getFactory()
                            .getTemplateBasePaths());
            htmlServlet.addDefaultData("admin", this);
            htmlServlet.addDefaultData("actor", logic);
            htmlServlet.addDefaultData("sim", logic.getSimulator());
            htmlServlet.addDefaultData("model", logic.getModel());

            // This repeats the scan done for JSON-RPC so that the same roles become template data.
            // The interface found is not used here; it only decides whether the role is added.
            if (logic.getModel() instanceof RoleProcessingActorModel)
            {
                RoleProcessingActorModel<?, ?> roleModel = (RoleProcessingActorModel<?, ?>) logic.getModel();
                for (RoleTypeID roleID : roleModel.getRoleIDs())
                {
                    Role<?, ?, ?> role = roleModel.getRole(roleID);
                    if (role instanceof RoleService)
                    {
                        for (Class<?> serviceIntf : role.getClass().getInterfaces())
                        {
                            if (RoleService.class.isAssignableFrom(serviceIntf))
                            {
                                htmlServlet.addDefaultData(roleID.getID(), role);
                                break;
                            }
                        }
                    }
                }

            }

            // Publishing is the last step in this try, so a Failure while building the servlet
            // means it is not published.
            publishServlet("/Html", htmlServlet);

        }
        catch (Failure f)
        {
            log("Problem binding HTML servlet", f);
        }

    }

    /**
     * The cast to T is unchecked, but it holds for every call above: clz is one of the interfaces
     * that the object's own class declares.
     */
    @SuppressWarnings("unchecked")
    private <T extends RoleService> void addHandler(final String id, final ServiceServlet serviceServlet,
            final Class<T> clz, final Object object) throws Failure
    {
        serviceServlet.getExecutor().addHandler(id, (T) object, clz);
    }

}

/*
 * Runs the infrastructure launcher, which lives in the INFRA MAS and reads the MAS_INFO records
 * held there. On initialize it marks its own MAS INITIALIZING, then, on a separate thread,
 * launches the logger and afterwards one pacer for each other MAS in its per-MAS properties. Each
 * pacer launch first seeds that MAS's blackboard with the launcher's, the logger's and the pacer's
 * yellow pages. A MAS is launched only when it has no record or its record says DONE, and a failed
 * launch puts it back to DONE. INFRA becomes READY after the launch results are handled, and
 * cleanUp sets it to DONE.
 */
package nl.tudelft.simulation.agents.aos;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosMASInfo;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;
import nl.tudelft.simulation.agents.launcher.LauncherAgent;
import nl.tudelft.simulation.agents.launcher.LauncherID;
import nl.tudelft.simulation.agents.logger.LoggerID;
import nl.tudelft.simulation.agents.pacer.PacerID;

import org.joda.time.DateTime;

public abstract class AosLauncherAgent<S extends AosLauncherAgentFactoryProps> extends AosAgent<S, LauncherID>
        implements LauncherAgent<S> {

    private static final long serialVersionUID = 1L;

    @Override
    public AgentType getType() {
        return AgentTypeEnum.INFRA;
    }

    @Override
    public String getMASName() {
        return AgentTypeEnum.INFRA.getName();
    }

    @Override
    protected AosBlackboardDomain[] getBlackboardDomains() {
        // MAS_INFO is listed alongside yellow pages because updateYellowPage, getMASNames and
        // launch all query MAS records on this blackboard.
        return new AosBlackboardDomain[] { AosBlackboardDomain.YELLOWPAGES, AosBlackboardDomain.MAS_INFO };
    }

    @Override
    public boolean updateYellowPage(boolean interactive, boolean online) {
        if (!super.updateYellowPage(interactive, online))
            return false;

        // Copies the refreshed page into every other recorded MAS. A failed copy is logged, the
        // loop moves on, and the result stays true.
        for (final AosMASInfo masInfo : query(getMASName(), AosBlackboardDomain.MAS_INFO, AosMASInfo.class)) {
            if (!getMASName().equals(masInfo.getName())) {
                try {
                    publish(masInfo.getName(), AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
                } catch (Failure exception) {
                    log("Problem copying yellow page to " + masInfo.getName(), exception);
                }
            }
        }
        return true;
    }

    @Override
    protected void initialize() throws Failure {
        super.initialize();

        final String _masName = getMASName();
        setMASStatus(_masName, AosMASInfo.MASStatus.INITIALIZING);

        // The launches run on another thread, so initialize returns while the logger and the
        // pacers may still be starting.
        execute(new AosRunnable("Logger launcher thread") {

            @Override
            public void run() {
                // 1. start logging agent
                try {
                    AosYellowPage loggerYP = new AosYellowPage(null, AgentTypeEnum.INFRA, new LoggerID(),
                            getAgentName(), _masName, false, false, false, null);
                    String agentID = loggerYP.getAgentName();
                    S factory = getFactory();
                    // The logger's yellow page is published before the logger is launched.
                    publish(_masName, AosBlackboardDomain.YELLOWPAGES, loggerYP);

                    launch(loggerYP.getAgentID(), _masName, factory.getSlaveClassPath(agentID),
                            factory.getLoggerAgentClass(), getPropertiesURI().toASCIIString());
                } catch (Exception e) {
                    // A failure is logged directly through agentLog, and the pacer step below
                    // still runs.
                    agentLog(DateTime.now(), Level.SEVERE, "Initialization failed.", e);
                }

                // Every MAS in the properties map except INFRA gets a pacer. launch logs its own
                // failures, but an exception thrown outside it ends the loop.
                try {
                    // 2. start pacer agents (which in turn will start the actor agents)
                    for (Map.Entry<String, URI> entry : getPropertiesURIperMAS().entrySet())
                        if (!entry.getKey().equals(_masName))
                            launch(entry.getKey(), entry.getValue().toASCIIString());
                } catch (Exception e) {
                    log("Initialization failed.", e);
                }
            }
        });
    }

    @Override
    protected void handleLaunchResults() throws Failure {
        super.handleLaunchResults();

        // INFRA is marked READY only after the superclass has handled the launch results.
        setMASStatus(getMASName(), AosMASInfo.MASStatus.READY);
    }

    public String[] getMASNames() {
        // An empty query gives an empty array. Names come in the order the MAS_INFO query returns
        // them.
        final List<AosMASInfo> list = query(getMASName(), AosBlackboardDomain.MAS_INFO, AosMASInfo.class);
        final String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
            result[i] = list.get(i).getName();
        return result;
    }

    public void launch(String _masName, String masPropertiesURL) {
        // Refuses the launch when a record for this MAS exists with any status other than DONE;
        // with no record, the launch goes ahead. For example, a MAS at READY only logs a warning
        // and returns.
        for (final AosMASInfo masInfo : query(getMASName(), AosBlackboardDomain.MAS_INFO, AosMASInfo.class))
            if (masInfo.getName().equals(_masName)) {
                if (!AosMASInfo.MASStatus.DONE.equals(masInfo.getStatus())) {
                    log(Level.WARNING,
                            "Can't launch mas " + _masName + ", current status: " + masInfo.getStatus());
                    return;
                }
            }

        try {
            // Set before anything is published, so a second call made during the launch finds a
            // status other than DONE and is turned away.
            setMASStatus(_masName, AosMASInfo.MASStatus.INITIALIZING);
            final PacerID pacerID = new PacerID();
            final AosYellowPage pacerYP = new AosYellowPage(null, AgentTypeEnum.INFRA, pacerID, getAgentName(),
                    _masName, false, false, false, null);

            // make sure that the yellowpage info for a potential pacer agent has been transferred to the new MAS
            // so his initialization can do a proper query
            try {
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, getYellowPage("LOGGER", YP_TIMEOUT_MS));
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, pacerYP);
            } catch (Failure exception) {
                log("Problem publishing new (pacer) info for " + _masName, exception);
            }

            // The pacer receives the properties URL passed in for this MAS, not the launcher's own
            // properties URI.
            launch(pacerID, _masName, getFactory().getSlaveClassPath(pacerYP.getAgentName()), getFactory().getPacerAgentClass(), masPropertiesURL);
        } catch (Exception e) {
            // Every exception, including from setMASStatus, is logged here; nothing reaches the
            // caller. The MAS goes back to DONE, so it can be launched again.
            log("Launch failed.", e);
            try {
                setMASStatus(_masName, AosMASInfo.MASStatus.DONE);
            } catch (Failure failure) {
                log("Problem updating MAS status");
            }
        }
    }

    /**
     * @see nl.tudelft.simulation.agents.aos.AosAgent#cleanUp()
     */
    @Override
    public void cleanUp() {
        try {
            // A Failure is logged and cleanup continues with the superclass.
            setMASStatus(getMASName(), AosMASInfo.MASStatus.DONE);
        } catch (Failure e) {
            log("Problem updating MAS status");
        }
        super.cleanUp();
    }

}

/*
 * Extends a YellowPage directory entry with an AOS AgentHandle, the communicator handle for the
 * listed agent. The handle can be replaced after construction, while every other constructor
 * argument goes straight to the superclass.
 */
package nl.tudelft.simulation.agents.aos.blackboard;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.YellowPage;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;

import org.iids.aos.systemservices.communicator.structs.AgentHandle;

public class AosYellowPage extends YellowPage {
    private static final long serialVersionUID = 1L;

    private AgentHandle handle;

    /**
     * The handle is stored without a null check, so getAgentHandle can return null.
     */
    public AosYellowPage(final AgentHandle handle, final AgentType type, final AgentID<?> id,
            final String creatorName, final String masName, final boolean paced, final boolean interactive,
            final boolean online, final String uiURI) {
        super(type, id, creatorName, masName, paced, interactive, online, uiURI);
        this.handle = handle;
    }

    public AgentHandle getAgentHandle() {
        return handle;
    }

    public void setAgentHandle(final AgentHandle handle) {
        this.handle = handle;
    }
    
    /**
     * This override and setPaced only delegate to YellowPage and add no behaviour.
     */
    @Override
    public void setModelType(final ActorTypeID _modelType) {
        super.setModelType(_modelType);
    }
    
    @Override
    public void setPaced(final boolean paced) {
        super.setPaced(paced);
    }
}

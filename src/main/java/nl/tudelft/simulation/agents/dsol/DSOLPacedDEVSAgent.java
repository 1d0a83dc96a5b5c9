/*
 * Marker interface tying a paced actor agent to DSOL paced logic and its factory-properties type.
 */
package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.actor.paced.PacedActorAgent;

public interface DSOLPacedDEVSAgent<S extends DSOLPacedDEVSAgentFactoryProps<A_ID>, A_ID extends ActorID<?>>
                extends PacedActorAgent<S, A_ID, DSOLPacedLogic>
{

}

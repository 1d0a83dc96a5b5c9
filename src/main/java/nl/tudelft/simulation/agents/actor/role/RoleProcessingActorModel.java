/*
 * Adds roles to a processing actor model; getRoleIDs returns the R_ID subtype, while getRole
 * accepts any RoleTypeID.
 */
package nl.tudelft.simulation.agents.actor.role;

import java.util.Collection;

import nl.tudelft.simulation.agents.actor.ProcessingActorModel;
import nl.tudelft.simulation.agents.service.RoleModelService;

/**
 * A processing actor model that plays roles.
 */
public interface RoleProcessingActorModel<R_ID extends RoleTypeID, R extends Role<?, ?, ?>>
		extends ProcessingActorModel, RoleModelService
{
	Collection<R_ID> getRoleIDs();

	R getRole(RoleTypeID roleID);
}

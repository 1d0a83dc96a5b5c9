package nl.tudelft.simulation.agents.supplychain.http;

import nl.tudelft.simulation.agents.http.template.TemplateInfo;

/**
 * The HTML page templates of the supply-chain agents.
 */
public enum SCTemplateFileInfo implements TemplateInfo
{
	ACTOR, LAUNCHER, LOGGER, PACER, REASONER;

	@Override
	public String getTemplateFileName()
	{
		return name().toLowerCase() + ".ftl";
	}
}

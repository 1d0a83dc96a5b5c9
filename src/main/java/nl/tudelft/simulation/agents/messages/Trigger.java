/*
 * Agent message carrying a method name together with a list of serializable arguments.
 */
package nl.tudelft.simulation.agents.messages;

import java.io.Serializable;
import java.util.List;

public interface Trigger extends AgentMessage
{
	String getMethodName();
	
	List<Serializable> getArgs();

}

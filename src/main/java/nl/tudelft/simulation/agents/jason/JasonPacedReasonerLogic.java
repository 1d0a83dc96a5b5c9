package nl.tudelft.simulation.agents.jason;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jason.JasonException;
import jason.architecture.AgArch;
import jason.asSemantics.ActionExec;
import jason.asSemantics.Agent;
import jason.asSemantics.TransitionSystem;
import jason.asSyntax.ASSyntax;
import jason.asSyntax.Literal;
import jason.asSyntax.parser.ParseException;
import jason.util.Config;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.reasoner.ReasonerLogic;
import nl.tudelft.simulation.agents.reasoner.ReasoningEngine;

/**
 * The logic of a Jason paced reasoner. The engine reasons only when its actor messages it: the content of an actor
 * message is its percept, and it then runs reasoning cycles until it is idle (at most MAX_CYCLES). Its actions go back
 * to that actor as actor messages.
 */
public class JasonPacedReasonerLogic extends ReasonerLogic<ReasonerID<?>>
{
	private static final long serialVersionUID = 1L;

	/** The most reasoning cycles one actor message grants. */
	public static final int MAX_CYCLES = 100;

	private Engine engine = null;

	public JasonPacedReasonerLogic(final nl.tudelft.simulation.agents.Agent<?, ?> owner)
	{
		super(owner);
	}

	public Engine getEngine()
	{
		return this.engine;
	}

	/**
	 * @param program the location of the AgentSpeak program
	 * @return the new engine of this logic
	 * @throws Failure when the program cannot be loaded
	 */
	public Engine constructEngine(final URI program) throws Failure
	{
		this.engine = new Engine(program);
		return this.engine;
	}

	/** Actor messages go to the engine; other messages as for any agent logic. */
	@Override
	public void receive(final Message<?, ?, ReasonerID<?>> message) throws Failure
	{
		if (message instanceof ActorMessage)
		{
			this.engine.perceive(message);
		}
		else
		{
			super.receive(message);
		}
	}

	@Override
	public void finish() throws Failure
	{
		if (this.engine != null)
		{
			this.engine.getTS().getAg().stopAg();
		}
	}

	/** The Jason reasoning engine: a Jason agent whose architecture perceives the actor's messages and acts on it. */
	public class Engine extends AgArch implements ReasoningEngine
	{
		private static final long serialVersionUID = 1L;

		private transient List<Literal> percepts = null;

		private AgentID<?> actor = null;

		Engine(final URI program) throws Failure
		{
			Config.get().setProperty(Config.START_WEB_MI, "false");
			Agent agent = new Agent();
			new TransitionSystem(agent, null, null, this);
			agent.initAg();
			try (InputStream in = program.toURL().openStream())
			{
				agent.parseAS(in);
				agent.addInitialBelsInBB();
				agent.addInitialGoalsInTS();
			}
			catch (IOException | ParseException | JasonException exception)
			{
				throw new Failure("Problem loading the AgentSpeak program " + program, exception);
			}
		}

		/**
		 * @param message a message whose content is a literal
		 * @throws Failure when the content is no literal
		 */
		synchronized void perceive(final Message<?, ?, ?> message) throws Failure
		{
			try
			{
				this.percepts = List.of(ASSyntax.parseLiteral(String.valueOf(message.getContent())));
			}
			catch (ParseException exception)
			{
				throw new Failure("No percept: " + message.getContent(), exception);
			}
			this.actor = message.getSender();
			for (int cycle = 0; cycle < MAX_CYCLES && (cycle == 0 || !getTS().canSleep()); cycle++)
			{
				getTS().reasoningCycle();
			}
		}

		/** @return the percepts of the last actor message once, then null: the beliefs stay until the next message */
		@Override
		public Collection<Literal> perceive()
		{
			List<Literal> result = this.percepts;
			this.percepts = null;
			return result;
		}

		@Override
		public void act(final ActionExec action)
		{
			try
			{
				getOwner().send(new ActorMessage<String, AgentID<?>, AgentID<?>>(getOwner().getID(), this.actor,
						action.getActionTerm().toString()));
				action.setResult(true);
			}
			catch (Failure failure)
			{
				log("Problem acting " + action.getActionTerm(), failure);
				action.setResult(false);
			}
			actionExecuted(action);
		}

		@Override
		public String getAgName()
		{
			return getOwner().getAgentName();
		}

		@Override
		public synchronized String[] getBeliefs()
		{
			List<String> result = new ArrayList<String>();
			getTS().getAg().getBB().forEach(belief -> result.add(belief.toString()));
			return result.toArray(new String[0]);
		}

		@Override
		public synchronized String[] getIntentions()
		{
			// an intention can be in several places of the circumstance at once
			Set<Object> result = new LinkedHashSet<Object>();
			getTS().getC().getAllIntentions().forEachRemaining(result::add);
			return result.stream().map(Object::toString).toArray(String[]::new);
		}
	}
}

package nl.tudelft.simulation.agents.aos;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.AgentFactory;
import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentLogic;
import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Broadcast;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.KillMessage;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosMASInfo;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesEntry;
import nl.tudelft.simulation.agents.http.servlet.Servlet;
import nl.tudelft.simulation.agents.launcher.LaunchFailed;
import nl.tudelft.simulation.agents.launcher.LaunchMessageHandler;
import nl.tudelft.simulation.agents.launcher.LaunchSuccess;
import nl.tudelft.simulation.agents.logger.LogMessage;
import nl.tudelft.simulation.agents.naming.IDWrapper;
import nl.tudelft.simulation.agents.naming.WrappingIdentifiable;
import nl.tudelft.simulation.agents.service.AgentService;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;
import nl.tudelft.simulation.agents.util.FIFOBuffer;
import nl.tudelft.simulation.agents.util.URIResource;
import nl.tudelft.simulation.agents.util.Util;

import org.eclipse.jetty.util.security.Credential;
import org.iids.aos.agent.Agent;
import org.iids.aos.api.AgentApi;
import org.iids.aos.blackboardservice.BlackboardException;
import org.iids.aos.blackboardservice.BlackboardItem;
import org.iids.aos.blackboardservice.BlackboardQuery;
import org.iids.aos.blackboardservice.BlackboardService;
import org.iids.aos.blackboardservice.DataHandle;
import org.iids.aos.exception.AgentScapeException;
import org.iids.aos.exception.AgentUnknownException;
import org.iids.aos.exception.MessageException;
import org.iids.aos.log.Log;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.servlet.api.ServletService;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;
import org.joda.time.DateTime;

/**
 * Base agent for the AgentScape (AOS) platform. Received messages are passed on to the agent logic, messages from the agent
 * logic are delivered to other agents.
 */
public abstract class AosAgent<S extends AosAgentFactory<A_ID>, A_ID extends AgentID<?>> extends Agent
		implements AgentApi, nl.tudelft.simulation.agents.Agent<S, A_ID>, AosAgentService {

	private static final long serialVersionUID = 1L;

	/** Timeout during clean up, waiting for everything to close gracefully. */
	private static final Long CLEANUP_TIMEOUT_SEC = 60L;

	/** Size of FIFO buffers for sent/received messages. */
	private static final int MESSAGE_BUFFER_SIZE = 10;

	/** Executor. */
	private final transient ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/** Blackboard I/O. */
	private transient BlackboardIO blackboardIO = null;

	/** The yellow page for <b>this</b> agent. */
	private AosYellowPage yellowPage = null;

	/** The currently known yellow pages, indexed by agent@mas names. */
	private final transient NavigableMap<String, AosYellowPage> idYellowPages = new ConcurrentSkipListMap<String, AosYellowPage>();

	/** List of agents (still) alive/exist that were launched by this agent. */
	final transient NavigableMap<AgentID<?>, AgentInfo> launchedAgentInfo = new ConcurrentSkipListMap<AgentID<?>, AgentInfo>();

	/** The unique ID of this agent. */
	private transient A_ID agentID = null;

	/** The log level used for logging. */
	private int logLevel = Level.ALL.intValue();

	/** LogMessage queue. */
	private final List<LogMessage> logQueue = Collections.synchronizedList(new ArrayList<LogMessage>());

	/** The name of the MAS that this agent was created in (possibly different from the one deployed on?). */
	protected String masName = null;

	/** The factory of this agent. */
	private transient S factory = null;

	/** Incoming message buffer. */
	private FIFOBuffer<Message<?, AgentID<?>, AgentID<?>>> msgIn = new FIFOBuffer<Message<?, AgentID<?>, AgentID<?>>>(
			MESSAGE_BUFFER_SIZE);

	/** Outgoing message buffer. */
	private FIFOBuffer<Message<?, AgentID<?>, AgentID<?>>> msgOut = new FIFOBuffer<Message<?, AgentID<?>, AgentID<?>>>(
			MESSAGE_BUFFER_SIZE);

	/** The logic of the agent. */
	private transient AgentLogic<?> logic = null;

	/** Servlet service to publish an optional web GUI. */
	transient ServletService servlets;

	/** Yellow Page lookup wait time (ms). */
	protected static final int YP_TIMEOUT_MS = 2000;

	/** Indicator of successful launching of this agent. */
	transient boolean launchSuccess = false;

	/** The AOS system-unique address of this agent. */
	private AgentHandle fromHandle = null;

	/** Simple message handler to "handle" launch messages from launched agents. */
	protected LaunchMessageHandler launchHandler = null;

	/** IDs of slave agents that were successfully launched. */
	final transient List<AgentID<?>> slaveIDs = new ArrayList<AgentID<?>>();

	/** Cached URI of the property files of the single agent (only this agent in MAS, or all MASes). */
	private Map<String, URI> propertiesURIperMAS = null;

	/** Cached AgentName@MASName */
	private String agentMASName = null;

	/**
	 * Executes the given runnable on the agent's executor, as long as agent and executor are still running.
	 * 
	 * @param runnable The runnable to execute.
	 */
	protected void execute(final AosRunnable runnable) {
		// Once the agent or executor has stopped, the runnable is dropped with a warning, not
		// queued.
		if (this.agentRunning() && !this.executor.isShutdown()) {
			this.executor.execute(runnable);
			return;
		}
		this.log(Level.WARNING, "Problem executing " + runnable + ", agent/executor already stopped.");
	}

	/**
	 * To be called by subscriber(s) for the launching of additional agents when {@link #handleLaunchResults()} is overridden by a
	 * launcher agent.
	 * 
	 * @param slaveID The ID of the successfully launched slave agent.
	 */
	protected void addLaunchedSlaveIDs(final AgentID<?> slaveID) {
		this.slaveIDs.add(slaveID);
	}

	/**
	 * Override this by a launcher agent. This has to call {@link #addLaunchedSlaveIDs(AgentID)} for each successfully launched
	 * slave, to be communicated as successfully launched to the agent that created this/launcher.
	 * 
	 * @throws Failure If anything goes wrong with which the problem should be communicated.
	 */
	protected void handleLaunchResults() throws Failure {
		Set<AgentID<?>> failed = this.launchHandler.getFailedAgentIDs();
		if (failed.size() > 0) {
			this.log(Level.SEVERE, "Launch failed for slave agents: " + IDWrapper.IDUtil.toString(failed));
			return;
		}

		// Successfully launched -> communicate IDs to creator
		Set<AgentID<?>> success = this.launchHandler.getLaunchedAgentIDs();
		for (AgentID<?> slaveID : success) {
			this.addLaunchedSlaveIDs(slaveID);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getBaseURI() {
		return this.servlets == null ? null : this.servlets.getBaseURI();
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Thread.currentThread().setName(this.getMASName() + "|" + this.getAgentName() + " - main"); // Name the (current) thread
		// correctly

		try {
			// Set up BB subscriptions for default domains
			AosBlackboardDomain[] bbDomains = this.getBlackboardDomains();
			// Order matters: subscribe first, then initialize() (which sets yellowPage), then
			// publish the yellow page (a no-op while yellowPage is null), then factory.cleanUp().
			// getFactory() keeps the cached instance, so it is not rebuilt afterwards.
			if (bbDomains.length == 0) {
				this.log(Level.WARNING, "No BB domains to subsribe to, not even yellow pages??");
			} else {
				// The constructor starts the thread, but subscriptions are made asynchronously in
				// its run(). initialize() runs right after, and its yellow page lookups wait up to
				// 10 s, which covers that start-up gap. With no domains there is no BlackboardIO,
				// and publish() and query() only log and return null or an empty list.
				this.blackboardIO = this.new BlackboardIO(bbDomains);
			}

			// Initialize
			this.initialize();

			// Set behavior, publish yellow page
			this.updateYellowPage(this.getFactory().isInteractive(), true);

			// Make sure factory nulls all it's run time stuff so it won't be serialized
			this.getFactory().cleanUp();

			// Launcher doesn't have to wait/signal for/to launches etc.
			if (!this.isLauncher()) {
				// Wait for and process launch results in separate thread, then send LaunchSuccess message to creator, assuming no
				// errors along the way.
				new Thread(new AosRunnable("LaunchSuccess notification") {

					@Override
					public void run() {
						long logInterval = YP_TIMEOUT_MS;
						long logStart = System.currentTimeMillis();
						// There is no timeout on this wait. It relies on the launch handler
						// calling notify on itself when a result arrives. Progress is logged at
						// most every YP_TIMEOUT_MS, and only when the thread is woken.
						while (AosAgent.this.launchHandler.isLaunchPending()) {
							long currentTime = System.currentTimeMillis();
							if (logStart < currentTime - logInterval) {
								AosAgent.this.log(Level.FINE, "Waiting for agents to launch: "
										+ IDWrapper.IDUtil.toString(AosAgent.this.launchHandler.getPendingAgentIDs()));
								logStart = currentTime;
							}
							synchronized (AosAgent.this.launchHandler) {
								try {
									if (AosAgent.this.launchHandler.isLaunchPending()) AosAgent.this.launchHandler.wait(); // checked under the lock: no report is missed
								} catch (InterruptedException ignore) {
									// Ignore
								}
							}
						}

						try {
							// When any slave failed, this returns without adding IDs, so
							// LaunchSuccess is still sent, with an empty slave list.
							AosAgent.this.handleLaunchResults();
							// Long.MAX_VALUE makes this wait for the creator's yellow page for as
							// long as it takes.
							AgentID<?> to = AosAgent.this.getYellowPage(AosAgent.this.getCreatorName(), Long.MAX_VALUE).getAgentID();
							AosAgent.this.send(new LaunchSuccess(AosAgent.this.getID(), to,
									AosAgent.this.slaveIDs.toArray(new AgentID[AosAgent.this.slaveIDs.size()])));
						} catch (Exception exception) {
							AosAgent.this.log("Problem announcing launch success to " + AosAgent.this.getCreatorName(), exception);
						}

						// Set even if announcing failed, so cleanUp() never sends LaunchFailed
						// once this point is reached.
						AosAgent.this.launchSuccess = true;
					}
				}).start();
			}

		} catch (Exception exception) {
			// The worker loop is skipped; the agent ends without processing any messages.
			this.log("Stopping agent, initialization failed: "
					+ (exception instanceof Failure ? exception.getMessage() : "[" + exception.getClass().getSimpleName()
							+ "] " + exception.getMessage()), exception);
			return;
		}

		this.log(Level.FINEST, "Initialized, running...");

		// Main worker loop
		while (this.agentRunning()) {
			Envelope envelope;
			try {
				// A null envelope means no message was available, so the loop can also flush logs
				// between messages.
				envelope = this.receiveMessage(false);
			} catch (Exception exception) {
				// Stopped by cleanUp(), ignore and die
				if (this.agentRunning()) {
					this.log("Problem awaiting AOS messages, did we die?", exception);
				}
				break;
			}
			if (envelope == null) {
				// No message, wait briefly for logs to send
				try {
					synchronized (this.logQueue) {
						// The timed wait keeps the loop polling for messages. log() calls
						// notifyAll on the same monitor to flush immediately.
						this.logQueue.wait(10);
					}
				} catch (InterruptedException ignore) {
					// It's cool, ignore
				} catch (Exception exception) {
					this.log("This should not happen!", exception);
				}

				// On failure, the unsent message stays queued and is retried on the next idle
				// pass.
				if (!this.processLogQueue()) {
					this.agentLog(new DateTime(), Level.WARNING, this.getAgentMASName() + ": Problem sending "
							+ this.logQueue.size() + " log message(s). Will retry later...", null);
				}
			} else {
				// Unchecked cast; a payload that is not a Message fails here with
				// ClassCastException.
				this.receive((Message<?, AgentID<?>, A_ID>) envelope.getData());
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void receive(final Message<?, ?, ?> message) {
		this.msgIn.add((Message<?, AgentID<?>, AgentID<?>>) message);
		// Handle in different thread in case of failures
		this.execute(new AosRunnable("Agent handles envelope") {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// All messages run on the single-thread executor, so the logic handles them one at
				// a time in arrival order. A Failure is logged and does not stop later messages.
				try {
					((AgentLogic<A_ID>) AosAgent.this.getAgentLogic())
							.receive((Message<?, A_ID, A_ID>) message);
				} catch (Failure exception) {
					AosAgent.this.log("Problem handling message: " + message, exception);
				}
			}
		});
	}

	/**
	 * Tries to send log(s) to known logger (agent). <i>Should only be called from main thread only.</i>
	 * 
	 * @return {@code True} if the queue was empty or all queued messages were sent, {@code false} if the logger is unknown or
	 *         sending failed.
	 */
	private boolean processLogQueue() {
		// Get logs to send
		LogMessage nextMessage = null;
		synchronized (this.logQueue) {
			// An empty queue counts as success.
			if (this.logQueue.isEmpty()) {
				return true;
			}
			// The first message is taken out before the logger lookup. The monitor is then
			// released, so other threads can keep adding logs during the blocking send.
			nextMessage = this.logQueue.remove(0);
		}

		// Attempt to send log(s) to logger yellowpage entry
		AosYellowPage logYP = this.getYellowPage("LOGGER", YP_TIMEOUT_MS);
		if (logYP != null && logYP.getAgentHandle() != null) {
			try {
				while (nextMessage != null) {
					this.sendMessage(new Envelope(logYP.getAgentHandle(), this.fromHandle, nextMessage));
					synchronized (this.logQueue) {
						if (!this.logQueue.isEmpty()) {
							nextMessage = this.logQueue.remove(0);
						} else {
							// Done
							break;
						}
					}
				}
			} catch (MessageException exception) {
				this.agentLog(new DateTime(), Level.WARNING, this.getAgentMASName()
						+ ": Problem delivering log message. Will retry later...", exception);
				synchronized (this.logQueue) {
					// A message that failed to send is re-added at the end of the queue, so
					// delivery order can change on retry.
					this.logQueue.add(nextMessage);
				}
				return false;
			} catch (IllegalStateException ignore) {
				this.agentLog(new DateTime(), Level.WARNING, this.getAgentMASName()
						+ ": Problem sending log, agent already died...", null);
				synchronized (this.logQueue) {
					this.logQueue.add(nextMessage);
				}
				return false;
			}
			return true;
		}
		synchronized (this.logQueue) {
			// No logger known yet: the message goes back to the head, so the order holds.
			this.logQueue.add(0, nextMessage);
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public A_ID getID() {
		return this.agentID;
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(final WrappingIdentifiable<A_ID> o) {
		this.log(Level.WARNING, "Can't compare agent instances!");
		return -1;
	}

	/**
	 * @return Whether this agent is the launcher agent.
	 */
	private boolean isLauncher() {
		return this instanceof AosLauncherAgent;
	}

	/**
	 * Returns the mas name this agent is *designed* to run in, which may be different from the AOS mas.
	 */
	public String getMASName() {
		// Lazily fixed on first call: INFRA for the launcher, otherwise argument 1 when at least
		// two arguments exist, else "NewMAS".
		if (this.masName == null) {
			// Assume launcher agent is INFRA, keep as default otherwise
			this.masName = this.isLauncher() ? AgentTypeEnum.INFRA.getName() : (this.getArgs().length > 1 ? this.getArgs()[1]
					: "NewMAS");
		}
		return this.masName;
	}

	/** {@inheritDoc} */
	@Override
	public String getAgentName() {
		// Before initialize() sets the ID, the name comes from argument 0, or "LAUNCHER" for the
		// launcher.
		if (this.getID() != null) {
			return this.getID().getID().toString();
		}
		// Special, easy handling, so we don't need to create agent IDs/
		return this.isLauncher() ? "LAUNCHER" : this.getArgs()[0];
	}

	/** {@inheritDoc} */
	@Override
	public abstract AgentType getType();

	/** {@inheritDoc} */
	@Override
	public String getAgentType() {
		return this.getType().toString();
	}

	/**
	 * @return The model type of this agent, {@code null} by default.
	 */
	protected ActorTypeID getModelType() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String getCreatorName() {
		// The launcher has no creator
		return "LAUNCHER".equals(this.getAgentName()) ? null : this.getArgs()[2];
	}

	/**
	 * Constructs the factory of this agent.
	 * 
	 * @param agentName The (new?!) agent name.
	 * @return The new factory. NULL if this operation is not supported by this agent.
	 * @throws Failure If factory construction fails.
	 */
	protected abstract S constructFactory(final String agentName) throws Failure;

	/** {@inheritDoc} */
	@Override
	public synchronized S getFactory() throws Failure {
		// Built once and cached; the method is synchronized so concurrent callers share one
		// factory.
		if (this.factory == null) {
			this.factory = this.constructFactory(this.getAgentName());

			// Initialize with properties, if any
			URI propertiesURI = this.getPropertiesURI();
			// Without a properties URI the factory gets empty Properties instead of failing.
			if (propertiesURI != null) {
				this.factory.initialize(this, propertiesURI);
			} else {
				this.log(Level.INFO, "No properties URL specified?");
				this.factory.initialize(this, new Properties());
			}
		}
		return this.factory;
	}

	/**
	 * @return The properties URI for the MAS of this agent, or {@code null} if none was specified.
	 * @throws Failure If the deployment parameters could not be parsed as URIs.
	 */
	protected URI getPropertiesURI() throws Failure {
		String masName = this.getMASName();
		return this.getPropertiesURIperMAS().get(masName);
	}

	/**
	 * Returns a map of MAS names to properties URIs. For a regular agent this holds at most the entry for its own MAS. A launcher
	 * agent additionally gets an entry for each MAS name and URI pair given in its arguments.
	 * 
	 * @return The (unmodifiable) mapping of MAS names to properties URIs.
	 * @throws Failure If the deployment parameters could not be parsed as URIs.
	 */
	protected synchronized Map<String, URI> getPropertiesURIperMAS() throws Failure {
		if (this.propertiesURIperMAS != null) {
			return this.propertiesURIperMAS;
		}

		Map<String, URI> result = new HashMap<String, URI>();

		// Arguments set up by launch(): 0 = agent name, 1 = MAS name, 2 = creator name, then the
		// creator's own arguments. A regular agent reads its properties URI from argument 3.
		boolean isLauncher = this.isLauncher();
		// No properties arguments given
		if (this.getArgs().length == 0 || (!isLauncher && this.getArgs().length < 4)) {
			// A regular agent with fewer than 4 arguments gets an empty map, so getPropertiesURI()
			// returns null.
			return this.propertiesURIperMAS = Collections.unmodifiableMap(result);
		}

		// Always this agent's own props (which is the first one for a launcher!)
		String agentPropURI = this.getArgs()[isLauncher ? 0 : 3];
		result.put(this.getMASName(), URIResource.getResourceURI(agentPropURI));

		// For a launcher, parse the MAS names and .props files for per-mas slaves
		if (isLauncher) {
			// Pairs (MAS name, URI) follow the launcher's own URI. For 5 arguments {own, M1, u1,
			// M2, u2}, i = 1 maps M1 to u1 and i = 3 maps M2 to u2. A trailing name without a URI
			// is ignored, and a pair naming the launcher's own MAS overwrites its entry.
			for (int i = 1; i < this.getArgs().length - 1; i++) {
				// Arguments come in pairs (NAME URI)
				result.put(this.getArgs()[i++], URIResource.getResourceURI(this.getArgs()[i]));
			}
		}

		return this.propertiesURIperMAS = Collections.unmodifiableMap(result);
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.PropertyInfo[] getFactoryProperties() {
		ArrayList<AgentService.PropertyInfo> result = new ArrayList<AgentService.PropertyInfo>();
		try {
			for (FactoryPropertiesEntry entry : ((AgentFactoryProps) this.getFactory()).getEntries()) {
				result.add(new AgentService.PropertyInfo(entry));
			}
		} catch (Failure exception) {
			this.log("Problem retrieving properties", exception);
		}

		return result.toArray(new AgentService.PropertyInfo[result.size()]);
	}

	/**
	 * Returns the list of blackboard data domains this agent subscribes to for default blackboard information processing
	 * (yellowpages, broadcasts). For other subscriptions this agent may handle the domain names through
	 * {@link AosAgent.BlackboardIO} directly.
	 * 
	 * @return The list of default blackboard domains to subscribe to.
	 */
	protected AosBlackboardDomain[] getBlackboardDomains() {
		return new AosBlackboardDomain[] { AosBlackboardDomain.BROADCASTS, AosBlackboardDomain.YELLOWPAGES };
	}

	/**
	 * Initialize the agent.<br/>
	 * Make sure to always remember to call {@code super.initialize()} first when overriding this method!
	 * 
	 * @throws Failure On initialization failure.
	 */
	protected void initialize() throws Failure {
		try {
			// The handle must exist first, because obtainYP() puts it into the yellow page.
			this.fromHandle = this.createAgentHandle();
		} catch (AgentUnknownException exception) {
			throw new Failure("Problem generating new from handle", exception);
		}

		try {
			// The ID must be set before the logic is built, because later steps read getID(),
			// including obtainYP().
			this.logLevel = this.getFactory().getAgentLogLevel().intValue();
			this.agentID = this.getFactory().constructAgentID();
			this.logic = this.getFactory().constructAgentLogic(this);
			this.logic.initialize(this.getFactory());
			this.launchHandler = (LaunchMessageHandler) this.getAgentLogic().getModel().getHandler(
					AgentFactory.LAUNCH_MESSAGE_HANDLER_ID);
			this.servlets = (ServletService) this.getServiceBroker().bind(ServletService.class);
			this.servlets.setName(this.getAgentMASName());
		} catch (Exception exception) {
			throw new Failure("Problem constructing agent logic", exception);
		}

		// Runs last, because the yellow page needs the handle, ID, creator and factory set above.
		this.yellowPage = this.obtainYP();
	}

	/**
	 * A regular agent first waits up to 10 s for an existing page in the directory and reuses it,
	 * with its paced flag and handle refreshed. The launcher always creates a new one.
	 */
	private AosYellowPage obtainYP() throws Failure {
		AosYellowPage _yp = null;

		// Only regular agents should wait for yellow page
		if (!this.isLauncher()) {
			// Check central directory if not already preserved for this agent (after migration)
			_yp = this.getYellowPage(this.getAgentName(), 10000L);
		}

		// A new page goes straight into the local directory, so this agent can find itself before
		// the blackboard echoes it back.
		if (_yp == null) {
			_yp = new AosYellowPage(this.fromHandle, this.getType(), this.getID(), this.getCreatorName(), this.getMASName(),
					this.getFactory().isPaced(), false, false, null);

			// Update well known agents directory
			this.idYellowPages.put(this.getAgentMASName(), _yp);
		} else {
			// Adjust paced setting if model has changed it, refresh handle
			_yp.setPaced(this.getFactory().isPaced());
			_yp.setAgentHandle(this.fromHandle);
		}
		return _yp;
	}

	/**
	 * @return The agent and mas names for this agent, joined by '@'.
	 */
	protected String getAgentMASName() {
		// Cache for multiple returns
		if (this.agentMASName == null) {
			this.agentMASName = this.getAgentMASName(this.getAgentName(), this.getMASName());
		}
		return this.agentMASName;
	}

	/**
	 * @param agentName The agent name.
	 * @param masName The mas name.
	 * @return The given agent and mas names, joined by '@'.
	 */
	protected String getAgentMASName(final String agentName, final String masName) {
		return agentName + '@' + masName;
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.MessageInfo[] getReceivedMessages() {
		ArrayList<AgentService.MessageInfo> result = new ArrayList<AgentService.MessageInfo>();

		for (Message<?, AgentID<?>, AgentID<?>> message : this.msgIn) {
			result.add(new AgentService.MessageInfo(message));
		}

		return result.toArray(new AgentService.MessageInfo[result.size()]);
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.MessageInfo[] getSentMessages() {
		ArrayList<AgentService.MessageInfo> result = new ArrayList<AgentService.MessageInfo>();

		for (Message<?, AgentID<?>, AgentID<?>> message : this.msgOut) {
			result.add(new AgentService.MessageInfo(message));
		}

		return result.toArray(new AgentService.MessageInfo[result.size()]);
	}

	/** {@inheritDoc} */
	@Override
	public void finish() throws Failure {
		this.stopRunning();
	}

	/**
	 * Returns whether an agent with the given ID is online and reachable, according to the in-agent directory of this agent.
	 * 
	 * @param agentName The agent name, not wrapped in a AgentAddress.
	 * @return Whether the agent with this ID is online and reachable.
	 * @see {@link #getYellowPage(String, String, long)}
	 */
	protected boolean isOnline(final String agentName) {
		AosYellowPage yp = this.getYellowPage(agentName, 0); // Don't wait for yp, just check immediately
		if (yp != null && yp.isOnline()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether an agent with the given ID is online and reachable, according to the in-agent directory of this agent.
	 * 
	 * @param agentID The ID of the desired agent, not wrapped in a AgentAddress.
	 * @return Whether the agent with this ID is online and reachable.
	 * @see {@link #getYellowPage(AgentID, long)}
	 */
	protected boolean isOnline(final AgentID<?> agentID) {
		return this.isOnline(agentID.getID().toString());
	}

	/**
	 * Returns the currently known yellow pages directory.
	 * 
	 * @return The currently known yellow pages (unmodifiable).
	 */
	public Collection<AosYellowPage> getDirectory() {
		return Collections.unmodifiableCollection(this.idYellowPages.values());
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.YellowPageInfo getYellowPage() {
		return this.getYellowPage(this.getAgentName());
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.YellowPageInfo[] getYellowPages() {
		ArrayList<AgentService.YellowPageInfo> result = new ArrayList<AgentService.YellowPageInfo>();

		for (AosYellowPage yp : this.idYellowPages.values()) {
			result.add(new AgentService.YellowPageInfo(yp));
		}

		return result.toArray(new AgentService.YellowPageInfo[result.size()]);
	}

	/** {@inheritDoc} */
	@Override
	public AgentService.YellowPageInfo getYellowPage(final String _agentID) {
		return new AgentService.YellowPageInfo(this.getYellowPage(_agentID, YP_TIMEOUT_MS));
	}

	/**
	 * See {@link #getYellowPage(String, String, long)}.
	 */
	@Override
	public AosYellowPage getYellowPage(final AgentID<?> agentID, final long timeoutMS) {
		return this.getYellowPage(agentID.getID().toString(), timeoutMS);
	}

	/**
	 * See {@link #getYellowPage(String, String, long)}.
	 */
	protected AosYellowPage getYellowPage(final String _agentID, final long timeoutMS) {
		// Logger and launcher live in the infrastructure MAS
		String _masName = "LOGGER".equals(_agentID) || "LAUNCHER".equals(_agentID) ? AgentTypeEnum.INFRA.getName()
				: this.getMASName();
		return this.getYellowPage(_agentID, _masName, timeoutMS);
	}

	/**
	 * Returns the yellow page of an agent with the given name, or NULL if no such yellow page can be (yet) discovered, according to
	 * the in-agent directory of this agent.
	 * 
	 * @param _agentID The ID of the desired agent, not wrapped in a AgentAddress.
	 * @param _masName The MAS in which to search. Should be the default for regular agents.
	 * @param timeoutMS Maximum time to wait for yellow page.
	 * @return The yellow page of the agent with this name.
	 */
	protected AosYellowPage getYellowPage(final String _agentID, final String _masName, final long timeoutMS) {
		String _agentMASName = this.getAgentMASName(_agentID, _masName);
		AosYellowPage result = this.idYellowPages.get(_agentMASName);
		// Wait for YP for pre-set time
		long start = System.currentTimeMillis();
		long remaining = timeoutMS;
		// The lookup key is agent@mas, so the same agent name in another MAS is a separate entry.
		while (result == null && remaining > 0) {
			synchronized (this.idYellowPages) {
				try {
					// Each wait is capped at YP_TIMEOUT_MS, so the map is re-read at least that
					// often even if no yellow page notification arrives.
					this.idYellowPages.wait(Math.min(remaining, YP_TIMEOUT_MS)); // Just in-case
				} catch (InterruptedException exception) {
					// Whatever
				}
			}
			result = this.idYellowPages.get(_agentMASName);
			long currentTime = System.currentTimeMillis();
			// The remaining time is recomputed from the clock reading taken after this wait. A
			// timeout of 0 skips the loop and returns only what is already cached, as isOnline()
			// relies on.
			remaining = timeoutMS - (currentTime - start) - 1; // Assume sub-millisecond access time
		}

		return result;
	}

	/**
	 * Publishes the yellow page of this agent. This can be overridden by the subclass to redeclare when the agent's state has
	 * changed.
	 * 
	 * @param interactive Whether or not this agent is interactive.
	 * @param online Whether the agent is online. Set to {@code false} upon clean-up of the agent.
	 * @return Indication whether the yellow page was (successfully) updated.
	 */
	public boolean updateYellowPage(final boolean interactive, final boolean online) {
		// Returns false until initialize() has set the yellow page.
		if (this.yellowPage == null) {
			return false;
		}

		this.yellowPage.setInteractive(interactive);
		this.yellowPage.setOnline(online, this.getBaseURI());

		// The model type is only filled in once; an existing value is never overwritten.
		if (this.yellowPage.getModelType() == null && this.getModelType() != null) {
			this.yellowPage.setModelType(this.getModelType());
		}

		try {
			this.publish(AosBlackboardDomain.YELLOWPAGES, this.yellowPage);
			return true;
		} catch (Failure exception) {
			this.log("Problem updating yellow page: " + this.yellowPage, exception);
		}
		return false;
	}

	/**
	 * Clean up all resources. This can/should be overridden by the subclass to release resources instantiated in {@link #initialize}
	 * .<br/>
	 * Make sure to always remember to call {@code super.cleanUp()} last when overriding this method!
	 */
	public void cleanUp() {
		// Make sure there's no pending logs when stopping
		if (!this.processLogQueue() && this.logQueue.size() > 0) {
			this.agentLog(new DateTime(), Level.WARNING, this.getAgentMASName() + ": Stopping, problem sending "
					+ this.logQueue.size() + " log messages", null);
		}

		// Log the remaining messages locally
		synchronized (this.logQueue) {
			// Remaining queued logs are written locally, one entry per attached Failure.
			for (LogMessage log : this.logQueue) {
				if (log.getFailures().length == 0) {
					this.agentLog(log.getTimestamp(), log.getLevel(), log.getContent(), null);
				} else {
					for (Failure failure : log.getFailures()) {
						this.agentLog(log.getTimestamp(), log.getLevel(), log.getContent(), failure);
					}
				}
			}
		}

		try {
			if (this.blackboardIO != null) {
				// Unsubscribe before publishing the offline page and before anything else stops.
				// The service itself is only released at the end, after queued tasks have had up
				// to CLEANUP_TIMEOUT_SEC to finish, since they may still publish.
				try {
					this.blackboardIO.unsubscribe();
				} catch (Failure failure) {
					this.log("Problem cleaning up", failure);
				}
			}
			this.updateYellowPage(false, false);

			if (this.servlets != null) {
				this.getServiceBroker().release(this.servlets);
			}

			// Sent only when the launch thread never set launchSuccess and a creator exists, which
			// excludes the launcher.
			if (!this.launchSuccess && this.getCreatorName() != null) {
				try {
					this.send(new LaunchFailed(this.getID(), this.getYellowPage(this.getCreatorName(), YP_TIMEOUT_MS).getAgentID()));
				} catch (Exception exception) {
					this.log("Problem cleaning up", exception);
				}
			}

			if (this.logic != null) {
				this.logic.finish();
			}

			// Stop executing
			this.executor.shutdown();
			// Make sure we wait
			if (!this.executor.isTerminated()) {
				this.executor.awaitTermination(CLEANUP_TIMEOUT_SEC, TimeUnit.SECONDS);
			}

			// After everything has completed, release management of the blackboard service
			if (this.blackboardIO != null) {
				this.blackboardIO.release();
			}
		} catch (Exception exception) {
			this.log("Problem cleaning up", exception);
		}
		this.log("Stopped.");
	}

	/** {@inheritDoc} */
	@Override
	public void send(final Message<?, ?, ?> _message) throws Failure {
		List<AgentHandle> to = new ArrayList<AgentHandle>();
		for (AgentID<?> receiver : _message.getReceivers()) {
			// Each receiver is looked up separately, waiting up to YP_TIMEOUT_MS; the first
			// unknown receiver fails the whole send.
			AosYellowPage ypTo = this.getYellowPage(receiver, YP_TIMEOUT_MS);
			if (ypTo == null) {
				throw new Failure("Problem sending message to unknown/unavailable receiver: " + _message.getReceivers());
			}

			// Checked inside the loop, so a message with no receivers skips this check and fails
			// below instead.
			if (!this.getID().equals(_message.getSender())) {
				throw new Failure("Forbidden sending message for other agent than self: " + _message.getSender());
			}

			to.add(ypTo.getAgentHandle());
		}
		if (to.isEmpty()) {
			throw new Failure("No addressees could be specified");
		}

		try {
			// One envelope carries all receiver handles. A message that is not Serializable fails
			// this cast.
			this.sendMessage(new Envelope(to, this.fromHandle, (Serializable) _message));
			this.msgOut.add((Message<?, AgentID<?>, AgentID<?>>) _message);
		} catch (MessageException exception) {
			throw new Failure("Send message failed", exception);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void broadcast(final Broadcast _message) {
		try {
			this.publish(AosBlackboardDomain.BROADCASTS, _message);
		} catch (Failure exception) {
			this.log("Problem broadcasting message: " + _message, exception);
		}
	}

	/** {@inheritDoc} */
	@Override
	public AgentLogic<?> getAgentLogic() {
		return this.logic;
	}

	/**
	 * Queues a message for logging.
	 * 
	 * @param message The message.
	 * @param exceptions Optional exception(s).
	 */
	public void log(final String message, final Throwable... exceptions) {
		// Any exception raises the level from FINE to SEVERE.
		Level level = exceptions.length == 0 ? Level.FINE : Level.SEVERE;
		this.log(level, message, exceptions);
	}

	/**
	 * Queues a message for the logger agent; non-{@link Failure} exceptions are logged locally.
	 * 
	 * @param level The level of the message.
	 * @param message The message.
	 * @param exceptions exceptions related to the original message.
	 */
	public void log(final Level level, final String message, final Throwable... exceptions) {
		DateTime timestamp = new DateTime();
		long nanoTime = System.nanoTime();
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Index 0 is Thread.getStackTrace and index 1 is this method. Frames with the same method
		// name, including the log(String, ...) overload, are skipped to find the real caller.
		String thisMethodName = elements[1].getMethodName();

		// Find the first caller outside of the log(..) methods
		for (int i = 2; i < elements.length; i++) {
			// A caller method that is itself named "log" is skipped as well.
			if (!elements[i].getMethodName().equals(thisMethodName)) {
				String content = String.format(LOCALE, "%s: %s\n\t@ %s(..) [%s:%s]", this.getAgentMASName(), message,
						elements[i].getMethodName(), elements[i].getClassName(), elements[i].getLineNumber());
				List<Failure> failures = new ArrayList<Failure>(exceptions.length);
				for (Throwable exception : exceptions) {
					if (exception instanceof Failure) {
						failures.add((Failure) exception);
					} else {
						// Non-Failure exceptions are logged locally right away. Only Failure
						// instances travel with the queued message to the logger agent.
						this.agentLog(timestamp, level, content, exception);
					}
				}
				synchronized (this.logQueue) {
					this.logQueue.add(new LogMessage(this.getID(), nanoTime, level, content, failures
							.toArray(new Failure[failures.size()])));
					this.logQueue.notifyAll(); // Causes logging to commence immediately
				}
				return;
			}
		}

		// Reached only when every frame on the stack has this method's name.
		System.err.println("Could not log: " + message);
	}

	/** {@inheritDoc} */
	@Override
	public void launchAgent(final String slaveName) {
		try {
			S factory = this.getFactory();
			this.launch(new AgentID<String>(slaveName), this.getMASName(), factory.getSlaveClassPath(slaveName),
					factory.getSlaveClass(slaveName), this.getArgs());
		} catch (Failure exception) {
			this.log("Problem launching agent", exception);
		}
	}

	/**
	 * Launches a new agent on the local {@code AgentScape platform}.
	 * 
	 * @param agentID The ID for the new agent.
	 * @param masName The MAS name.
	 * @param classPath The class path for the agent to launch.
	 * @param mainClass The main class of the agent to launch.
	 * @param args The arguments for the new agent.
	 * @throws Failure if the agent cannot be launched.
	 */
	protected void launch(final AgentID<?> agentID, final String masName, final String[] classPath,
			final Class<? extends AosAgent<?, ?>> mainClass, final String... args) throws Failure {
		// The duplicate check only applies within this agent's own MAS.
		if (this.getMASName().equals(masName) && this.isOnline(agentID)) {
			throw new Failure("Agent " + agentID + " already launched in mas: " + masName);
		}

		// List launch for checking in launchHandler
		this.launchHandler.addPending(agentID);

		// The agent is registered as pending before it is injected, so a reply from a fast slave
		// always finds it.
		AgentInfo info = AosUtil.inject(this, classPath, mainClass,
				Util.merge(new String[] { agentID.getID().toString(), masName, this.getAgentName() }, args));

		this.launchedAgentInfo.put(agentID, info);
	}

	/** {@inheritDoc} */
	@Override
	public void killAgent(final String _agentID) {
		try {
			this.log(Level.FINE, "Killing (unknown) agent: " + _agentID);
			this.send(new KillMessage(this.getID(), new AgentID<String>(_agentID)));
		} catch (Failure exception) {
			this.log("Problem killing (unknown) agent: " + _agentID, exception);
		}
	}

	/**
	 * This sends log info to the AgentScape logger service.
	 * 
	 * @param timeStamp The timestamp
	 * @param level The log level
	 * @param content The log content
	 * @param exception Optional Java exception. May be {@code null}.
	 */
	protected void agentLog(final DateTime timeStamp, final Level level, final String content, final Throwable exception) {
		// Skip messages below the configured log level
		if (level.intValue() < this.logLevel) {
			// logLevel stays at Level.ALL until initialize() reads the factory's level, so nothing
			// is filtered before that.
			return;
		}

		String message = String.format("%s %s %s", level, timeStamp.toString(DATE_FORMAT), content);

		if (exception == null) {
			this.getLog().info(message);
			Log.console(message);
		} else {
			this.getLog().info(message, exception);
			Log.console(message, exception);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String[] getLocations() {
		List<String> locations = new ArrayList<String>();
		// Determine potential migration targets
		try {
			for (AgentScapeID locationID : this.listLocations()) {
				locations.add(locationID.getId());
			}
		} catch (AgentScapeException exception) {
			this.log("Problem retrieving possible agent locations", exception);
		}

		return locations.toArray(new String[locations.size()]);
	}

	/** {@inheritDoc} */
	@Override
	public void migrate(final String targetLocation) {
		try {
			this.move(new AgentScapeID(targetLocation));
		} catch (Exception exception) {
			this.log("Problem migrating to target location: " + targetLocation, exception);
		}
	}

	/**
	 * Throws IllegalArgumentException when passed invalid input. Deploys {@code servlet} under the given bind ID.
	 * 
	 * @param bindID servlet context
	 * @param servlet the servlet to bind
	 * @return The URL of the bound servlet.
	 */
	protected String publishServlet(final String bindID, final Servlet servlet) {
		// Minimal checks
		if (servlet == null) {
			throw new IllegalArgumentException("Can't bind NULL servlet");
		}
		if (bindID == null || bindID.length() == 0) {
			throw new IllegalArgumentException("Can't bind to empty id: " + bindID);
		}

		return this.servlets.publishServlet(servlet, bindID);
	}

	/**
	 * Sets the {@code resourceBase} for the servlets published by this agent.
	 * 
	 * @param basePath the resource base path.
	 */
	protected void setServletResourceBase(final String basePath) {
		this.servlets.setResourceBase(basePath);
	}

	/**
	 * Sets the {@code credential}, {@code user} and {@code roles} for the servlets published by this agent.
	 * 
	 * @param user the identifier for the user
	 * @param credential The credential, may be {@code null}.
	 * @param roles User roles.
	 */
	public void setServletsUser(final String user, final Credential credential, final String[] roles) {
		this.servlets.setUser(user, credential, roles);
	}

	/**
	 * Handles specialized, default processing of blackboard items for the domains subscribed to in {@link #getBlackboardDomains()},
	 * i.e. broadcasts and yellow pages.
	 * 
	 * @param item The blackboard item.
	 * @return {@code True} if the blackboard data was successfully handled.
	 */
	protected boolean handleBlackboardItem(final BlackboardItem item) {
		if (item.getData() == null) {
			this.log(item.getProducerId() + " published empty " + item.getContentType());
			return false;
		}

		// Enum.valueOf throws IllegalArgumentException for a content type that is not an
		// AosBlackboardDomain name. BlackboardIO.publish() uses domain.name() as the content type,
		// so items published through this class always match.
		switch (AosBlackboardDomain.valueOf(item.getContentType())) {
		case BROADCASTS:
			@SuppressWarnings("unchecked")
			Message<?, ?, A_ID> msg = (Message<?, ?, A_ID>) item.getData();
			// Adds this agent as a receiver so the logic treats the broadcast like a direct
			// message.
			msg.getReceivers().add(this.getID());
			this.receive(msg);
			return true;

		case YELLOWPAGES:
			AosYellowPage _yp = (AosYellowPage) item.getData();
			String _agentMASName = this.getAgentMASName(_yp.getAgentName(), _yp.getMASName());
			// This agent's own page is always stored. Pages of other agents without a handle are
			// dropped, because send() needs a handle to address them.
			if (!_yp.getAgentName().equals(this.getAgentName()) && _yp.getAgentHandle() == null) {
				// Other agent without handle, ignore
				return true;
			}

			// The put and notifyAll must stay under the map's monitor, which getYellowPage(String,
			// String, long) waits on; otherwise waiters only wake when their timed wait runs out.
			synchronized (this.idYellowPages) {
				this.idYellowPages.put(_agentMASName, _yp);
				this.idYellowPages.notifyAll();
			}
			return true;

		default:
			// Any other data is not handled here
			return false;
		}
	}

	/**
	 * @param domain The data domain to publish to, within the MAS of this agent.
	 * @param content The content to publish, which should specify it's unique ID.
	 * @return The data handle, or {@code null} if there was no blackboard service connected.
	 * @throws Failure if the content couldn't be published.
	 */
	protected DataHandle publish(final AosBlackboardDomain domain, final WrappingIdentifiable<? extends IDWrapper<UUID, ?>> content)
			throws Failure {
		if (this.blackboardIO == null) {
			this.log(Level.SEVERE, "No blackboard service available?");
			return null;
		}

		// The item ID is the UUID inside the content's wrapped ID.
		return this.blackboardIO.publish(this.getMASName(), domain, content.getID().getID(), content);
	}

	/**
	 * @param domain The data domain to publish to.
	 * @param content The content to publish.
	 * @return The data handle, or {@code null} if there was no blackboard service connected.
	 * @throws Failure if the content couldn't be published.
	 */
	protected DataHandle publish(final AosBlackboardDomain domain, final IDWrapper<UUID, ?> content) throws Failure {
		return this.publish(this.getMASName(), domain, content);
	}

	/**
	 * @param _masName The MAS to publish to.
	 * @param domain The data domain to publish to.
	 * @param content The content to publish.
	 * @return The data handle, or {@code null} if there was no blackboard service connected.
	 * @throws Failure if the content couldn't be published.
	 */
	protected DataHandle publish(final String _masName, final AosBlackboardDomain domain, final IDWrapper<UUID, ?> content)
			throws Failure {
		// A null content fails before the service check, even when no blackboard is connected.
		if (content == null) {
			throw new Failure("Problem publishing to " + domain + " @ " + _masName + ": NULL");
		}

		if (this.blackboardIO == null) {
			this.log(Level.SEVERE, "No blackboard service available?");
			return null;
		}

		return this.blackboardIO.publish(_masName, domain, content.getID(), content);
	}

	/**
	 * @param _masName The MAS name to set the status of.
	 * @param newStatus The new status.
	 * @return The data handle.
	 * @throws Failure If the status couldn't be published.
	 */
	protected DataHandle setMASStatus(final String _masName, final AosMASInfo.MASStatus newStatus) throws Failure {
		AosMASInfo masInfo = null;
		// MAS status entries always live in the INFRA MAS. The first entry with a matching name is
		// updated and republished; otherwise a new one is published.
		for (AosMASInfo info : this.query(AgentTypeEnum.INFRA.getName(), AosBlackboardDomain.MAS_INFO, AosMASInfo.class)) {
			if (info.getName().equals(_masName)) {
				masInfo = info;
				break;
			}
		}
		if (masInfo == null) {
			masInfo = new AosMASInfo(_masName, newStatus);
		} else {
			masInfo.setStatus(newStatus);
		}

		return this.publish(AgentTypeEnum.INFRA.getName(), AosBlackboardDomain.MAS_INFO, masInfo);
	}

	/**
	 * @param handle The data handle which was published previously.
	 * @throws Failure if the handle couldn't be unpublished.
	 */
	protected void unpublish(final DataHandle handle) throws Failure {
		if (this.blackboardIO == null) {
			this.log(Level.SEVERE, "No blackboard service available?");
			return;
		}

		this.blackboardIO.unpublish(handle);
	}

	/**
	 * Removes all handles published by this agent in the specified domain.
	 * 
	 * @param domain The domain to completely purge of handles.
	 * @throws Failure if an unpublishing operation failed.
	 */
	protected void unpublish(final AosBlackboardDomain domain) throws Failure {
		if (this.blackboardIO == null) {
			this.log(Level.SEVERE, "No blackboard service available?");
			return;
		}

		this.blackboardIO.unpublish(domain);
	}

	/**
	 * @param <T> The type to query for.
	 * @param _masName The MAS name to query on.
	 * @param domain The data domain .
	 * @param cls The class of the content to be queried for.
	 * @return A list of data objects matching the given data domain.
	 */
	protected <T extends Serializable> List<T> query(final String _masName, final AosBlackboardDomain domain, final Class<T> cls) {
		if (this.blackboardIO == null) {
			this.log(Level.SEVERE, "No blackboard service available?");
			return new ArrayList<T>();
		}

		return this.blackboardIO.query(_masName, domain, cls);
	}

	/**
	 * Blackboard I/O subscription, handling received blackboard items in its own thread.
	 */
	public class BlackboardIO extends Thread implements BlackboardService.IBlackboardNotification {

		/** Stored subscriptions for unsubscription. */
		private final transient Map<String, String> bbSubscriptions = Collections.synchronizedMap(new HashMap<String, String>());

		/** Published data domains, and their actual handles. */
		private final transient Map<AosBlackboardDomain, Set<DataHandle>> bbPublications = new ConcurrentHashMap<AosBlackboardDomain, Set<DataHandle>>();

		/** The blackboard domains to subscribe to. */
		private final AosBlackboardDomain[] domains;

		/** Input buffer. */
		private final List<BlackboardItem> itemsIn = Collections.synchronizedList(new ArrayList<BlackboardItem>());

		/** The actual BB instance. */
		private final BlackboardService bb;

		/** The number of BB items received so far. */
		protected int bbIn = 0;

		/**
		 * Constructs and starts the blackboard I/O subscription.
		 * 
		 * @param domains An optional list of blackboard domains to subscribe to.
		 * @throws Exception If the service couldn't be bound.
		 */
		protected BlackboardIO(final AosBlackboardDomain... domains) throws Exception {
			this.setName(AosAgent.this.getMASName() + "|" + AosAgent.this.getAgentName() + " - "
					+ this.getClass().getSimpleName());

			this.bb = (BlackboardService) AosAgent.this.getServiceBroker().bind(BlackboardService.class);

			this.domains = domains;

			// Must stay last, so the new thread sees bb and domains already assigned.
			this.start();
		}

		/**
		 * @param domainName The blackboard domain name to subscribe to.
		 * @return Whether the subscription was successful.
		 */
		protected boolean subscribe(final String domainName) {
			try {
				BlackboardQuery query = new BlackboardQuery(domainName);
				// Subscribe before querying existing items so nothing published in between is
				// missed. An item may then arrive twice, which is harmless for yellow pages
				// because put() overwrites.
				String subscriptionID = this.bb.subscribe(query, this);
				this.bbSubscriptions.put(domainName, subscriptionID);
				for (BlackboardItem data : this.bb.query(query)) {
					this.onData(data);
				}
				return true;

			} catch (BlackboardException exception) {
				// BB not yet set-up? Not fatal (until later)
				Log.console(AosAgent.this.getAgentName() + ": Problem subscribing to BB domain: " + domainName, exception);
			}
			return false;
		}

		/**
		 * @param _masName The MAS name to query on.
		 * @param domain The data domain.
		 * @param cls The class to query for.
		 * @param <T> The type to query for.
		 * @return A list of data objects, belonging to the given data domain name with given parameter class.
		 */
		@SuppressWarnings("unchecked")
		protected <T extends Serializable> List<T> query(final String _masName, final AosBlackboardDomain domain, final Class<T> cls) {
			String domainName = domain.domainName(_masName);
			List<T> result = new ArrayList<T>();

			try {
				for (BlackboardItem item : this.bb.query(new BlackboardQuery(domainName))) {
					result.add(cls.cast(item.getData()));
				}
			} catch (BlackboardException exception) {
				AosAgent.this.log("Problem querying BB data domain: " + domainName, exception);
			}
			return result;
		}

		/** {@inheritDoc} */
		@Override
		public void run() {
			for (AosBlackboardDomain domain : this.domains) {
				this.subscribe(domain.domainName(AosAgent.this.getMASName()));
			}

			while (AosAgent.this.agentRunning()) {
				// onData() adds and notifies while holding the lock, so the emptiness is checked
				// again under it before waiting; unsubscribe() at stop wakes this wait.
				while (this.itemsIn.isEmpty() && AosAgent.this.agentRunning()) {
					// No more messages, wait a bit
					synchronized (this.itemsIn) {
						try {
							if (this.itemsIn.isEmpty()) this.itemsIn.wait();
						} catch (InterruptedException ignore) {
							// It's cool
						}
					}
				}
				// Items are handled one at a time on this thread, in arrival order.
				if (!this.itemsIn.isEmpty()) AosAgent.this.handleBlackboardItem(this.itemsIn.remove(0));
			}

			AosAgent.this.log(Level.FINE, this.getClass().getSimpleName() + " - Stopped.");
		}

		/** {@inheritDoc} */
		@Override
		public void onData(final BlackboardItem item) {
			// Items arriving after the agent has stopped are dropped, not queued.
			if (!AosAgent.this.agentRunning()) {
				return;
			}

			synchronized (this.itemsIn) {
				this.itemsIn.add(item);
				this.itemsIn.notifyAll();
			}

			this.bbIn++;
		}

		/**
		 * Unsubscribes from all subscriptions registered through this blackboard 'mailer'.
		 * 
		 * @throws Failure if unsubscription from a data domain failed
		 */
		protected void unsubscribe() throws Failure {
			synchronized (this.itemsIn) {
				this.itemsIn.notifyAll();
			}
			if (this.bb == null) {
				return;
			}
			// Stops at the first subscription that fails to unsubscribe, and throws.
			for (Map.Entry<String, String> entry : this.bbSubscriptions.entrySet()) {
				try {
					this.bb.unsubscribe(entry.getKey(), entry.getValue());
				} catch (BlackboardException exception) {
					throw new Failure("Problem unsubscribing from blackboard domain: " + entry.getKey(), exception);
				}
			}
		}

		/**
		 * To be called after {@link #unsubscribe}.
		 * 
		 * @throws Failure If the service couldn't be released.
		 */
		protected void release() throws Failure {
			if (this.bb == null) {
				return;
			}
			AosAgent.this.getServiceBroker().release(this.bb);
		}

		/**
		 * @param _masName The MAS name to publish to.
		 * @param domain The data domain to publish to.
		 * @param id The unique ID of the item to publish.
		 * @param content The blackboard item to publish.
		 * @return The data handle.
		 * @throws Failure if the content couln't be published, or the blackboard service is not connected.
		 */
		protected DataHandle publish(final String _masName, final AosBlackboardDomain domain, final UUID id,
				final Serializable content) throws Failure {
			if (this.bb == null) {
				throw new Failure("Blackboard service not connected");
			}

			try {
				// The content type is the enum constant name, which handleBlackboardItem() maps
				// back with valueOf().
				BlackboardItem item = new BlackboardItem(AosAgent.this.getAgentName(), domain.name(), id.toString(), content);
				DataHandle handle = this.bb.publish(domain.domainName(_masName), item);

				// Save to be able to unpublish later
				Set<DataHandle> pubs = this.bbPublications.get(domain);
				if (pubs == null) {
					pubs = new HashSet<DataHandle>();
					this.bbPublications.put(domain, pubs);
				}
				pubs.add(handle);

				return handle;
			} catch (BlackboardException exception) {
				throw new Failure("Problem publishing to BB: " + content, exception);
			}
		}

		/**
		 * Removes all handles published by this agent in the specified domain.
		 * 
		 * @param domain The domain to completely purge of handles.
		 * @throws Failure if an unpublishing operation failed.
		 */
		protected void unpublish(final AosBlackboardDomain domain) throws Failure {
			// Iterate over a copy, unpublishing removes handles from the set
			for (DataHandle handle : new ArrayList<DataHandle>(this.bbPublications.getOrDefault(domain, new HashSet<DataHandle>()))) {
				// Iterates over a copy, because unpublish(handle) removes the handle from this
				// same set.
				this.unpublish(handle);
			}
		}

		/**
		 * @param handle The data handle which was published previously.
		 * @throws Failure if the handle couldn't be unpublished.
		 */
		protected void unpublish(final DataHandle handle) throws Failure {
			try {
				this.bb.remove(handle);
				// The handle is removed from every domain's set, not only the one it was published
				// under.
				for (Set<DataHandle> pubs : this.bbPublications.values()) {
					pubs.remove(handle);
				}
			} catch (BlackboardException exception) {
				throw new Failure("Problem removing from Blackboard", exception);
			}
		}
	}
}

package nl.tudelft.simulation.agents.dsol;

import java.util.logging.Handler;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.factory.ActorSimulatorFactory;
import nl.tudelft.simulation.agents.random.RandomNumberGenerator;
import nl.tudelft.simulation.agents.random.generators.MersenneTwister;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.logger.handlers.EventLogHandler;

/**
 * Factory for the DSOL specific parts of an actor simulator: the simulator class, the replication, the experiment and
 * treatment settings, the random streams and the log record handler.
 */
public interface DSOLActorSimulatorFactory extends ActorSimulatorFactory
{
	/** eventlogger. */
	public static final Class<? extends Handler> DEFAULT_LOG_HANDLER_CLASS = EventLogHandler.class;

	/** The actual simulator implementation. */
	public static final Class<? extends DSOLActorDEVSSimulator> DEFAULT_SIMULATOR_CLASS =
			DSOLPacedDEVSSimulator.class;

	/* ***********************************************************************************************************************
	 * Fixed Values
	 *********************************************************************************************************************** */

	/** The default ExperimentAnalyst to utilize. */
	public static final String DEFAULT_EXPERIMENT_ANALYST =
			"Example Analyst Group";

	/** Description of the experiment. */
	public static final String DEFAULT_EXPERIMENT_DESCRIPTION = "Standard experiment";

	/** Time unit is the simulator's base time unit. */
	public static final DSOLTimeUnitRef DEFAULT_TREATMENT_TIMEUNIT =
			DSOLTimeUnitRef.valueOf(Simulator.BASE_TIME_UNIT);

	/** Treatment start time is set to zero on default. */
	public static final long DEFAULT_TREATMENT_STARTTIME = 0L;

	/** Warmup period of the experiment, assumed no warmup by default. */
	public static final double DEFAULT_TREATMENT_WARMUPPERIOD = 0d;

	/**
	 * The length of experiment in {@link Simulator#BASE_TIME_UNIT}; Double.MAX_VALUE to effectively
	 * emulate infinite simulation time.
	 */
	public static final double DEFAULT_TREATMENT_RUNLENGTH = Double.MAX_VALUE;

	/** The default stream seed, taken from the nano time. */
	public static final long DEFAULT_STREAM_SEED = System.nanoTime();

	/** The default stream class. */
	public static final Class<? extends RandomNumberGenerator> DEFAULT_STREAM_CLASS =
			MersenneTwister.class;

	/* ***********************************************************************************************************************
	 * Experiment Methods
	 *********************************************************************************************************************** */

	/**
	 * Obtain the class implementing the {@link DSOLActorDEVSSimulator} that will be used to operate a simulation.
	 * @return The simulator class to instantiate.
	 * @throws Failure When the simulator class can't be obtained.
	 */
	Class<? extends DSOLActorDEVSSimulator> getSimulatorClass() throws Failure;

	/**
	 * Obtain the replication for the supplied model.
	 * @param actorModel the model to obtain the replication for.
	 * @param availableAtTimeNSec the time the actor is available at, expressed as nano-seconds.
	 * @return The associated Replication to use for running the simulation.
	 * @throws Failure if the creation of the replication fails.
	 */
	Replication getReplication(ActorLogic<? extends DSOLActorSimulator> actorModel,
			long availableAtTimeNSec) throws Failure;

	/**
	 * Obtain the analyst of the experiment.
	 * @return The experiment analyst.
	 * @throws Failure When the value can't be obtained.
	 */
	String getExperimentAnalyst() throws Failure;

 /**
  * Obtain the description of the experiment.
  * @return The value of the simulation description.
  * @throws Failure When the value can't be obtained.
  */
	String getExperimentDescription() throws Failure;

	/* ***********************************************************************************************************************
	 * Treatment (Configuration) Methods
	 *********************************************************************************************************************** */

	/**
	 * Obtain a value for the treatment TimeUnit.
	 * @return The time unit reference to use for the simulation.
	 * @throws Failure When the value can't be obtained.
	 */
	TimeUnitInterface getTreatmentTimeUnit() throws Failure;

	/**
	 * Obtain a value for the treatment start time.
	 * @return The start time of the simulation.
	 */
	long getTreatmentStartTime();

	/**
	 * Obtain a value for the treatment warm-up period.
	 * @return The warm-up period of the simulation.
	 * @throws Failure When the value can't be obtained.
	 */
	double getTreatmentWarmupPeriod() throws Failure;

 /**
  * Obtain a value for the treatment run length.
  * @return The run length of the simulation.
  * @throws Failure When the value can't be obtained.
  */
	double getTreatmentRunLength() throws Failure;

	/* ***********************************************************************************************************************
	 * Replication Stream Methods
	 *********************************************************************************************************************** */

	/**
	 * Obtain the ids of the random streams of the replication.
	 * @return An array of Stream names to use during the simulation.
	 * @throws Failure When the value can't be obtained.
	 */
	String[] getReplicationStreamIDs() throws Failure;

	/**
	 * Obtain the random seed for the identified stream.
	 * @param streamName The name of the stream, one of {@link #getReplicationStreamIDs()}.
	 * @return The seed for the stream.
	 * @throws Failure When the value can't be obtained.
	 */
	long getReplicationStreamRandomSeed(final String streamName) throws Failure;

	/**
	 * Obtain the random number generator class for the identified stream.
	 * @param streamName The name of the stream, one of {@link #getReplicationStreamIDs()}.
	 * @return The Class implementing {@link RandomNumberGenerator} for the stream.
	 * @throws Failure When the value can't be obtained.
	 */
	Class<? extends RandomNumberGenerator> getReplicationStreamClass(String streamName) throws Failure;

	/* ***********************************************************************************************************************
	 * Log API Methods
	 *********************************************************************************************************************** */

	/**
	 * Pluggable Log Record Handler of choice.
	 * @return The {@link Handler} implementation class to use as an output filter of records.
	 * @throws Failure When the value can't be obtained.
	 */
	Class<? extends Handler> getLogRecordHandlerClass() throws Failure;
}

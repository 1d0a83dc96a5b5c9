/* Stand-in for the simulation library's worker thread (the real library is not available). */
package nl.tudelft.simulation.language.concurrent;

/**
 * A daemon thread, started on construction, that runs its job each time it is interrupted; an interrupt that comes
 * before it waits still counts.
 */
public class WorkerThread extends Thread
{
    private final Runnable job;

    /**
     * @param name the name of the thread
     * @param job the job to run on each interrupt
     */
    public WorkerThread(final String name, final Runnable job)
    {
        super(name);
        this.job = job;
        setDaemon(true);
        start();
    }

    @Override
    public void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(Long.MAX_VALUE);
            }
            catch (InterruptedException exception)
            {
                this.job.run();
            }
        }
    }
}

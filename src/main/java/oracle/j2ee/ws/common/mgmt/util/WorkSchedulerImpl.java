/*
 * A single shared instance, reached through getInstance, hands every schedule call to one
 * executor, so all scheduled work runs one item at a time and a slow item delays the others.
 */
package oracle.j2ee.ws.common.mgmt.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The work scheduler of the process: one daemon thread runs all the work.
 * A failing run is logged and does not stop later runs.
 */
public class WorkSchedulerImpl implements WorkScheduler {
  private static final Logger LOGGER = Logger.getLogger(WorkSchedulerImpl.class.getName());
  private static final WorkSchedulerImpl INSTANCE = new WorkSchedulerImpl();

  /**
   * A daemon thread does not keep the JVM alive when only scheduled work is left.
   */
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "wsmgmt-work-scheduler");
      thread.setDaemon(true);
      return thread;
    }
  });

  private WorkSchedulerImpl() {
  }

  public static WorkSchedulerImpl getInstance() {
    return INSTANCE;
  }

  /**
   * With a fixed delay, the next run starts one period after the previous run ends, so runs of the
   * same work never overlap: with a period of 5000 ms and a run taking 2000 ms, runs start 7000 ms
   * apart.
   */
  public ScheduledFuture<?> schedule(final Runnable work, long period) {
    return executor.scheduleWithFixedDelay(new Runnable() {
      public void run() {
        // The executor stops all later runs of a task that throws, so a RuntimeException is caught
        // and logged here to keep the work scheduled.
        try {
          work.run();
        } catch (RuntimeException e) {
          LOGGER.log(Level.WARNING, "scheduled management work failed", e);
        }
      }
    }, period, period, TimeUnit.MILLISECONDS);
  }
}

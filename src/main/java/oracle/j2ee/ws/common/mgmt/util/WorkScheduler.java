package oracle.j2ee.ws.common.mgmt.util;

import java.util.concurrent.ScheduledFuture;

/**
 * Runs background work of the management runtime periodically.
 */
public interface WorkScheduler {

  /** Runs the work every period (ms), the first time after one period; cancel the returned future to stop it. */
  ScheduledFuture<?> schedule(Runnable work, long period);
}

package oracle.j2ee.ws.common.reliability.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;

/**
 * A task that works on the messages of a reliability store, run again and
 * again (e.g. on a java.util.Timer).
 */
public abstract class ReliabilityBaseTask extends TimerTask {
  private final ReliabilityStore store;

  /** The delay between two runs (milliseconds) is the scheduler's to apply; the task does not keep it. */
  protected ReliabilityBaseTask(long delay, ReliabilityStore store) {
    this.store = store;
  }

  protected ReliabilityStore getStore() {
    return store;
  }

  /** The message holders in the order of their sequence numbers. */
  protected Iterator sortHolders(Enumeration holders) {
    // Drains the enumeration into a list so it can be sorted; the enumeration is used up.
    List<MessageHolder> sorted = new ArrayList<MessageHolder>();
    while (holders.hasMoreElements()) {
      sorted.add((MessageHolder) holders.nextElement());
    }
    // Collections.sort is stable, so holders with equal numbers keep their enumeration order.
    Collections.sort(sorted, new Comparator<MessageHolder>() {
      public int compare(MessageHolder a, MessageHolder b) {
        // Every holder must have a sequence number, as toLong is called on it.
        long x = a.getSequenceNumber().toLong();
        long y = b.getSequenceNumber().toLong();
        // Compares instead of subtracting, which can overflow for far-apart longs.
        return x < y ? -1 : (x == y ? 0 : 1);
      }
    });
    return sorted.iterator();
  }
}

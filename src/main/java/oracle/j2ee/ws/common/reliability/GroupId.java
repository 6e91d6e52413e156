package oracle.j2ee.ws.common.reliability;

import java.util.UUID;

/**
 * The id (a URI) of a group of messages sent reliably: a single message or
 * a sequence of numbered ones.
 */
public class GroupId {
  private final String id;

  /** A new, unique group id. */
  public GroupId() {
    // Random UUID text after "uuid:", so two calls never share an id in practice.
    id = "uuid:" + UUID.randomUUID();
  }

  /** The group id read from a message. */
  public GroupId(String id) {
    this.id = id;
  }

  /**
   * Groups are equal when their id text is; the id must not be null.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof GroupId && id.equals(((GroupId) o).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }
}

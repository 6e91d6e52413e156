package oracle.j2ee.ws.common.addressing.api;

/**
 * A wsa:RelatesTo header: the message id of the message this one relates to
 * (a reply relates to its request).
 */
public interface Relationship {
}

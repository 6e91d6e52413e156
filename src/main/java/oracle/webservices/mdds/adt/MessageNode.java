package oracle.webservices.mdds.adt;

/**
 * The value of a whole message: its parts by name.
 */
public interface MessageNode extends ComplexNode {
}

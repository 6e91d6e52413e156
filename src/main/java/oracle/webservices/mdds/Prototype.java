package oracle.webservices.mdds;

/**
 * Describes the shape of a value of a message (an XML schema type): atomic,
 * enumerated, complex (named parts) or an array. Test pages build their
 * forms and requests from it.
 */
public interface Prototype {
}

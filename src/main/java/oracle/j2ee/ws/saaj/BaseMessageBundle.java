package oracle.j2ee.ws.saaj;

/**
 * Base of the SAAJ layer's message bundles: the product's message bundle
 * base, whose static getString looks a message up by bundle class and key.
 */
public abstract class BaseMessageBundle extends oracle.j2ee.ws.common.resources.BaseMessageBundle {
}

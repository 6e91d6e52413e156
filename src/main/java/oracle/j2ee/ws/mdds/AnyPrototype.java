package oracle.j2ee.ws.mdds;

import oracle.webservices.mdds.Prototype;

/**
 * A value of any content (xsd:any or xsd:anyType): its value is XML text,
 * written as it stands.
 */
public class AnyPrototype implements Prototype {
}

/* Stand-in for OC4J's com.evermind.util.AttributeContainer: attributes that the OC4J server hands to its extensions. */
package com.evermind.util;

/** The attributes that the server hands to its extensions. */
public class AttributeContainer {
}

/* Stand-in for OC4J's com.evermind.util.AbstractDescribable: a deployment descriptor or module that can be described. */
package com.evermind.util;

/** A deployment descriptor or deployed module. */
public interface AbstractDescribable {
}

package oracle.webservices.annotations.async;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web service as asynchronous: requests are queued and the responses
 * are sent back to the client's reply-to address (WS-Addressing is on).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AsyncWebService {
}

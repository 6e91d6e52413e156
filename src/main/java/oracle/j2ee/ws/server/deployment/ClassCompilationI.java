/*
 * Describes a class to compile: its name, its source file, and whether its output goes to a WAR or
 * an EJB module.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;

public interface ClassCompilationI {
    File getSourceFile();

    String getName();

    void setSourceFile(File sourceFile);

    void setDestination(Destination destination);

    Destination getDestination();

    public static enum Destination {
        WAR,
        EJB;

        private Destination() {
        }
    }
}

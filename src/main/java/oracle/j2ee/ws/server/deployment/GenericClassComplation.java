/*
 * Holds the state of one class compilation: a name fixed at construction, plus a source file and a
 * destination that stay null until their setters are called.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;

public class GenericClassComplation implements ClassCompilationI
{
    private File         sourceFile;
    private String       name;
    private Destination  destination;

    /**
     * Only the name is set here; the source file and destination need their own setter calls.
     */
    public GenericClassComplation(String name)
    {
        this.name = name;
    }

    public File getSourceFile()
    {
        return sourceFile;
    }

    public String getName()
    {
        return name;
    }

    public void setSourceFile(File sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public void setDestination(Destination destination)
    {
        this.destination = destination;
    }

    public Destination getDestination()
    {
        return destination;
    }
}

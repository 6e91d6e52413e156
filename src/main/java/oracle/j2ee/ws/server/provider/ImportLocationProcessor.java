/*
 * Hooks for rewriting an import location before resolution and the resolved path afterwards.
 */
package oracle.j2ee.ws.server.provider;

public interface ImportLocationProcessor {
    public String preProcess(String importLocation);

    public String postProcess(String importPath, String currentSystemId, String originalSystemId, String importUri);
}

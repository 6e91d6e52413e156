package oracle.j2ee.ws.server.codegen;

import com.evermind.server.J2EEComponent;

import java.io.File;
import java.util.Collection;

import oracle.j2ee.ws.server.deployment.ServiceReferenceContainer;

/**
 * Generates the Java sources a module's web services need at deployment: the
 * ties of the services it provides and the stubs of the services it refers
 * to, as compilations the deployer compiles.
 */
public interface WebServiceArtifactGen {

  /** The directory under which the generation's temporary directories are made. */
  void setDestnRootDir(File destnDirRoot);

  /** The compilations of the generated sources, once generated. */
  Collection getCompilables();

  /** Generates the ties of the web services of a module, whose classes the class loader loads. */
  void generateCompilables(J2EEComponent module, String classPath, ClassLoader cl) throws Exception;

  /** Generates the stubs of the service references of a container that belongs to the module. */
  void generateCompilables(ServiceReferenceContainer container, String classPath, J2EEComponent module,
                           ClassLoader cl) throws Exception;
}

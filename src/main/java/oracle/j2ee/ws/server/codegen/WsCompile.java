package oracle.j2ee.ws.server.codegen;

import java.io.File;
import java.io.OutputStream;

import oracle.j2ee.ws.server.deployment.BaseWsCompile;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;

/**
 * The wscompile run of a deployment: server ties for a web service, or
 * client stubs for a service reference, whose model tells whether its WSDL
 * is partial.
 */
public class WsCompile extends BaseWsCompile {
  private ServiceReferenceDescriptor serviceRef;

  public WsCompile(OutputStream out, String program) {
    super(out, program);
  }

  /** Sets up the environment of the run, for client stubs or server ties as chosen with genClient/genServer. */
  public void createDeployEnvironment() {
    createDeployEnvironment(mode == MODE_CLIENT);
  }

  /** The service reference the client stubs are generated for. */
  public void setServiceRef(ServiceReferenceDescriptor serviceRef) {
    this.serviceRef = serviceRef;
  }

  /** The directory the sources are generated into. */
  public File getDestnDir() {
    return destDir;
  }

  @Override
  protected void doServicePostProcessing() {
    if (serviceRef != null) {
      ServiceReferenceDescriptorRuntime.setPartialWsdl(serviceRef, processor.getModel().isPartialWsdl());
    } else {
      super.doServicePostProcessing();
    }
  }
}

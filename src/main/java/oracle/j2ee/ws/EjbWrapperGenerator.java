package oracle.j2ee.ws;

/**
 * Generates the wrapper of a session bean: the remote interface is the
 * inspected class and the home interface creates the target.
 */
public class EjbWrapperGenerator extends JavaWrapperGenerator {
  private final String homeInterfaceName;

  public EjbWrapperGenerator(String builderClassName, String remoteInterfaceName,
                             String homeInterfaceName, String generatedClassName) {
    // The remote interface is passed as the inspected class, with null as the third argument.
    super(builderClassName, remoteInterfaceName, null, generatedClassName);
    this.homeInterfaceName = homeInterfaceName;
  }

  public String homeInterfaceName() {
    return homeInterfaceName;
  }
}

/*
 * Configures the RPC Java web service for stateless wrappers. The generator is given the
 * StatelessJavaClassBuilder class name, and SingleThreadModel makes the servlet container run an
 * instance's service calls one thread at a time.
 */
package oracle.j2ee.ws;

import javax.servlet.SingleThreadModel;

/** Class to implement stateless RPC based Java Web Services
 */
public class StatelessJavaRpcWebService extends JavaRpcWebService
  implements SingleThreadModel{
    
  /**
   * Fully qualified builder name passed to JavaWrapperGenerator. StatelessJavaDocWebService reads
   * it too, so moving or renaming that builder class means changing this string.
   */
  static final String STATELESS_BUILDER_CLASS  = "oracle.j2ee.ws.StatelessJavaClassBuilder"; 
  protected JavaWrapperGenerator getGenerator() {
    return new JavaWrapperGenerator(STATELESS_BUILDER_CLASS,
                                    interfaceName,className,getWrapperClassName());
  }
  
  protected String getTempDirSuffix() {
    return "__java_stateless_rpc";
  }
  
  protected String wrapperSuffix() {
    return "StatelessWrapper";
  }
}

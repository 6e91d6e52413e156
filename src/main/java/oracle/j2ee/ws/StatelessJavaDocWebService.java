/*
 * Configures a JavaDocWebService subclass for stateless wrappers. It reuses
 * StatelessJavaRpcWebService's builder class name and supplies its own temp-directory and wrapper
 * suffixes.
 */
package oracle.j2ee.ws;

public class StatelessJavaDocWebService extends JavaDocWebService{
  protected String getTempDirSuffix(){
    return "__java_stateless_doc";
  }
  protected JavaWrapperGenerator getGenerator() {
    return new JavaWrapperGenerator(StatelessJavaRpcWebService.STATELESS_BUILDER_CLASS,
                                    interfaceName,className,getWrapperClassName());
  }
  
  protected String wrapperSuffix() {
    return "StatelessWrapper";
  }
}

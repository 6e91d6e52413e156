/*
 * Holds the compilation context and endpoint for an endpoint tie class. The two-argument
 * constructor names the class from the unqualified service endpoint interface,
 * "_WebServiceEndpointTie" and the next shared ID; for example, interface p.Echo with ID 3 gives
 * Echo_WebServiceEndpointTie3. compile does nothing, and cleanSource empties the inherited source
 * buffer.
 */
package oracle.j2ee.ws.server.codegen;

import com.evermind.compiler.CompilationException;
import com.evermind.server.ejb.compilation.Compilation;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class EndpointTieCompilation extends ClassCompilation {

   //// fields

   public Compilation compilation;
   public WebService webService;
   public WebServiceEndpoint endpoint;

   //// methods


   public EndpointTieCompilation(String className)
      throws CompilationException {

      super(className);
   }

   public EndpointTieCompilation(Compilation compilation,
                                 WebServiceEndpoint endpoint)
      throws CompilationException {

      super("WebServiceEndpointTie", endpoint.getServiceEndpointInterface());
      this.compilation = compilation;
      this.endpoint = endpoint;
   }

   public void cleanSource() {
      source.reset();
   }

   public void compile() throws CompilationException {
   }

}

/*
 * Builds, as a syntax tree rather than text, a wrapper class for a stateless session EJB whose
 * generated init() throws ServletException. The two private helpers read the home and remote
 * interface names from the code-generation context. build runs the inherited builder and then adds
 * a private field named target, typed by the remote interface. buildInitMethod produces a
 * protected init() that reads a JNDI name from a servlet init parameter, resolves the home under
 * java:comp/env and fills target by calling create() on it. Each failure inside the generated
 * init() is rethrown as a ServletException that keeps the original exception as its cause.
 */
package oracle.j2ee.ws;

import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.AddExpression;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ConditionalExpression;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;

/**
 * Extends DispatchClassBuilder and relies on its classDefinition, env, environment() and context()
 * members. This subclass adds only the EJB-specific target field and init method. It declares no
 * fields of its own, so each helper works the interface names out again from context() every time
 * it is called.
 */
public class StatelessEjbBuilder extends DispatchClassBuilder{
  
  /**
   * Protected and empty, so only this package or subclasses can create instances. Everything the
   * builder needs comes from inherited state that build and context() read later.
   */
  protected StatelessEjbBuilder(){
  }
  
  /**
   * Gives the home interface name, which the generated body uses twice: as the declared type of
   * the local variable home, and as the cast applied to the JNDI lookup result.
   */
  private Identifier buildHomeInterfaceName() {
    // context() is cast to EjbWrapperGenerator, so calling this with a context of any other type
    // throws ClassCastException before any tree node is built. The local pkg holds exactly what
    // homeInterfaceName() returns.
    String pkg = (( EjbWrapperGenerator )context()).homeInterfaceName();
    // Concatenating with an empty string turns a null name into the text null, so a missing home
    // name gives an Identifier spelled null instead of a NullPointerException. A non-null string
    // passes through unchanged; for example, FooHome becomes the identifier FooHome.
    Identifier home = Identifier.lookup(""+pkg);
    return home;
  }
  
  /**
   * Gives the remote interface name, which types the target field and so also fixes what the
   * generated home.create() result must be assignable to.
   */
  private Identifier buildRemoteInterfaceName() {
    // Unlike the home helper, this casts context() to JavaWrapperGenerator and reads
    // sourceInterface(), so one context object must pass both casts for this builder to produce
    // both the field and the init method.
    String pkg = (( JavaWrapperGenerator )context()).sourceInterface();
    // Same empty-string concatenation as for the home name: null becomes the text null, and any
    // other string is looked up unchanged.
    Identifier remote = Identifier.lookup(""+pkg);
    return remote;
  }
  
  /**
   * Called with the generation driver and returns the finished class definition as a Syntax node.
   * A JasperGenerationError from the inherited build propagates unchanged, because nothing here
   * catches it.
   */
  public Syntax build ( CodeGenerationDriver driver )throws JasperGenerationError{
    
    // The inherited build runs first with the same driver. The target field below is added to
    // classDefinition only after it returns, and only if it returns normally.
    super.build( driver );
    // Attaches the field from buildTargetVariable, worked out at this moment from the current
    // context, using the environment from the inherited environment() method.
    classDefinition.add( environment(), buildTargetVariable());
    // Returns the same classDefinition object that was just extended, holding whatever it already
    // had plus target.
    return classDefinition;
  }
  
  /**
   * Describes the field that holds the EJB reference: private, named target, typed by the remote
   * interface and with no initializer. In the generated class it therefore holds null until init()
   * assigns the result of home.create().
   */
  protected FieldDefinition buildTargetVariable(){
    // Worked out again on each call, so the field type follows the context's current
    // sourceInterface() value.
    Identifier remoteInterfaceName = buildRemoteInterfaceName();
    // Type.tClass wraps the name as a class type, so for a remote name FooRemote the generated
    // declaration is private FooRemote target. The SourceField gets 0 where buildInitMethod passes
    // env, and null in the three trailing slots where buildInitMethod passes argument names,
    // thrown exceptions and the body, so this definition has none of those.
    Type remoteInterfaceType = Type.tClass( remoteInterfaceName );
    // modifier 2: private
    FieldDefinition field = new SourceField( 0, null, null, 2,
                                             remoteInterfaceType, Identifier.lookup("target"), null, null, null);
    // The definition is not yet attached to anything; build adds it to classDefinition.
    return field;
    
  }
  
  
  /**
   * Returns a SourceField for a protected void init() with no parameters that declares throws
   * javax.servlet.ServletException; V is the JVM descriptor for void. The body is a compound
   * statement of six statements, matching the StatementStack capacity of 6. The order matters
   * because each step reads what an earlier one declared: jndiName feeds the null check and
   * envName, envName feeds the lookup, and home, declared before the first try, is read by the
   * second try. A ServletException from any step leaves target unassigned.
   */
  protected FieldDefinition buildInitMethod(){
    // The remote interface name types the target field that the last generated statement assigns.
    // home.create() is assigned to target without a cast, so the generated source compiles only if
    // create() on the home interface returns a type assignable to this remote interface. Any
    // Exception from that call is rethrown as javax.servlet.ServletException with the message
    // Cannot create instance: followed by e.toString(), and with e as the second constructor
    // argument. This includes a NullPointerException when the lookup returned null, since casting
    // null succeeds.
    Identifier remoteInterfaceName = buildRemoteInterfaceName();
    Type remoteInterfaceType = Type.tClass( remoteInterfaceName );
    
    // home is declared in its own statement before the first try block, because a variable
    // declared inside that block would not be visible to the second try that calls create(). The
    // first catch handles only NamingException. For jndiName ejb/Foo its message is Unable to
    // lookup EJB Home: ejb/Foo : followed by e.toString(); it reports jndiName, not envName, and
    // passes e as the cause.
    Identifier homeInterfaceName = buildHomeInterfaceName();
    // Wrapped as a class type the same way as the remote name. In the body below, the conditional
    // gives the same envName whether or not the parameter starts with a slash: ejb/Foo takes the
    // else branch and /ejb/Foo the then branch, and both produce java:comp/env/ejb/Foo. The
    // generated code writes config, InitialContext, NamingException and, except in the last
    // handler, ServletException as short names, so they must resolve wherever the generated class
    // is compiled.
    Type homeInterfaceType = Type.tClass( homeInterfaceName );
    
    // modifier 4: protected
    return new SourceField(env, null, null,
                           4,
                           Type.tMethod( Type.tType("V"),  new TypeStack( 0 ).toArray() ),
                           Identifier.lookup("init"),
                           new IdentifierStack( 0 ).toArray(),
                           new IdentifierStack( 1
                                                ).push( Identifier.lookup(
                                                                          Identifier.lookup(
                                                                                            Identifier.lookup( "javax" ),
                                                                                            Identifier.lookup( "servlet" )
                                                                                            ),
                                                                          Identifier.lookup( "ServletException" )
                                                                              )
                             )
                             .toArray(), // ServletException
                             
                             new CompoundStatement(0,
                                                   new StatementStack( 6
                                                       // decl String jndiName
                                                       ).push( new DeclarationStatement( 0, 0,
                                                                                            new IdentifierExpression(0,Identifier.lookup("String")),
                                                                                            new ExpressionStack( 1
                                                                                                                 //  jndiName = config.getInitParameter(SessionBeanRpcWebService.JNDI_NAME_PROP)
                                                                                                  ).push( new AssignExpression( 0,
                                                                                                                                new IdentifierExpression( 0, Identifier.lookup("jndiName")),
                                                                                                                                new MethodExpression( 0,
                                                                                                                                                      new IdentifierExpression( 0, Identifier.lookup( "config")),
                                                                                                                                                      Identifier.lookup("getInitParameter"),
                                                                                                                                                      new ExpressionStack( 1
                                                                                                                                                                           ).push( new FieldExpression( 0,
                                                                                                                                                                                                        new IdentifierExpression( 0, Identifier.lookup("SessionBeanRpcWebService")),
                                                                                                                                                                                                        Identifier.lookup("JNDI_NAME_PROP")
                                                                                                                                                                                                            )
                                                                                                                                                                                 ).toArray()
                                                                                                                                                      )
                                                                                                        )
                                                                                            ).toArray()
                                                                             )
                                             )
                                             // if ( jndiName == null)
                                             // throw new ServletException("JNDI Name of EJB not provided!")
                                             .push( new IfStatement( 0, new EqualExpression( 0,
                                                                                             new IdentifierExpression( 0, Identifier.lookup("jndiName")),
                                                                                             new NullExpression( 0 ) // null
                                                                                             ), // test
                                                                                             new ThrowStatement( 0,
                                                                                                                 new NewInstanceExpression( 0,
                                                                                                                                            new IdentifierExpression( 0,
                                                                                                                                                                      Identifier.lookup( "ServletException" )
                                                                                                                                                                      ), // class
                                                                                                                                            // args
                                                                                                                                            new ExpressionStack( 1
                                                                                                                                                                 ).push(
                                                                                                                                                                        new StringExpression( 0, "JNDI Name of EJB not provided!" )
                                                                                                                                                                        ).toArray()
                                                                                                      )
                                                                                             ), // then
                                                                                             null
                                                                                                 )
                                                                )
                                                                // String envName = jndiName.startsWith("/") ? "java:comp/env" + jndiName : "java:comp/env/" + jndiName
                                                                .push( new DeclarationStatement( 0, 0,
                                                                                                 new IdentifierExpression( 0, Identifier.lookup("String")),
                                                                                                 new ExpressionStack( 1
                                                                                                                      ).push(
                                                                                                                             new AssignExpression( 0,
                                                                                                                                                   new IdentifierExpression( 0, Identifier.lookup("envName")),
                                                                                                                                                   new ConditionalExpression( 0,
                                                                                                                                                                              new MethodExpression( 0,
                                                                                                                                                                                                    new IdentifierExpression( 0, Identifier.lookup( "jndiName")),
                                                                                                                                                                                                    Identifier.lookup( "startsWith"),
                                                                                                                                                                                                    new ExpressionStack( 1 ).push( new StringExpression( 0, "/" )
                                                                                                                                                                                                                                   ).toArray()
                                                                                                                                                                                                    ), // test
                                                                                                                                                                              
                                                                                                                                                                              new AddExpression( 0, 
                                                                                                                                                                                                 new StringExpression( 0, "java:comp/env" ),
                                                                                                                                                                                                 new IdentifierExpression( 0, Identifier.lookup("jndiName"))
                                                                                                                                                                                                     ), // ?
                                                                                                                                                                              
                                                                                                                                                                              new AddExpression( 0, 
                                                                                                                                                                                                 new StringExpression( 0, "java:comp/env/" ),
                                                                                                                                                                                                 new IdentifierExpression( 0, Identifier.lookup("jndiName"))
                                                                                                                                                                                                     ) // else
                                                                                                                                                                                  )
                                                                                                                                                   )
                                                                                                                             ).toArray()
                                                                                                      )
                                                                                     )
                                                                                     // XxxHome home = null
                                                                                     .push( new DeclarationStatement( 0, 0,
                                                                                                                      new IdentifierExpression( 0, homeInterfaceName),
                                                                                                                      new ExpressionStack( 1
                                                                                                                                           ).push( new AssignExpression( 0,
                                                                                                                                                                         new IdentifierExpression( 0, Identifier.lookup("home")),
                                                                                                                                                                         new NullExpression( 0 ) // null
                                                                                                                                                                             )
                                                                                                                                                   ).toArray() // home = null
                                                                                                                          )
                                                                                                   )
                                                                                                   // try { home = (XxxHome)(new InitialContext().lookup(envName)) } 
                                                                                                   .push( new TryStatement( 0,
                                                                                                                            new CompoundStatement( 0,
                                                                                                                                                   new StatementStack( 1
                                                                                                                                                                       ).push( new ExpressionStatement( 0,
                                                                                                                                                                                                        new AssignExpression( 0,
                                                                                                                                                                                                                              new IdentifierExpression( 0, Identifier.lookup("home")),
                                                                                                                                                                                                                              new CastExpression( 0,
                                                                                                                                                                                                                                                  new IdentifierExpression( 0, homeInterfaceName),
                                                                                                                                                                                                                                                  new MethodExpression( 0,
                                                                                                                                                                                                                                                                        new NewInstanceExpression( 0,
                                                                                                                                                                                                                                                                                                   new IdentifierExpression ( 0, Identifier.lookup("InitialContext")), // construct class
                                                                                                                                                                                                                                                                                                   new ExpressionStack( 0 ).toArray() // no args
                                                                                                                                                                                                                                                                                                   ),
                                                                                                                                                                                                                                                                        Identifier.lookup("lookup"), // method
                                                                                                                                                                                                                                                                        new ExpressionStack( 1
                                                                                                                                                                                                                                                                                             ).push( new IdentifierExpression( 0, Identifier.lookup("envName"))).toArray() // args
                                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                  )
                                                                                                                                                                                                                              )
                                                                                                                                                                                                        )
                                                                                                                                                                           ).toArray()
                                                                                                                                                   ),
                                                                                                                            
                                                                                                                            // catch (NamingException e)
                                                                                                                            new StatementStack( 1
                                                                                                                                                ).push( new CatchStatement( 0,
                                                                                                                                                                            new IdentifierExpression(0,Identifier.lookup("NamingException")), // type
                                                                                                                                                                            Identifier.lookup("e"), // name
                                                                                                                                                                            new CompoundStatement( 0,
                                                                                                                                                                                                   new StatementStack( 1
                                                                                                                                                                                                                       // throw new ServletException("Unable to lookup EJB Home: "+jndiName+" : "+e.toString(), e);
                                                                                                                                                                                                                       ).push( new ThrowStatement( 0,
                                                                                                                                                                                                                                                   new NewInstanceExpression( 0,
                                                                                                                                                                                                                                                                              new IdentifierExpression( 0, Identifier.lookup( "ServletException")),
                                                                                                                                                                                                                                                                              new ExpressionStack( 2
                                                                                                                                                                                                                                                                                                   ).push( new AddExpression( 0,
                                                                                                                                                                                                                                                                                                                              new AddExpression( 0,
                                                                                                                                                                                                                                                                                                                                                 new AddExpression( 0,
                                                                                                                                                                                                                                                                                                                                                                    new StringExpression( 0, "Unable to lookup EJB Home: " ),
                                                                                                                                                                                                                                                                                                                                                                    new IdentifierExpression( 0, Identifier.lookup( "jndiName"))
                                                                                                                                                                                                                                                                                                                                                                    ), // end left
                                                                                                                                                                                                                                                                                                                                                 new StringExpression(0," : ")
                                                                                                                                                                                                                                                                                                                                                 ), // end right
                                                                                                                                                                                                                                                                                                                              
                                                                                                                                                                                                                                                                                                                              new MethodExpression( 0,
                                                                                                                                                                                                                                                                                                                                                    new IdentifierExpression( 0, Identifier.lookup("e")),
                                                                                                                                                                                                                                                                                                                                                    Identifier.lookup("toString"),
                                                                                                                                                                                                                                                                                                                                                    new ExpressionStack( 0 ).toArray() //no args
                                                                                                                                                                                                                                                                                                                                                    ) // right side
                                                                                                                                                                                                                                                                                                                              )
                                                                                                                                                                                                                                                                   ).push( new IdentifierExpression( 0, Identifier.lookup("e")) ).toArray() // args
                                                                                                                                                                                                                                                                                         )
                                                                                                                                                                                                                                                   )
                                                                                                                                                                                                                       ).toArray()
                                                                                                                                                                                                   )
                                                                                                                                                                            )
                                                                                                                                                ).toArray()
                                                                                                                            )
                                                                                                   )
                                                                                                 // try target = (home.create())
                                                                                                 .push( new TryStatement( 0,
                                                                                                                          new CompoundStatement( 0,
                                                                                                                                                 new StatementStack( 1
                                                                                                                                                         ).push( new ExpressionStatement( 0,
                                                                                                                                                                                          new AssignExpression ( 0,
                                                                                                                                                                                                                 new IdentifierExpression( 0, Identifier.lookup("target")),
                                                                                                                                                                                                                 new MethodExpression( 0,
                                                                                                                                                                                                                                       new IdentifierExpression( 0, Identifier.lookup("home")),
                                                                                                                                                                                                                                       Identifier.lookup("create"),
                                                                                                                                                                                                                                       new ExpressionStack( 0
                                                                                                                                                                                                                                                            ).toArray()
                                                                                                                                                                                                                                       )
                                                                                                                                                                                                                 )
                                                                                                                                                                                          )
                                                                                                                                                         ).toArray()
                                                                                                                                                 ),
                                                                                                                          
                                                                                                                          // catch ( Exception e )
                                                                                                                          new StatementStack( 1
                                                                                                                                              ).push( new CatchStatement( 0,
                                                                                                                                                                          new IdentifierExpression( 0, Identifier.lookup("Exception")),
                                                                                                                                                                          Identifier.lookup("e"),
                                                                                                                                                                          new CompoundStatement( 0,
                                                                                                                                                                                                 new StatementStack( 1
                                                                                                                                                                                                                     // throw new javax.servlet.ServletException("Cannot create instance: " + e.toString(), e);
                                                                                                                                                                                                                     ).push( new ThrowStatement ( 0,
                                                                                                                                                                                                                                                 new NewInstanceExpression( 0,
                                                                                                                                                                                                                                                                            new FieldExpression( 0,
                                                                                                                                                                                                                                                                                                 new FieldExpression( 0,
                                                                                                                                                                                                                                                                                                                      new IdentifierExpression( 0, Identifier.lookup( "javax")),
                                                                                                                                                                                                                                                                                                                      Identifier.lookup("servlet")
                                                                                                                                                                                                                                                                                                                      ),
                                                                                                                                                                                                                                                                                                 Identifier.lookup( "ServletException" )
                                                                                                                                                                                                                                                                                                 ),
                                                                                                                                                                                                                                                                            new ExpressionStack( 2
                                                                                                                                                                                                                                                                                                 ).push( new AddExpression( 0,
                                                                                                                                                                                                                                                                                                                            new StringExpression( 0, "Cannot create instance: " ),
                                                                                                                                                                                                                                                                                                                            new MethodExpression( 0,
                                                                                                                                                                                                                                                                                                                                                  new IdentifierExpression( 0, Identifier.lookup("e")),
                                                                                                                                                                                                                                                                                                                                                  Identifier.lookup("toString"),
                                                                                                                                                                                                                                                                                                                                                  new ExpressionStack( 0
                                                                                                                                                                                                                                                                                                                                                                       ).toArray() // no args
                                                                                                                                                                                                                                                                                                                                                  )
                                                                                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                                                                 ).push( new IdentifierExpression( 0, Identifier.lookup( "e")) ).toArray() // args
                                                                                                                                                                                                                                                                                       )
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                     ).toArray()
                                                                                                                                                                                                 )
                                                                                                                                                                          )
                                                                                                                                              ).toArray()
                                                                                                                          )
                                                                                                )
                                                                 .toArray()
                                                                 )
                             );
  }
}

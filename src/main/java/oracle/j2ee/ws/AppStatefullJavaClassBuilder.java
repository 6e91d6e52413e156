/*
 * Generates, as a syntax tree, a getTarget(SOAPContext) method that keeps one instance of the
 * generated class per servlet context. The builder reads env and buildClassName from its
 * superclass StatefullJavaClassBuilder and returns the method as a SourceField. In the generated
 * code, the SOAP request context yields the HttpServlet, whose ServletContext holds the instance
 * under TARGET_ATTRIBUTE. The first call creates the instance with the no-argument constructor and
 * stores it, and later calls return the stored one. A failure to construct the instance surfaces
 * as a javax.servlet.ServletException that wraps the cause.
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
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;

/**
 * Represents the javac AST of an application specific (i.e., stateful) java class.
 */
public class AppStatefullJavaClassBuilder extends StatefullJavaClassBuilder { 
  /**
   * Has no setup of its own, so everything this builder reads comes from its superclass. Being
   * protected, it can be created only by subclasses or by classes in this package.
   */
  protected AppStatefullJavaClassBuilder() {
    // Do nothing...
  }

  /**
   * Builds getTarget(SOAPContext), which looks up the target instance in the
   * servlet context and creates and stores it there when it is missing.
   */
  protected FieldDefinition buildGetTargetMethod() {
    // The same class name is used four times in the generated code: as the return type, as the
    // declared type of the local target, in the cast of the attribute value, and in the new
    // expression. The generated class therefore needs a no-argument constructor that the generated
    // code can reach.
    Identifier className = buildClassName();
    // Type.tClass turns the identifier into a class type, which serves only as the return type of
    // the Type.tMethod signature; that signature's single parameter type is
    // org.apache.soap.rpc.SOAPContext.
    Type classType = Type.tClass(className);
    // Written out with T for className, the body is: ServletContext context =
    // (ServletContext)((HttpServlet)reqCtx.getProperty(org.apache.soap.Constants.BAG_HTTPSERVLET)).getServletContext();
    // T target = (T)context.getAttribute(TARGET_ATTRIBUTE); if (target == null) { try { target =
    // new T(); } catch (Exception e) { throw new javax.servlet.ServletException("Cannot create
    // instance: " + e.toString(), e); } context.setAttribute(TARGET_ATTRIBUTE, target); } return
    // target;. ServletContext, HttpServlet and TARGET_ATTRIBUTE appear by simple name, so they
    // must resolve in the class that receives this method.
    return new SourceField(
      env,           // Environment
      null,         // SourceClass
      null,         // uplevel
      4,            // modifiers
      Type.tMethod(
        classType,
        new TypeStack(1).push(
          Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("org"), Identifier.lookup("apache")), Identifier.lookup("soap")), Identifier.lookup("rpc")), Identifier.lookup("SOAPContext")))
        ).toArray()
      ),            // Type
      Identifier.lookup("getTarget"),      // Identifier
      new IdentifierStack(1).push(
        Identifier.lookup("reqCtx")
      ).toArray(),  // argNames
      new IdentifierStack(1).push(
        Identifier.lookup(Identifier.lookup(Identifier.lookup("javax"), Identifier.lookup("servlet")), Identifier.lookup("ServletException"))
      ).toArray(),  // throwsTypes
      new CompoundStatement(
        0,                                                    // where
        new StatementStack(4).push(
          new DeclarationStatement(
            0,                                                      // where
            0,                                                      // modifiers
            new IdentifierExpression(
              0,                                                        // where
              Identifier.lookup("ServletContext")                       // id
            ),

            new ExpressionStack(1).push(
              new AssignExpression(
                0,                          // where
                new IdentifierExpression(                    // lhs
                  0,                                              // where
                  Identifier.lookup("context")                     // id
                ),
                new CastExpression(                          // rhs
                  0,                                              // where
                  new IdentifierExpression(                      // casttype
                    0,                                                // where
                    Identifier.lookup("ServletContext")                  // id
                  ),
                  new MethodExpression(                          // expr
                    0,                                                // where
                    new ExprExpression(                              // target
                      0,                                                  // where
                      new CastExpression(                              // expr
                        0,                                                    // where
                        new IdentifierExpression(                            // casttype
                          0,                                                      // where
                          Identifier.lookup("HttpServlet")                         // id
                        ),
                        new MethodExpression(
                          0, // where
                          new IdentifierExpression(
                            0, // where
                            Identifier.lookup("reqCtx") // id
                          ),
                          Identifier.lookup("getProperty"),       // id
                          new ExpressionStack(1).push(
                            new FieldExpression(
                              0, // where
                              new FieldExpression(
                                0, // where
                                new FieldExpression(
                                  0, // where
                                  new FieldExpression(
                                    0, // where
                                    new IdentifierExpression(
                                      0, // where
                                      Identifier.lookup("org") // id
                                    ),
                                    Identifier.lookup("apache")         // id
                                  ),
                                  Identifier.lookup("soap")        // id
                                ),
                                Identifier.lookup("Constants") // id
                              ),   
                              Identifier.lookup("BAG_HTTPSERVLET") // id
                            )).toArray()
                        )                          
                      )
                    ),                                                   
                    Identifier.lookup("getServletContext"),              
                    new ExpressionStack(0).toArray()            
                  )                                                   
                )
              )
            ).toArray()
          )                                                           
        ).push(                                                      
          new DeclarationStatement(
            0,                                                      // where
            0,                                                      // modifiers
            new IdentifierExpression(
              0,                                                        // where
              className                       // id
            ),

            new ExpressionStack(1).push(
              new AssignExpression(
                0,                          // where
                new IdentifierExpression(                    // lhs
                  0,                                              // where
                  Identifier.lookup("target")                     // id
                ),
                new CastExpression(                          // rhs
                  0,                                              // where
                  new IdentifierExpression(                      // casttype
                    0,                                                // where
                    className                  // id
                  ),
                  new MethodExpression(                          // expr
                    0,                                                // where
                    new IdentifierExpression(                              // target
                      0,                                                  // where
                      Identifier.lookup("context") // id
                    ),
                      Identifier.lookup("getAttribute"),              
                      new ExpressionStack(1).push(
                        new IdentifierExpression(
                          0,                                                        // where
                          Identifier.lookup("TARGET_ATTRIBUTE")                       // id
                        )
                      ).toArray()            
                    )                                                  
                )
              )
            ).toArray()
          )                                                           
        ).push(
          new IfStatement(
            0, // where
            new EqualExpression(
              0, // where
              new IdentifierExpression(
                0, // where
                Identifier.lookup("target") // id
              ),
              new NullExpression(0) // where
            ), // condition
            new CompoundStatement(
              0, // where
              new StatementStack(2).push(
                new TryStatement(
                  0,
                  new CompoundStatement(
                    0, // where
                    new StatementStack(1).push(
                      new ExpressionStatement(
                        0, // where
                        new AssignExpression(
                          0, // where
                          new IdentifierExpression(
                            0, // where
                            Identifier.lookup("target") // id
                          ),
                          new NewInstanceExpression(
                            0, // where
                            new IdentifierExpression(
                              0, // where
                              className // id
                            ),
                            new ExpressionStack(0).toArray()
                          ) // expression
                        ) // expression
                      ) // stat
                    ).toArray() // stats
                  ),
                  new StatementStack(1).push(
                    new CatchStatement(
                      0, // where
                      new IdentifierExpression(
                        0, // where
                        Identifier.lookup("Exception") // id
                      ),
                      Identifier.lookup("e"), // id
                      new CompoundStatement(
                        0,
                        new StatementStack(1).push(
                          new ThrowStatement(
                                                     0,
                            new NewInstanceExpression(
                              0, // where
                              new FieldExpression(
                                0, // where
                                new FieldExpression(
                                  0, // where
                                  new IdentifierExpression(
                                    0, // where
                                    Identifier.lookup("javax") // id
                                  ),
                                  Identifier.lookup("servlet")        // id
                                ),
                                Identifier.lookup("ServletException") // id
                              ),
                              new ExpressionStack(2).push(
                                new AddExpression(
                                  0, // where
                                  new StringExpression(
                                    0, // where
                                    "Cannot create instance: "
                                  ),
                                  new MethodExpression(
                                    0, // where
                                    new IdentifierExpression(
                                      0, // where
                                      Identifier.lookup("e")
                                    ),
                                    Identifier.lookup("toString"), // id
                                    new ExpressionStack(0).toArray()                          
                                  )
                                )                          
                              ).push(
                                new IdentifierExpression(
                                  0,                                                        // where
                                  Identifier.lookup("e")                       // id
                                )                                          
                              ).toArray()                                  
                            )                                          // expression
                          )                                            // stat
                        ).toArray()                                    // stats
                      )                                                // stats
                    )                                                  // catchStatement
                  ).toArray()                                          // catchStatements
                )
              ).push(
                new ExpressionStatement( // stat
                  0, // where
                  new MethodExpression(
                    0, // where
                    new IdentifierExpression(
                      0, // where
                      Identifier.lookup("context") // id
                    ),
                    Identifier.lookup("setAttribute"), // id
                      new ExpressionStack(2).push(
                        new IdentifierExpression(
                          0,                                                        // where
                          Identifier.lookup("TARGET_ATTRIBUTE")                       // id
                        )   
                      ).push(
                        new IdentifierExpression(
                          0,                                                        // where
                          Identifier.lookup("target")                       // id
                        )   
                      ).toArray()
                  ) //expression
                )
              ).toArray() // stats
            ), // ifTrue
            null // ifFalse
          ) // statement
        ).push(
          new ReturnStatement(
            0, // where
            new IdentifierExpression(
              0, // where
              Identifier.lookup("target") // id
            ) // expr
          ) // stat
        ).toArray() // stats
      ) // CompoundStatement
    );
  } // buildGetTargetMethod
}

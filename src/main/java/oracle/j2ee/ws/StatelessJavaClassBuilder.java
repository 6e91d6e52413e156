/*
 * Builds the syntax tree for a wrapper class around a plain Java class. The wrapper has a private
 * field target typed by the source class and a protected init() that fills it through the class's
 * no-argument constructor. buildClassName reads the class name from the context, build adds the
 * target field to the inherited class definition, and buildInitMethod returns the init definition.
 * Any exception from the constructor reaches the caller of init() as
 * javax.servlet.ServletException carrying the original exception.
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
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;

/**
 * Built the same way as StatelessEjbBuilder, but target is a direct instance of the source class
 * rather than an object obtained through JNDI and a home interface. No init parameters or naming
 * lookups appear in its generated code.
 */
public class StatelessJavaClassBuilder extends DispatchClassBuilder{
  
  /**
   * Protected and empty, so only this package or subclasses can create instances. All working
   * state is inherited.
   */
  protected StatelessJavaClassBuilder(){
  }
  
  /**
   * The field type and the class constructed in init() both come from this one name, so for a
   * given context they always agree.
   */
  private Identifier buildClassName() {
    // Requires context() to be a JavaWrapperGenerator; any other context throws
    // ClassCastException. The value is getSourceClassName(), not sourceInterface(), so target is
    // typed by the implementation class itself.
    String pkg = (( JavaWrapperGenerator )context()).getSourceClassName();
    // A null class name becomes the identifier text null through the empty-string concatenation;
    // any other string is passed to lookup unchanged.
    Identifier clsName = Identifier.lookup(""+pkg);
    return clsName;
  }

  /**
   * Returns the inherited classDefinition after adding target. A JasperGenerationError from the
   * inherited build propagates, and in that case no field is added.
   */
  public Syntax build ( CodeGenerationDriver driver ) throws JasperGenerationError{
    
    // Runs the inherited build with the same driver before this class adds anything.
    super.build( driver );
    // Adds the field built from the current context, using the inherited environment().
    classDefinition.add( environment(), buildTargetVariable());
    return classDefinition;
  }
 
  /**
   * Describes a private field of the source class type with no initializer. For a source class Foo
   * it generates private Foo target, which holds null until init() succeeds.
   */
  protected FieldDefinition buildTargetVariable(){
    // Worked out again on each call from the context.
    Identifier className = buildClassName();
    // The three trailing nulls leave the field with no argument names, thrown exceptions or body,
    // unlike the init definition below.
    Type clsType = Type.tClass( className );
    // modifier 2: private
    FieldDefinition field = new SourceField( 0, null, null, 2,
                                             clsType, Identifier.lookup("target"), null, null, null );
    // The definition is not yet attached; build adds it to classDefinition.
    return field;
    
  }
   
  /**
   * Returns a protected void init() with no parameters that declares throws
   * javax.servlet.ServletException. Its body is a single try statement, matching the
   * StatementStack capacity of 1, and its block runs target = new <SourceClass>() with no
   * arguments. The source class therefore needs an accessible no-argument constructor for the
   * generated code to compile. If the constructor throws, the assignment never happens and target
   * keeps its earlier value, which is null on a first call.
   */
  protected FieldDefinition buildInitMethod(){
    // The same name drives the constructor call in the body; for a source class Foo the try block
    // is target = new Foo(). The catch takes any Exception and rethrows
    // javax.servlet.ServletException. For a constructor exception whose toString() is T, the
    // message is Cannot create instance: T, and the exception is passed as the second constructor
    // argument so the cause is kept. The exception type is written fully qualified through nested
    // FieldExpressions.
    Identifier className = buildClassName();
    Type clsType = Type.tClass( className );
    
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
                                                   new StatementStack( 1
                                                        
                                                        // try { target = new Foo(); } 
                                                        ).push( new TryStatement( 0,
                                                                                    new CompoundStatement( 0,
                                                                                                              new StatementStack( 1
                                                                                                                                  ).push( new ExpressionStatement( 0,
                                                                                                                                                                        new AssignExpression( 0,
                                                                                                                                                                                              new IdentifierExpression( 0, Identifier.lookup("target")),
                                                                                                                                                                                            new NewInstanceExpression( 0, 
                                                                                                                                                                                                                         new IdentifierExpression ( 0, className ), // construct class
                                                                                                                                                                                            new ExpressionStack( 0 ).toArray() // no args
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
                                                                                                                   ) // that ends the catch bracket
                                                                                                  ).toArray()
                                                                                          )
                                                        )
                                                                 .toArray()
                                                                 )
                             );
  }
}

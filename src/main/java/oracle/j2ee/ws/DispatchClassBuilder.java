package oracle.j2ee.ws;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.AddExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.InstanceOfExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThrowStatement;

/**
 * Builds an invocation wrapper: a subclass of {@link InvocationWrapper} whose
 * <code>invokeMethod</code> finds the public method of the target named by the
 * call, whose argument types match, and calls it. Subclasses say how the
 * <code>target</code> is found (a field set in <code>init()</code>, or a
 * <code>getTarget(reqCtx)</code> method) and what else the wrapper needs.
 * <p>The generated method is:
 * <pre>
public org.apache.soap.util.Bean invokeMethod(org.apache.soap.rpc.Call call, java.lang.String methodName,
    java.lang.Object[] arguments, org.apache.soap.rpc.SOAPContext reqCtx,
    org.apache.soap.rpc.SOAPContext resCtx) throws java.lang.Exception {
  [target statement]
  [one dispatch block per public method]
  throw new org.apache.soap.SOAPException(org.apache.soap.Constants.FAULT_CODE_CLIENT, "No such method: " + methodName);
}
</pre>
 */
public abstract class DispatchClassBuilder extends ClassBuilder {
  /**
   * These classes are imported into the generated source, so generated statements can use their
   * simple names, such as HeaderCallback in implementsHeaderCallback.
   */
  private static final String[] IMPORTS = {
    "javax.naming.InitialContext", "javax.naming.NamingException",
    "javax.servlet.ServletContext", "javax.servlet.ServletException",
    "javax.servlet.http.HttpServlet", "javax.servlet.http.HttpServletRequest",
    "javax.servlet.http.HttpSession", "oracle.j2ee.ws.HeaderCallback",
    "oracle.j2ee.ws.JavaRpcWebService", "oracle.j2ee.ws.SessionBeanRpcWebService",
    "oracle.j2ee.ws.Utils" };

  /**
   * This one type is shared by the reqCtx and resCtx parameters.
   */
  protected static final Type SOAP_CONTEXT = Type.tClass(identifier("org.apache.soap.rpc.SOAPContext"));

  /**
   * This is null until buildMapper runs, and buildDispatchMethod reads it.
   */
  private CommonDispatcherMapper mapper;

  protected SourceClass buildClass() {
    return new SourceClass(Modifier.PUBLIC, driver.getStubName(),
                           identifier("oracle.j2ee.ws.InvocationWrapper"));
  }

  protected BinaryFieldInspector buildMapper() {
    mapper = new CommonDispatcherMapper();
    return mapper.init(env);
  }

  protected void addImportsTo(Imports imports) {
    for (int i = 0; i < IMPORTS.length; i++)
      importClass(imports, identifier(IMPORTS[i]));
  }

  /**
   * super.build must run first, because it sets classDefinition. Optional members that come back
   * null are not added.
   */
  public Syntax build(CodeGenerationDriver driver) throws JasperGenerationError {
    super.build(driver);
    classDefinition.add(environment(), buildDispatchMethod());
    FieldDefinition[] more = { buildInitMethod(), buildHCInterfaceCheckMethod(), buildSetAttributeMethod() };
    for (int i = 0; i < more.length; i++)
      if (more[i] != null)
        classDefinition.add(environment(), more[i]);
    return classDefinition;
  }

  /** Builds invokeMethod from the dispatch blocks of the public methods. */
  protected FieldDefinition buildDispatchMethod() {
    // The capacity is the dispatch blocks plus the target statement plus the final throw.
    StatementStack body = new StatementStack(mapper.getDispatchStatements().size() + 2);
    Statement target = buildTargetStatement();
    if (target != null)
      body.push(target);
    body.push((Statement[])mapper.getDispatchStatements().toArray(new Statement[0]));
    // This is reached only when no dispatch block handled the call. It throws a client fault
    // naming the method.
    body.push(new ThrowStatement(0, new NewInstanceExpression(0,
      new IdentifierExpression(0, identifier("org.apache.soap.SOAPException")),
      new ExpressionStack(2)
        .push(new IdentifierExpression(0, identifier("org.apache.soap.Constants.FAULT_CODE_CLIENT")))
        .push(new AddExpression(0, new StringExpression(0, "No such method: "),
                                new IdentifierExpression(0, identifier("methodName"))))
        .toArray())));
    // The parameter names are fixed, because the throw above and the generated statements refer to
    // them by name.
    return new SourceField(env, null, null, Modifier.PUBLIC,
      Type.tMethod(Type.tClass(identifier("org.apache.soap.util.Bean")),
                   new TypeStack(5).push(Type.tClass(identifier("org.apache.soap.rpc.Call")))
                     .push(Type.tClass(identifier("java.lang.String")))
                     .push(Type.tArray(Type.tClass(identifier("java.lang.Object"))))
                     .push(SOAP_CONTEXT).push(SOAP_CONTEXT).toArray()),
      identifier("invokeMethod"),
      new IdentifierStack(5).push(identifier("call")).push(identifier("methodName"))
        .push(identifier("arguments")).push(identifier("reqCtx")).push(identifier("resCtx")).toArray(),
      new IdentifierStack(1).push(identifier("java.lang.Exception")).toArray(),
      new CompoundStatement(0, body.toArray()));
  }

  /** The statement that declares the local <code>target</code>; null when target is a field. */
  protected Statement buildTargetStatement() {
    // By default the target is a field, so there is no local declaration.
    return null;
  }

  /** The init() method that sets up the target; null when the wrapper needs none. */
  protected FieldDefinition buildInitMethod() {
    // By default no init() is generated, and the inherited empty one stays.
    return null;
  }

  /**
   * Builds implementsHeaderCallback for a target held in a field:
   * <pre>return target instanceof HeaderCallback;</pre>
   */
  protected FieldDefinition buildHCInterfaceCheckMethod() {
    // This refers to the field "target". Subclasses that declare target as a local must override
    // it.
    return new SourceField(env, null, null, Modifier.PROTECTED,
      Type.tMethod(Type.tBoolean, new TypeStack(1).push(SOAP_CONTEXT).toArray()),
      identifier("implementsHeaderCallback"),
      new IdentifierStack(1).push(identifier("reqCtx")).toArray(),
      new IdentifierStack(0).toArray(),
      new CompoundStatement(0, new StatementStack(1).push(new ReturnStatement(0,
        new InstanceOfExpression(0, new IdentifierExpression(0, identifier("target")),
                                 new IdentifierExpression(0, identifier("HeaderCallback"))))).toArray()));
  }

  /** The setAttribute method that keeps the target between calls; null when nothing is kept. */
  protected FieldDefinition buildSetAttributeMethod() {
    // By default no setAttribute is generated, so nothing is kept between calls.
    return null;
  }
}

/*
 * Builds the class-file bytes of a public interface, named by a dotted class name, that extends
 * the given interfaces and carries a runtime-visible javax.jws.WebService annotation with no
 * members. Each given method becomes an abstract public method with the same descriptor and
 * declared exceptions. Methods declared by java.lang.Object are skipped. The bytes are returned to
 * the caller, and nothing here loads them.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.ws.common.metadata.AnnotationHelper;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.attrs.Annotation;
import org.objectweb.asm.attrs.RuntimeVisibleAnnotations;

/**
 * Generates, with ASM, the bytecode of a Service Endpoint Interface
 * annotated with @WebService, without loading the generated class.
 */
public class SEIBytecodeGenerator {
  
  public byte[] generateSEI(String name, Method[] methods, Class[] ext) {
   
    // false tells ASM not to compute max stack and locals, which abstract methods do not need.
    ClassWriter cw = new ClassWriter(false);
    RuntimeVisibleAnnotations ria = createWebServiceAnnotation();
    String seiClassName = createFullByteCodeName(name);
    
    // A null ext leaves interfaces null, so the generated interface extends nothing.
    List<String> extArray = null;
    if (ext != null) {
      extArray =  new ArrayList<String>();
      for (Class c: ext) {
        extArray.add(Type.getInternalName(c));
      }
    }
    
    String[] interfaces = null;
    if (extArray != null) {
      interfaces = extArray.toArray(new String[0]);
    }
    
    // Example: the name "a.b.Hello" becomes the internal name "a/b/Hello". The class file version
    // is 1.5, the first to carry annotations, and an interface must name java/lang/Object as its
    // superclass.
    cw.visit(Opcodes.V1_5 , Opcodes.ACC_ABSTRACT + Opcodes.ACC_INTERFACE + Opcodes.ACC_PUBLIC,  seiClassName, "java/lang/Object", interfaces, getSimpleClassName(name) + ".java");
    
    for(Method method: methods) {
      processMethod(method,cw);
    }
    
    cw.visitAttribute(ria);
    cw.visitEnd();
    
    return cw.toByteArray(); 
    
  }
  
  private void processMethod(Method method, ClassWriter cw){

    String methodName = method.getName();
    // Ignore methods declared on java/lang/Object
    if (method.getDeclaringClass().getName().equals( Object.class.getName())) {
      return;
    }
    Class[] ex = method.getExceptionTypes();
    ArrayList<String> exList = new ArrayList<String>();
    
    if (ex!=null && ex.length!=0){
      for (Class c: ex) {
        exList.add(Type.getInternalName(c));
      }
    }
    String descriptor = Type.getMethodDescriptor(method);
    // The generic signature is null, so parameter and return types appear only in their erased
    // form.
    cw.visitMethod(Opcodes.ACC_PUBLIC + Opcodes.ACC_ABSTRACT, methodName, descriptor, exList.toArray(new String[0]), null);  
  }

  private String getSimpleClassName(String name) {
    return AnnotationHelper.getSimpleClassName(name);
  }
  
  private String createFullByteCodeName(String name) {
    return name.replace('.', '/');    
  }
  
  private RuntimeVisibleAnnotations createWebServiceAnnotation() {
    RuntimeVisibleAnnotations ria=new RuntimeVisibleAnnotations();
    Annotation attrann=new Annotation("Ljavax/jws/WebService;");
  
    ria.annotations.add(attrann);
    return ria;
  }
  

}

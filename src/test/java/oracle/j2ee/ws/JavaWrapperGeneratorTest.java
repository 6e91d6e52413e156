/*
 * Generates the source of a wrapper for StatefullTestImpl and checks that it extends
 * InvocationWrapper and dispatches count and helloWorld by method name. It then compiles that
 * source against the test class path to prove it is valid Java.
 */
package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import oracle.j2ee.ws.template.StatefullTestImpl;

import org.junit.jupiter.api.Test;

class JavaWrapperGeneratorTest {
  @Test
  void generatesACompilableWrapperThatDispatchesEachPublicMethod() throws Exception {
    JavaWrapperGenerator generator = new JavaWrapperGenerator("oracle.j2ee.ws.StatefullJavaClassBuilder",
      null, StatefullTestImpl.class.getName(), "gen.__StatefullTestWrapper");
    generator.generate(getClass().getClassLoader());
    String source = generator.getGeneratedSource();

    assertTrue(source.contains("public class __StatefullTestWrapper extends oracle.j2ee.ws.InvocationWrapper"));
    for (String method : new String[] { "count", "helloWorld" })
      assertTrue(source.contains("methodName.equals(\"" + method + "\")"), method);

    Path dir = Files.createTempDirectory("wrapper");
    // The file is named after its public class, as javac requires, and the gen directory mirrors
    // its package.
    Path file = Files.writeString(Files.createDirectories(dir.resolve("gen")).resolve("__StatefullTestWrapper.java"), source);
    // The system compiler returns 0 on success; null streams fall back to the standard streams,
    // and -d writes the classes into the temporary directory.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn",
      "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), file.toString()));
  }
}

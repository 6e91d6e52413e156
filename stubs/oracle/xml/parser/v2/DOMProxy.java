/* Part of the stand-in for Oracle XDK's oracle.xml.parser.v2 parser: presents the JDK's DOM nodes as XMLNode, XMLElement and XMLDocument. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows a JDK DOM node through a proxy that has all its DOM interfaces plus
 * {@link XMLDocument}, {@link XMLElement} or {@link XMLNode}. Every node,
 * node list and node map that a proxy hands out is shown the same way, and
 * proxies given to it are unwrapped, so a whole parsed document answers casts
 * to the parser's types while the JDK's DOM does the work. A node keeps its
 * proxy in its user data, so each node has one proxy.
 */
public final class DOMProxy implements InvocationHandler {
  private static final String PROXY_KEY = DOMProxy.class.getName();

  private final Object target;

  private DOMProxy(Object target) {
    this.target = target;
  }

  /** Returns the value, or its proxy if it is a DOM node, node list or node map. */
  public static Object wrap(Object value) {
    if (value instanceof Node) {
      Node node = (Node) value;
      if (unwrap(node) != node) {
        return node;
      }
      Object proxy = node.getUserData(PROXY_KEY);
      if (proxy == null) {
        Class<?> type = node instanceof Document ? XMLDocument.class
            : node instanceof Element ? XMLElement.class : XMLNode.class;
        proxy = newProxy(node, type);
        node.setUserData(PROXY_KEY, proxy, null);
      }
      return proxy;
    }
    if (value instanceof NodeList || value instanceof NamedNodeMap) {
      return newProxy(value, null);
    }
    return value;
  }

  /** Returns the JDK object behind a proxy, or the value itself. */
  static Object unwrap(Object value) {
    if (value != null && Proxy.isProxyClass(value.getClass())) {
      InvocationHandler handler = Proxy.getInvocationHandler(value);
      if (handler instanceof DOMProxy) {
        return ((DOMProxy) handler).target;
      }
    }
    return value;
  }

  /** Prints the node as XML text; a document gets the XML declaration. */
  static void print(Node node, Result result) throws IOException {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      if (node.getNodeType() != Node.DOCUMENT_NODE) {
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      }
      transformer.transform(new DOMSource((Node) unwrap(node)), result);
    } catch (TransformerException e) {
      throw new IOException(e);
    }
  }

  private static Object newProxy(Object target, Class<?> type) {
    Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
    if (type != null) {
      interfaces.add(type);
    }
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      addDOMInterfaces(c.getInterfaces(), interfaces);
    }
    return Proxy.newProxyInstance(XMLNode.class.getClassLoader(),
        interfaces.toArray(new Class<?>[0]), new DOMProxy(target));
  }

  private static void addDOMInterfaces(Class<?>[] candidates, Set<Class<?>> interfaces) {
    for (Class<?> c : candidates) {
      if (c.getName().startsWith("org.w3c.dom.")) {
        interfaces.add(c);
      }
      addDOMInterfaces(c.getInterfaces(), interfaces);
    }
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.isDefault()) {
      return InvocationHandler.invokeDefault(proxy, method, args);
    }
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        args[i] = unwrap(args[i]);
      }
    }
    try {
      return wrap(method.invoke(target, args));
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}

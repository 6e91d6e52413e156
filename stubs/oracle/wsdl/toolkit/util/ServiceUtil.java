/*
 * Stand-in for Oracle's WSDL toolkit class oracle.wsdl.toolkit.util.ServiceUtil:
 * introspects the Java bean types of a service, with java.beans.
 */
package oracle.wsdl.toolkit.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/** Finds the Java beans a service type consists of. */
public class ServiceUtil {
  private final Class serviceType;

  public ServiceUtil(Class serviceType) {
    this.serviceType = serviceType;
  }

  /**
   * Returns the given bean class and the bean classes of its properties (and
   * theirs), arrays read as their element types. Types of java.* and
   * primitives are not beans and are left out.
   * @throws IntrospectionException if a bean class has no public no-argument
   *   constructor or cannot be introspected
   */
  public List beanIntrospect(Class type) throws IntrospectionException {
    List<Class> beans = new ArrayList<Class>();
    collect(type, beans);
    return beans;
  }

  private void collect(Class type, List<Class> beans) throws IntrospectionException {
    while (type.isArray())
      type = type.getComponentType();
    if (type.isPrimitive() || type.getName().startsWith("java.") || beans.contains(type))
      return;
    try {
      type.getConstructor();
    } catch (NoSuchMethodException e) {
      throw new IntrospectionException(type.getName() + " (a type of " + serviceType.getName()
                                       + ") has no public no-argument constructor");
    }
    beans.add(type);
    PropertyDescriptor[] properties = Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors();
    for (int i = 0; i < properties.length; i++)
      if (properties[i].getPropertyType() != null)
        collect(properties[i].getPropertyType(), beans);
  }
}

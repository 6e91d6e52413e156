/*
 * Collects attribute and operation definitions for one class and turns them into a JMX
 * ModelMBeanInfo. addAttribute and addOperation each return an object that callers configure
 * before calling getBeanInfo, which reads them only at that moment, so later changes show up only
 * in a later call. Each attribute's getter and setter are found by reflection. They become the
 * getMethod and setMethod fields of the attribute's descriptor and are also listed as operations,
 * ahead of the explicit operations.
 */
package oracle.j2ee.ws.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.management.Descriptor;
import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

/**
 * Builds the ModelMBeanInfo of a managed class from attribute and operation
 * names: an attribute is read and written through the class's getter
 * (getX or isX) and setter (setX), found by reflection.
 */
public class ModelMBeanInfoBuilder {
  /**
   * Searched with getMethod, so only public methods, inherited ones included, can serve as
   * accessors; its name also names the MBean.
   */
  private final Class<?> beanClass;
  /**
   * Kept in the order added, which is the order getBeanInfo lists them in.
   */
  private final List<Attribute> attributes = new ArrayList<Attribute>();
  private final List<Operation> operations = new ArrayList<Operation>();
  private String description;

  public ModelMBeanInfoBuilder(Class<?> beanClass) {
    this.beanClass = beanClass;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Names are not checked: each call adds a new entry, even for a name already added.
   */
  public Attribute addAttribute(String name, Class<?> type) {
    Attribute attribute = new Attribute(name, type);
    attributes.add(attribute);
    return attribute;
  }

  public Operation addOperation(String name, Class<?> returnType) {
    Operation operation = new Operation(name, returnType);
    operations.add(operation);
    return operation;
  }

  /** The info of all attributes and operations, with the getter and setter operations they use. */
  public ModelMBeanInfo getBeanInfo() {
    // Attributes go first because each appends its getter and setter operations to operationInfos,
    // and the explicit operations are added after them.
    List<ModelMBeanAttributeInfo> attributeInfos = new ArrayList<ModelMBeanAttributeInfo>();
    List<ModelMBeanOperationInfo> operationInfos = new ArrayList<ModelMBeanOperationInfo>();
    for (Attribute attribute : attributes) {
      attributeInfos.add(attribute.toInfo(operationInfos));
    }
    for (Operation operation : operations) {
      operationInfos.add(operation.toInfo());
    }
    Descriptor descriptor = new DescriptorSupport(new String[] {
      "name=" + beanClass.getName(), "descriptorType=mbean", "displayName=" + beanClass.getName() });
    // No constructors or notifications are declared; the description stays null unless
    // setDescription was called.
    return new ModelMBeanInfoSupport(beanClass.getName(), description,
                                     attributeInfos.toArray(new ModelMBeanAttributeInfo[0]),
                                     new ModelMBeanConstructorInfo[0],
                                     operationInfos.toArray(new ModelMBeanOperationInfo[0]),
                                     new ModelMBeanNotificationInfo[0], descriptor);
  }

  /**
   * Returns null rather than throwing, so callers can try several candidate names in turn.
   */
  private Method findMethod(String name, Class<?>... parameterTypes) {
    try {
      return beanClass.getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /**
   * Upper-cases only the first character, e.g. "enabled" becomes "Enabled"; an empty name throws
   * StringIndexOutOfBoundsException from charAt.
   */
  private static String capitalize(String name) {
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /** An attribute under construction. */
  public class Attribute {
    private final String name;
    private final Class<?> type;
    private String description;
    private String applyPolicy;
    private String persistPolicy;

    Attribute(String name, Class<?> type) {
      this.name = name;
      this.type = type;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    /** When a change takes effect (descriptor field applyPolicy). */
    public void setApplyPolicy(String applyPolicy) {
      this.applyPolicy = applyPolicy;
    }

    /** When a change is persisted (descriptor field persistPolicy). */
    public void setPersistPolicy(String persistPolicy) {
      this.persistPolicy = persistPolicy;
    }

    /**
     * For name "port" the getter is looked up as getport, then getPort. Only for a boolean or
     * Boolean type with no get method are isPort, then isport, tried.
     */
    ModelMBeanAttributeInfo toInfo(List<ModelMBeanOperationInfo> accessors) {
      String suffix = capitalize(name);
      Method getter = findMethod("get" + name);
      if (getter == null) {
        getter = findMethod("get" + suffix);
      }
      if (getter == null && (type == boolean.class || type == Boolean.class)) {
        getter = findMethod("is" + suffix);
        if (getter == null) {
          getter = findMethod("is" + name);
        }
      }
      // Unlike the getter, the capitalized name is tried first. The parameter must be exactly the
      // attribute's type, so setPort(Integer) does not match type int.
      Method setter = findMethod("set" + suffix, type);
      if (setter == null) {
        setter = findMethod("set" + name, type);
      }
      Descriptor descriptor = new DescriptorSupport();
      descriptor.setField("name", name);
      descriptor.setField("descriptorType", "attribute");
      descriptor.setField("displayName", name);
      // The descriptor's getMethod and setMethod name operations, so each accessor found is also
      // added to the shared operation list with its role.
      if (getter != null) {
        descriptor.setField("getMethod", getter.getName());
        accessors.add(accessor(getter, "getter"));
      }
      if (setter != null) {
        descriptor.setField("setMethod", setter.getName());
        accessors.add(accessor(setter, "setter"));
      }
      if (applyPolicy != null) {
        descriptor.setField("applyPolicy", applyPolicy);
      }
      if (persistPolicy != null) {
        // JMX has no "Explicit": such a value is stored only when asked, so the model MBean itself never stores it
        descriptor.setField("persistPolicy", "Explicit".equalsIgnoreCase(persistPolicy) ? "Never" : persistPolicy);
      }
      // Readable and writable follow whether the accessors were found; isIs holds only when the
      // chosen getter is an is method such as isEnabled.
      return new ModelMBeanAttributeInfo(name, type.getName(), description, getter != null,
                                         setter != null, getter != null && getter.getName().startsWith("is"),
                                         descriptor);
    }

    /**
     * The info is built from the Method itself, so its signature and return type come from
     * reflection.
     */
    private ModelMBeanOperationInfo accessor(Method method, String role) {
      Descriptor descriptor = new DescriptorSupport();
      descriptor.setField("name", method.getName());
      descriptor.setField("descriptorType", "operation");
      descriptor.setField("role", role);
      return new ModelMBeanOperationInfo(method.getName(), method, descriptor);
    }
  }

  /** An operation under construction. */
  public class Operation {
    private final String name;
    private final Class<?> returnType;
    private final List<MBeanParameterInfo> parameters = new ArrayList<MBeanParameterInfo>();
    private String description;
    /**
     * Stays UNKNOWN unless setImpact is called.
     */
    private int impact = ModelMBeanOperationInfo.UNKNOWN;

    Operation(String name, Class<?> returnType) {
      this.name = name;
      this.returnType = returnType;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    /** One of MBeanOperationInfo's INFO, ACTION, ACTION_INFO and UNKNOWN. */
    public void setImpact(int impact) {
      this.impact = impact;
    }

    /**
     * The parameter name doubles as its description.
     */
    public void addParameter(String parameterName, Class<?> type) {
      parameters.add(new MBeanParameterInfo(parameterName, type.getName(), parameterName));
    }

    /**
     * Role "operation" marks an explicitly added operation, apart from the getter and setter roles
     * of accessor operations.
     */
    ModelMBeanOperationInfo toInfo() {
      Descriptor descriptor = new DescriptorSupport();
      descriptor.setField("name", name);
      descriptor.setField("descriptorType", "operation");
      descriptor.setField("role", "operation");
      return new ModelMBeanOperationInfo(name, description,
                                         parameters.toArray(new MBeanParameterInfo[0]),
                                         returnType.getName(), impact, descriptor);
    }
  }
}

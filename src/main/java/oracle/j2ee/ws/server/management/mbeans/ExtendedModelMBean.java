package oracle.j2ee.ws.server.management.mbeans;

import java.util.Locale;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcaster;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.RequiredModelMBean;

/**
 * The base of the product's management beans: a model MBean whose managed
 * resource is the bean itself. A subclass names itself (createObjectName),
 * describes its attributes and operations (createModelMBeanInfo, kept per
 * locale in its class's cache) and may create monitoring sensors while it is
 * registered (createSensors, destroySensors).
 */
public abstract class ExtendedModelMBean implements DynamicMBean, MBeanRegistration {
  private RequiredModelMBean modelMBean;
  /**
   * Set by preRegister. It is cleared when registration fails and after deregistration.
   */
  private ObjectName objectName;

  /** The ObjectName (as a string) under which the bean registers, or null. */
  protected abstract String createObjectName();

  /** The cache of the bean class's ModelMBeanInfo, by locale. */
  public abstract Map getMBeanInfoCache();

  /** The description of the bean's attributes and operations, in the locale. */
  protected abstract ModelMBeanInfo createModelMBeanInfo(Locale locale)
    throws NoSuchFieldException, NoSuchMethodException, IntrospectionException;

  /** The name of the monitoring noun of the bean's sensors. */
  protected abstract String createNounName();

  /** The type of the monitoring noun of the bean's sensors. */
  protected abstract String createNounType();

  /** Creates the bean's monitoring sensors, once registered. */
  protected abstract void createSensors();

  /** Destroys the bean's monitoring sensors, once unregistered. */
  protected abstract void destroySensors();

  /** The name the bean is registered under, or null. */
  public ObjectName getObjectName() {
    return objectName;
  }

  /** The ObjectName as a string (JSR-77 objectName), or null. */
  public String getobjectName() {
    ObjectName name = getObjectName();
    return name != null ? name.getCanonicalName() : null;
  }

  /** Whether the bean sends notifications (JSR-77 eventProvider). */
  public boolean geteventProvider() {
    return this instanceof NotificationBroadcaster;
  }

  /** Whether the bean has monitoring sensors (JSR-77 statisticsProvider). */
  public boolean getstatisticsProvider() {
    // True exactly when the subclass gives a noun type.
    return createNounType() != null;
  }

  /** Whether the bean can be started and stopped (JSR-77 stateManageable). */
  public boolean getstateManageable() {
    try {
      // True only with both public no-argument start and stop methods. getMethod also finds
      // inherited public ones.
      getClass().getMethod("start");
      getClass().getMethod("stop");
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /**
   * The value as it may stand in an ObjectName key property: quoted when it
   * holds a character that is special there.
   */
  protected static String quoteIfNecessary(String value) {
    if (value == null) {
      return null;
    }
    for (int i = 0; i < value.length(); i++) {
      // Any of , = : " * ? or a newline forces quoting, so a,b becomes "a,b" with the quotes.
      // Other values stand as they are.
      if (",=:\"*?\n".indexOf(value.charAt(i)) >= 0) {
        return ObjectName.quote(value);
      }
    }
    return value;
  }

  /** The model MBean that serves the bean's attributes and operations, made at first use. */
  private synchronized RequiredModelMBean modelMBean() throws MBeanException {
    if (modelMBean == null) {
      // The info is described in the default locale at first use. A later change of that locale
      // does not change a model already built.
      Locale locale = Locale.getDefault();
      Map cache = getMBeanInfoCache();
      ModelMBeanInfo info;
      // The cache belongs to the bean's class, so it is locked while one bean fills it. The info
      // is then built once per locale.
      synchronized (cache) {
        info = (ModelMBeanInfo) cache.get(locale);
        if (info == null) {
          try {
            info = createModelMBeanInfo(locale);
          } catch (Exception e) {
            // A failed description is not cached, so the next use tries again.
            throw new MBeanException(e, "cannot describe " + getClass().getName());
          }
          cache.put(locale, info);
        }
      }
      try {
        RequiredModelMBean model = new RequiredModelMBean(info);
        // The bean itself is the managed resource, so the model MBean calls the bean's own getters
        // and operations.
        model.setManagedResource(this, "ObjectReference");
        // Assigned only when fully set up, so a failure leaves the field null and the next use
        // retries.
        modelMBean = model;
      } catch (InstanceNotFoundException e) {
        throw new MBeanException(e);
      } catch (InvalidTargetObjectTypeException e) {
        throw new MBeanException(e);
      }
    }
    return modelMBean;
  }

  public Object getAttribute(String attribute)
    throws AttributeNotFoundException, MBeanException, ReflectionException {
    return modelMBean().getAttribute(attribute);
  }

  public void setAttribute(Attribute attribute)
    throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
    modelMBean().setAttribute(attribute);
  }

  public AttributeList getAttributes(String[] attributes) {
    try {
      return modelMBean().getAttributes(attributes);
    } catch (MBeanException e) {
      // These methods declare no MBeanException, so a failure to build the model is wrapped
      // unchecked.
      throw new RuntimeOperationsException(new IllegalStateException(e));
    }
  }

  public AttributeList setAttributes(AttributeList attributes) {
    try {
      return modelMBean().setAttributes(attributes);
    } catch (MBeanException e) {
      throw new RuntimeOperationsException(new IllegalStateException(e));
    }
  }

  public Object invoke(String actionName, Object[] params, String[] signature)
    throws MBeanException, ReflectionException {
    return modelMBean().invoke(actionName, params, signature);
  }

  public MBeanInfo getMBeanInfo() {
    try {
      return modelMBean().getMBeanInfo();
    } catch (MBeanException e) {
      throw new RuntimeOperationsException(new IllegalStateException(e));
    }
  }

  /** Registers under the given name or, if none is given, under the name the bean makes. */
  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
    if (name == null) {
      // When the bean makes no name either, null goes on to the model MBean.
      String created = createObjectName();
      if (created != null) {
        name = new ObjectName(created);
      }
    }
    // The name the model MBean returns is the one kept and given to the server.
    objectName = modelMBean().preRegister(server, name);
    return objectName;
  }

  public void postRegister(Boolean registrationDone) {
    if (Boolean.TRUE.equals(registrationDone)) {
      // Sensors are created only after a successful registration. A failed registration clears the
      // name.
      createSensors();
    } else {
      objectName = null;
    }
  }

  /**
   * Nothing needs doing before deregistration.
   */
  public void preDeregister() throws Exception {
  }

  public void postDeregister() {
    destroySensors();
    // Cleared after the sensors go, so getObjectName gives null again once deregistered.
    objectName = null;
  }
}

/*
 * Checks whether a class's public methods use only types a web service can map, and returns the
 * methods that fail. The static initializer builds the tables the checks read: allowed Java
 * classes, schema type names, and the name and signature of each EJBObject method. verify walks
 * each public method and skips EJBObject methods on EJB classes and methods declared by Object. It
 * then tests the return and parameter types through verifyType. For RPC services, a type outside
 * the allowed list is accepted when a custom serializer is registered or bean introspection
 * succeeds, and the bean classes found are passed to the service's mapping registry.
 */
package oracle.j2ee.ws;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

import oracle.j2ee.util.TraceLogger;
import oracle.wsdl.toolkit.util.ServiceUtil;

/**
 * Every member is static, so the checks depend only on the static tables and on the service passed
 * in.
 */
public class Verifier {
    private static final Logger logger =
        TraceLogger.getLogger(Verifier.class);

    /**
     * Checked with isAssignableFrom, so subclasses and implementations also pass; for example, a
     * HashMap parameter matches the java.util.Map entry.
     */
    protected static final Class[] allowableTypes;
    /**
     * Matched with contains, which uses String.equals, so lookups are case-sensitive: "dateTime"
     * matches but "DateTime" does not.
     */
    protected static final Vector allowableTypeNames;

    static {
        // Raising the level to FINE lets the type-verification messages logged below be emitted.
        if (BaseWebService.WS_DEBUG) {
            logger.setLevel(Level.FINE);
        }

        // The cached Class fields at the end of the class have no initializers, so the values
        // these init methods store in them survive; giving those fields initializers would reset
        // them after this block runs.
        allowableTypes = initAllowableTypes();
        allowableTypeNames = initAllowableTypeNames();
        java_lang_object_class = null;

        try {
            // java.lang.Object can always be loaded, so the catch is not expected to run; verify
            // compares declaring classes to this by identity to skip methods such as toString.
            java_lang_object_class = Class.forName("java.lang.Object");
        } catch (ClassNotFoundException e) {}

        // Both EJB tables load javax.ejb.EJBObject through classForName, so if that class is
        // absent a NoClassDefFoundError makes initialization of Verifier fail.
        ejbMethodNames = initEjbMethodNames();
        ejbMethods = initEjbMethods();
    }

    /**
     * Builds 45 entries: 8 primitives, 14 reference classes, a one-dimensional array class for
     * each of those 22, then void.
     */
    protected static Class[] initAllowableTypes() {
        Vector allowable = new Vector();

        allowable.add(Boolean.TYPE);
        allowable.add(Byte.TYPE);
        allowable.add(Character.TYPE);
        allowable.add(Short.TYPE);
        allowable.add(Integer.TYPE);
        allowable.add(Long.TYPE);
        allowable.add(Float.TYPE);
        allowable.add(Double.TYPE);
        // Each ternary loads the class once and caches it in the matching static field; a class
        // that cannot be found throws NoClassDefFoundError from classForName.
        allowable.add((booleanClass == null)
                ? booleanClass = classForName("java.lang.Boolean") : booleanClass);
        allowable.add((byteClass == null)
                ? byteClass = classForName("java.lang.Byte") : byteClass);
        allowable.add((characterClass == null)
                ? characterClass = classForName("java.lang.Character") : characterClass);
        allowable.add((shortClass == null)
                ? shortClass = classForName("java.lang.Short") : shortClass);
        allowable.add((integerClass == null)
                ? integerClass = classForName("java.lang.Integer") : integerClass);
        allowable.add((longClass == null)
                ? longClass = classForName("java.lang.Long") : longClass);
        allowable.add((floatClass == null)
                ? floatClass = classForName("java.lang.Float") : floatClass);
        allowable.add((doubleClass == null)
                ? doubleClass = classForName("java.lang.Double") : doubleClass);
        allowable.add((bigDecimalClass == null)
                ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass);
        allowable.add((stringClass == null)
                ? stringClass = classForName("java.lang.String") : stringClass);
        allowable.add((documentClass == null)
                ? documentClass = classForName("org.w3c.dom.Document") : documentClass);
        allowable.add((documentFragmentClass == null)
                ? documentFragmentClass = classForName("org.w3c.dom.DocumentFragment")
                : documentFragmentClass);
        allowable.add((elementClass == null)
                ? elementClass = classForName("org.w3c.dom.Element") : elementClass);
        allowable.add(((mapClass == null)
                ? mapClass = classForName("java.util.Map") : mapClass));

        Vector allowableArrays = new Vector();
        Enumeration types = allowable.elements();

        while (types.hasMoreElements()) {
            Class clazz = (Class) types.nextElement();
            // Array.newInstance also accepts primitives, so int.class yields int[].class; only one
            // array level is added, so int[][] is not in the list.
            Object array = Array.newInstance(clazz, 0);
            allowableArrays.add(array.getClass());
        }

        // Array classes are collected separately and added after the loop, so the enumeration over
        // allowable is not changed while it runs.
        allowable.addAll(allowableArrays);

        // void lets methods with no result pass the return-type check; it is added after the array
        // step because Array.newInstance rejects void.
        allowable.add(void.class);

        Class[] allowedTypes = new Class[allowable.size()];
        allowable.copyInto(allowedTypes);

        return allowedTypes;
    }

    /**
     * Names consulted only by validPrimitiveType; they are independent of allowableTypes and
     * verify does not read them.
     */
    protected static Vector initAllowableTypeNames() {
        Vector allowable = new Vector();

        allowable.add(new String("string"));
        allowable.add(new String("boolean"));
        allowable.add(new String("decimal"));
        allowable.add(new String("float"));
        allowable.add(new String("double"));
        allowable.add(new String("dateTime"));
        allowable.add(new String("time"));
        allowable.add(new String("date"));
        allowable.add(new String("base64Binary"));
        allowable.add(new String("URI"));
        allowable.add(new String("normalizedString"));
        allowable.add(new String("integer"));
        allowable.add(new String("long"));
        allowable.add(new String("int"));
        allowable.add(new String("short"));
        allowable.add(new String("byte"));

        return allowable;
    }

    /*
     * @return the methods that failed verification; empty if there are no
     * verification errors
     */
    static Method[] verify(Class theClass)
            throws ServletException {
        // With a null service, verifyType takes the message-style branch, so only Element subtypes
        // and void pass, any method with more than one parameter fails, and the free-floating step
        // is skipped.
        return verify(theClass,null);
    }

    static Method[] verify(Class theClass, BaseWebService service)
            throws ServletException {
        // The class counts as an EJB when it is EJBObject itself or any subtype of it.
        boolean isEJB = ((ejbObjectClass == null)
                        ? ejbObjectClass = classForName("javax.ejb.EJBObject") : ejbObjectClass).isAssignableFrom(theClass);
        // getMethods includes inherited public methods, so Object's methods appear here and are
        // skipped by the per-method check.
        Method[] methods = theClass.getMethods();
        Vector badMethods = new Vector();

        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];

            if (Modifier.isPublic(method.getModifiers()) &&
                    !verify(isEJB,method, service)) {
                badMethods.add(method);
            }
        }
        // verify the free-floating types as well
        if (service != null) {
            // Failures of free-floating types are only logged at FINE and never added to the
            // returned array.
            Enumeration beans = service.getFreeFloatingTypes();
            while (beans.hasMoreElements()) {
                Class c = (Class) beans.nextElement();
                boolean b = verifyType(c, service);
                if(!b)
                    logger.fine(new StringBuffer().append("Type verification failed for : ").append(c.getName()).toString());
            }
            // A fresh enumeration is fetched because the one above has been consumed by the loop.
            service.populateMappingRegistry(service.getFreeFloatingTypes());
        }

        Method[] bad = new Method[badMethods.size()];
        badMethods.copyInto(bad);

        return bad;
    }

    /**
     * Example for an RPC service: a Foo[] parameter matches no allowed class, so the type becomes
     * Foo; with no custom serializer for Foo, the result is whatever verifyJavaBean returns for
     * Foo.
     */
    private static boolean verifyType(Class type, BaseWebService service) throws ServletException{
        boolean oK = false;
        /** Only for RPC case, we should check the user defined java type parameter and return types.
         *  For the doc/lit case, type can be http://www.w3.org/2001/XMLSchema#Element
        */
        boolean rpcStyle =
                (service instanceof RpcWebService)
                ? ((RpcWebService) service).isRpcService() : false;
        if (rpcStyle) {
            for (int i = 0; i < allowableTypes.length; i++) {
                if (allowableTypes[i].isAssignableFrom(type)) {
                    oK = true;
                    break;
                }
            }

            /** verifyJavaBean is called whether type is an array or not
            */
            // for arrays, check the component type
            if (!oK) {
                if (type.isArray()) {
                    // Only one array level is removed, so a Foo[][] is checked as Foo[].
                    type = type.getComponentType();
                }
            }
            //       Verification of Generated Types
            if (!oK) {
                oK = service.isCustomSerializerRegistered(type);

                if (!oK) {
                    // verifyJavaBean also runs when a serializer is registered, where its result
                    // is ignored and it is called only to fill the mapping registry.
                    oK = verifyJavaBean(type, service);
                } else {
                    /** this check also populates the mapping registry of the service
                    */
                    verifyJavaBean(type, service);
                    logger.fine(new StringBuffer().append("Type verification failed for : ").append(type.getName()).toString());
                }
            }

        } else {
            // message style: only org.w3c.dom.Element (or void) is allowed
            oK = (((elementClass == null)
                   ? elementClass = classForName("org.w3c.dom.Element")
                   : elementClass).isAssignableFrom(type))
                 || (void.class.isAssignableFrom(type));
        }
        return oK;
    }

    private static boolean verify(boolean isEJB, Method method , BaseWebService service)
            throws ServletException {

        // skip EJB methods
        if (isEJB && ejbMethodNames.contains(method.getName())
                && equals(method, (Method) ejbMethods.get(method.getName()))) {
            return true;
        }

        // skip inherited Object methods
        if (method.getDeclaringClass() == java_lang_object_class) {
            return true;
        }

        // verify return type
        Class returnType = method.getReturnType();

        // Checks run in order: return type, each parameter, then parameter count; the first
        // failure stops the method's check.
        if (!verifyType(returnType, service)) {
            return false;
        }

        // verify param types
        Class[] parameters = method.getParameterTypes();

        for (int i = 0; i < parameters.length; ++i) {
            if (!verifyType(parameters[i], service)) {
                return false;
            }
        }

        //  check for multi-param (only allowed for RPC style)
        boolean rpcStyle =
            (service instanceof RpcWebService)
        ? ((RpcWebService) service).isRpcService() : false;
        // Example: a message-style method Element f(Element a, Element b) passes every type check
        // but is rejected here for having two parameters.
        if ( !rpcStyle &&
        parameters != null && parameters.length > 1 ) {
            return false;
        }

        return true;
    }

    /**
     * Compares only the return type and the parameter types by position; names and declaring
     * classes are ignored, so the caller matches names first.
     */
    protected static boolean equals(Method methodA, Method methodB) {
        if (!methodA.getReturnType().equals(methodB.getReturnType())) {
            return false;
        }

        Class[] aParams = methodA.getParameterTypes();
        Class[] bParams = methodB.getParameterTypes();

        if (aParams.length != bParams.length) {
            return false;
        }

        for (int i = 0; i < aParams.length; ++i) {
            if (!aParams[i].equals(bParams[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only names are kept, so overloaded methods collapse into one entry.
     */
    protected static Set initEjbMethodNames() {
        Set ejbMethods = new HashSet();
        Method[] methods =
            ((ejbObjectClass == null)
             ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
             : ejbObjectClass).getMethods();

        for (int i = 0; i < methods.length; ++i) {
            ejbMethods.add(methods[i].getName());
        }

        return ejbMethods;
    }

    /**
     * Keyed by name; for a repeated name, the last method put replaces the earlier one.
     */
    protected static Dictionary initEjbMethods() {
        Dictionary ejbMethods = new Hashtable();
        Method[] methods =
            ((ejbObjectClass == null)
             ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
             : ejbObjectClass).getMethods();

        for (int i = 0; i < methods.length; ++i) {
            ejbMethods.put(methods[i].getName(), methods[i]);
        }

        return ejbMethods;
    }

    private static boolean verifyJavaBean(Class type, BaseWebService service)
            throws ServletException {
        // Interfaces carry the abstract modifier too, so any interface type is rejected here
        // before introspection.
        if (!type.isPrimitive() && Modifier.isAbstract(type.getModifiers())) {
            return false;
        }
        // Created anew on each call, so bean classes are not carried from one call to the next.
        Hashtable m_javabeans = new Hashtable();
        ServiceUtil m_serviceUtil = new ServiceUtil(type);

        boolean flag = false;
        if(m_javabeans.get(type.getName()) != null)
            return true;
        try {
            // Any Throwable from introspection makes the result false, but classes already
            // collected are still passed to the registry below.
            List beanList = m_serviceUtil.beanIntrospect(type) ;
            Iterator beanItr = beanList.iterator();
            while(beanItr.hasNext()) {
                Class beanClass = (Class) beanItr.next();
                m_javabeans.put(beanClass.getName(),beanClass);
            }
            flag = true;
        } catch(Throwable t) {
            flag = false;
        }
        // When no bean class was collected, null is passed instead of an empty enumeration.
        Enumeration beans = m_javabeans.isEmpty()?null : m_javabeans.elements();
        service.populateMappingRegistry(beans);
        return flag;
    }

    protected static boolean validPrimitiveType(String name) {
        return allowableTypeNames.contains(name);
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause, and the cast is needed
            // because initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Not final because it is assigned inside the static initializer's try block.
     */
    private static Class java_lang_object_class;
    /**
     * Holds the same names as the keys of ejbMethods; verify tests this set before looking up the
     * signature.
     */
    protected static final Set ejbMethodNames;
    protected static final Dictionary ejbMethods;

    static Class booleanClass; // Used by initAllowableTypes

    static Class byteClass; // Used by initAllowableTypes

    static Class characterClass; // Used by initAllowableTypes

    static Class shortClass; // Used by initAllowableTypes

    static Class integerClass; // Used by initAllowableTypes

    static Class longClass; // Used by initAllowableTypes

    static Class floatClass; // Used by initAllowableTypes

    static Class doubleClass; // Used by initAllowableTypes

    static Class bigDecimalClass; // Used by initAllowableTypes

    static Class stringClass; // Used by initAllowableTypes

    static Class documentClass; // Used by initAllowableTypes

    static Class documentFragmentClass; // Used by initAllowableTypes

    static Class elementClass; // Used by initAllowableTypes and verifyType

    static Class mapClass; // Used by initAllowableTypes

    static Class ejbObjectClass; // Used by verify and the EJB method tables
}

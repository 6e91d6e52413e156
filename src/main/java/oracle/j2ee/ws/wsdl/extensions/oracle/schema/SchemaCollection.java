package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The XML schemas of a WSDL document: those of its types section (as the
 * product's schema extension, wsdl4j's schema or a plain element) and the
 * schemas they import or include; global types and elements are found by
 * their qualified names.
 */
public class SchemaCollection {
  /**
   * Kept in the order added, and find returns the first match in that order.
   */
  private final List<SchemaSchemaElement> schemas = new ArrayList<SchemaSchemaElement>();
  /** The DOM elements of the schemas collected, so that each is taken once. */
  private final Map<Element, Boolean> schemaElements = new IdentityHashMap<Element, Boolean>();
  /**
   * Resolved locations already tried. Each is read at most once, which also ends cycles such as a
   * importing b importing a.
   */
  private final Set<String> locations = new HashSet<String>();
  /**
   * Definitions already visited, so cycles of WSDL imports end.
   */
  private final Set<Definition> definitions = new HashSet<Definition>();
  private EntityResolver resolver;
  private Collection<String> errors;

  private SchemaCollection() {
  }

  /**
   * The schemas of the definition and of the definitions it imports, with the
   * schemas wsdl4j read for their imports and includes.
   */
  public static SchemaCollection collectSchemas(Definition definition) {
    // No resolver: only what wsdl4j already read is taken, and nothing is reported.
    return collectSchemas(definition, null, null, null, true);
  }

  /**
   * The schemas of the definition. The schemas they import or include are
   * read through the resolver, their locations taken relative to the base URI
   * (the definition's own if null); without a resolver they are the ones
   * wsdl4j read. A schema that cannot be read is left out and, if errors is
   * given, said there. With includeImportedDefinitions, the schemas of the
   * WSDL documents the definition imports are taken too.
   */
  public static SchemaCollection collectSchemas(Definition definition, String baseURI, EntityResolver resolver,
                                                Collection<String> errors, boolean includeImportedDefinitions) {
    SchemaCollection collection = new SchemaCollection();
    collection.resolver = resolver;
    collection.errors = errors;
    collection.addDefinition(definition, baseURI, includeImportedDefinitions);
    return collection;
  }

  public void addSchemaElement(SchemaSchemaElement schema) {
    // put returns null only the first time an element is seen, so duplicates are dropped.
    if (schema != null && schemaElements.put(schema.getDOMElement(), Boolean.TRUE) == null) {
      schemas.add(schema);
    }
  }

  /** The schemas (SchemaSchemaElement) of the collection. */
  public Iterator getAllSchemaElements() {
    return schemas.iterator();
  }

  /** The global complex or simple type of the name, or null. */
  public TypeSchemaElement findType(QName name) {
    return (TypeSchemaElement) find(name, TypeSchemaElement.class);
  }

  /** The global element of the name, or null. */
  public ElementSchemaElement findElement(QName name) {
    return (ElementSchemaElement) find(name, ElementSchemaElement.class);
  }

  private SchemaElement find(QName name, Class<? extends SchemaElement> kind) {
    for (SchemaSchemaElement schema : schemas) {
      // Only schemas whose target namespace equals the name's are searched.
      if (!name.getNamespaceURI().equals(schema.getTargetNamespaceURI())) {
        continue;
      }
      // Only the schema's direct children are looked at, so only global declarations match.
      for (Iterator it = schema.getChildElements(); it.hasNext(); ) {
        SchemaElement element = (SchemaElement) it.next();
        // The kind check matters because a type and an element may share a name.
        if (kind.isInstance(element) && name.getLocalPart().equals(element.getName())) {
          return element;
        }
      }
    }
    return null;
  }

  private void addDefinition(Definition definition, String baseURI, boolean includeImportedDefinitions) {
    // A null definition (an import not read) is skipped, and a definition seen before returns at
    // once.
    if (definition == null || !definitions.add(definition)) {
      return;
    }
    // The given base applies only to this definition; imported ones use their own.
    String base = baseURI != null ? baseURI : definition.getDocumentBaseURI();
    Types types = definition.getTypes();
    if (types != null) {
      for (Iterator it = types.getExtensibilityElements().iterator(); it.hasNext(); ) {
        Object extension = it.next();
        if (extension instanceof SchemaSchemaElement) {
          addSchema((SchemaSchemaElement) extension, base);
        } else if (extension instanceof Schema) {
          addSchema((Schema) extension, base);
        } else if (extension instanceof UnknownExtensibilityElement) {
          Element element = ((UnknownExtensibilityElement) extension).getElement();
          // Matches on local name only, whatever the namespace.
          if (element != null && "schema".equals(element.getLocalName())) {
            addSchema(new SchemaSchemaElement(element), base);
          }
        }
      }
    }
    if (includeImportedDefinitions) {
      for (Iterator lists = definition.getImports().values().iterator(); lists.hasNext(); ) {
        for (Iterator it = ((List) lists.next()).iterator(); it.hasNext(); ) {
          // A null base, so each imported WSDL resolves its schemas against its own document URI.
          addDefinition(((Import) it.next()).getDefinition(), null, true);
        }
      }
    }
  }

  /** Adds a schema read by wsdl4j and, without a resolver, the schemas wsdl4j read for its references. */
  private void addSchema(Schema schema, String base) {
    // The same schema can be reached through several references.
    if (schemaElements.containsKey(schema.getElement())) {
      return;
    }
    // A schema wsdl4j read from its own file has its own base URI. An inline schema falls back to
    // the WSDL's base.
    String location = schema.getDocumentBaseURI() != null ? schema.getDocumentBaseURI() : base;
    addSchema(new SchemaSchemaElement(schema.getElement()), location);
    // With a resolver these references are read again by the other addSchema instead.
    if (resolver == null) {
      List<SchemaReference> references = new ArrayList<SchemaReference>();
      for (Iterator lists = schema.getImports().values().iterator(); lists.hasNext(); ) {
        references.addAll((List) lists.next());
      }
      references.addAll(schema.getIncludes());
      references.addAll(schema.getRedefines());
      for (SchemaReference reference : references) {
        // Null where wsdl4j could not read the referenced schema.
        if (reference.getReferencedSchema() != null) {
          addSchema(reference.getReferencedSchema(), location);
        }
      }
    }
  }

  /** Adds a schema and, with a resolver, the schemas it imports, includes or redefines. */
  private void addSchema(SchemaSchemaElement schema, String base) {
    if (schemaElements.containsKey(schema.getDOMElement())) {
      return;
    }
    addSchemaElement(schema);
    if (resolver == null) {
      return;
    }
    for (Iterator it = schema.getChildElements(); it.hasNext(); ) {
      SchemaElement child = (SchemaElement) it.next();
      String kind = child.getElementLocalName();
      // getAttribute gives "" when the attribute is absent, so references without a location are
      // skipped.
      String schemaLocation = child.getDOMElement().getAttribute("schemaLocation");
      if (schemaLocation.length() > 0
          && ("import".equals(kind) || "include".equals(kind) || "redefine".equals(kind))) {
        // Trimmed because whitespace around a location would spoil the URI.
        readSchema(resolve(base, schemaLocation.trim()));
      }
    }
  }

  private void readSchema(String location) {
    // Marked before reading, so a failing location is tried and reported only once.
    if (!locations.add(location)) {
      return;
    }
    try {
      InputSource source = resolver.resolveEntity(null, location);
      if (source == null) {
        error("Cannot find the schema " + location);
        return;
      }
      // With a system ID, the parser can resolve relative entities, and error messages name the
      // file.
      if (source.getSystemId() == null) {
        source.setSystemId(location);
      }
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed; without namespace awareness, getNamespaceURI and getLocalName return null.
      factory.setNamespaceAware(true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Entities and DTDs of the schema also go through the resolver.
      builder.setEntityResolver(resolver);
      Element root = builder.parse(source).getDocumentElement();
      // Recursion: this schema's own references resolve against its location.
      addSchema(new SchemaSchemaElement(root), location);
    } catch (Exception e) {
      error("Cannot read the schema " + location + ": " + e.getMessage());
    }
  }

  private void error(String message) {
    if (errors != null) {
      errors.add(message);
    }
  }

  /** The location relative to the base URI, or the location itself where it cannot be resolved. */
  private static String resolve(String base, String location) {
    if (base == null) {
      return location;
    }
    try {
      // For example, base "file:/d/s.wsdl" and location "t/x.xsd" give "file:/d/t/x.xsd".
      return new URI(base).resolve(new URI(location)).toString();
    } catch (Exception e) {
      // A malformed base or location, for example one containing a space, is used unresolved.
      return location;
    }
  }
}

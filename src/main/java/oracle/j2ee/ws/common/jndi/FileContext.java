/*
 * A read-only JNDI Context whose names are paths relative to one directory. lookup resolves a name
 * to a File, or to a new context for a directory. list and listBindings report the direct children
 * of a named directory, which children collects, and hand them out through ListEnumeration. Every
 * directory result is built by createContext, so a subclass that overrides it, as
 * ContentFileContext does, gets its own type back for each subdirectory. All write operations
 * throw OperationNotSupportedException, and the environment table only stores what callers put in
 * it.
 */
package oracle.j2ee.ws.common.jndi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * A read-only naming context over a directory: a name is a relative path;
 * a directory is looked up as a FileContext, a file as its File.
 */
public class FileContext implements Context {
  /**
   * The root directory against which every name resolves. It is not checked at construction; a
   * missing directory shows up later as NameNotFoundException from lookup or children.
   */
  private final File file;
  /**
   * Only addToEnvironment, removeFromEnvironment and getEnvironment touch this table; no lookup or
   * listing reads it.
   */
  private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

  public FileContext(File file) {
    this.file = file;
  }

  /** The directory of this context. */
  public File getFile() {
    return file;
  }

  /**
   * Overridable factory for subcontexts. lookup and listBindings both call it for directories, so
   * an override changes the type of every context reached from this one.
   */
  protected FileContext createContext(File dir) {
    return new FileContext(dir);
  }

  public Object lookup(String name) throws NamingException {
    // An empty name means this context itself, so lookup("") returns this instance rather than a
    // new context.
    if (name.length() == 0) {
      return this;
    }
    // A name may hold several path steps, since File accepts separators. For example, with file
    // /d, lookup("a/b.xml") checks /d/a/b.xml and returns that File if it is a regular file.
    File target = new File(file, name);
    if (!target.exists()) {
      throw new NameNotFoundException(name + " in " + file);
    }
    // A new context is built on each lookup of a directory; none is cached, so two lookups of one
    // name give distinct objects.
    return target.isDirectory() ? createContext(target) : target;
  }

  public Object lookup(Name name) throws NamingException {
    // The Name is turned into a string and resolved as a path, so a CompositeName a/b reaches the
    // same target as the string "a/b".
    return lookup(name.toString());
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
    List<NameClassPair> pairs = new ArrayList<NameClassPair>();
    for (File child : children(name)) {
      // Each pair carries only the child's simple name, not its path, and is classed as
      // FileContext or File by whether the child is a directory.
      pairs.add(new NameClassPair(child.getName(), child.isDirectory() ? FileContext.class.getName()
                                                                      : File.class.getName()));
    }
    return new ListEnumeration<NameClassPair>(pairs);
  }

  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
    return list(name.toString());
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
    List<Binding> bindings = new ArrayList<Binding>();
    for (File child : children(name)) {
      // Bindings hold the objects themselves: a File for each file and a fresh context from
      // createContext for each subdirectory.
      bindings.add(new Binding(child.getName(), child.isDirectory() ? createContext(child) : child));
    }
    return new ListEnumeration<Binding>(bindings);
  }

  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
    return listBindings(name.toString());
  }

  private List<File> children(String name) throws NamingException {
    // An empty name lists the root directory; any other name is taken as a path below it.
    File dir = name.length() == 0 ? file : new File(file, name);
    File[] files = dir.listFiles();
    // listFiles returns null when the path does not exist, is not a directory, or cannot be read,
    // and each case becomes NameNotFoundException. Entries keep whatever order listFiles gives;
    // they are not sorted.
    if (files == null) {
      throw new NameNotFoundException(name + " in " + file);
    }
    List<File> list = new ArrayList<File>();
    Collections.addAll(list, files);
    return list;
  }

  public Object lookupLink(String name) throws NamingException {
    // No name is a link here, so lookupLink resolves exactly as lookup does.
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException {
    return lookup(name);
  }

  public NameParser getNameParser(String name) {
    // Each parse returns a CompositeName, which splits on "/"; the context name passed in does not
    // affect the result.
    return new NameParser() {
      public Name parse(String name) throws NamingException {
        return new CompositeName(name);
      }
    };
  }

  public NameParser getNameParser(Name name) {
    return getNameParser(name.toString());
  }

  public Name composeName(Name name, Name prefix) throws NamingException {
    // The prefix is cloned so that the caller's Name is not changed. For example, prefix a/b with
    // name c gives a/b/c.
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) {
    // With an empty prefix the name is returned as is; otherwise they are joined with "/", so
    // prefix "a" and name "c" give "a/c".
    return prefix.length() == 0 ? name : prefix + "/" + name;
  }

  public Object addToEnvironment(String propName, Object propVal) {
    return environment.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) {
    return environment.remove(propName);
  }

  public Hashtable<?, ?> getEnvironment() {
    // The returned table is the field itself, so changes a caller makes to it alter this context's
    // environment.
    return environment;
  }

  /**
   * The context holds no open resources, so there is nothing to release.
   */
  public void close() {
  }

  public String getNameInNamespace() {
    // The full name is the directory path exactly as File.getPath gives it, which may be relative.
    return file.getPath();
  }

  public void bind(Name name, Object obj) throws NamingException {
    throw readOnly();
  }

  public void bind(String name, Object obj) throws NamingException {
    throw readOnly();
  }

  public void rebind(Name name, Object obj) throws NamingException {
    throw readOnly();
  }

  public void rebind(String name, Object obj) throws NamingException {
    throw readOnly();
  }

  public void unbind(Name name) throws NamingException {
    throw readOnly();
  }

  public void unbind(String name) throws NamingException {
    throw readOnly();
  }

  public void rename(Name oldName, Name newName) throws NamingException {
    throw readOnly();
  }

  public void rename(String oldName, String newName) throws NamingException {
    throw readOnly();
  }

  public void destroySubcontext(Name name) throws NamingException {
    throw readOnly();
  }

  public void destroySubcontext(String name) throws NamingException {
    throw readOnly();
  }

  public Context createSubcontext(Name name) throws NamingException {
    throw readOnly();
  }

  public Context createSubcontext(String name) throws NamingException {
    throw readOnly();
  }

  /**
   * Builds the exception that every write method throws; the message names the directory.
   */
  private NamingException readOnly() {
    return new OperationNotSupportedException("read-only file context " + file);
  }

  /**
   * Adapts a list iterator to NamingEnumeration. next and hasMore never throw NamingException, and
   * close does nothing, since there is no resource behind the iterator.
   */
  private static class ListEnumeration<T> implements NamingEnumeration<T> {
    private final Iterator<T> it;

    ListEnumeration(List<T> list) {
      it = list.iterator();
    }

    public T next() {
      return it.next();
    }

    public boolean hasMore() {
      return it.hasNext();
    }

    public boolean hasMoreElements() {
      return it.hasNext();
    }

    public T nextElement() {
      // An exhausted enumeration throws NoSuchElementException, as the Enumeration contract
      // requires.
      if (!it.hasNext()) {
        throw new NoSuchElementException();
      }
      return it.next();
    }

    public void close() {
    }
  }
}

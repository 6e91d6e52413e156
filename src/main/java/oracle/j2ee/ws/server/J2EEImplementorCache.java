/*
 * Holds at most one implementor: insert replaces any previous one and always returns true, while
 * remove and invalidateCache reset it to null.
 */
package oracle.j2ee.ws.server;

public class J2EEImplementorCache {
    //holds a single implementor

    private J2EEImplementor impl;

    public J2EEImplementorCache() {

    }

    public boolean insert(J2EEImplementor impl) {
        boolean inserted = true;
        this.impl = impl;
        return inserted;
    }

    public void remove() {
        impl = null;
    }

    public void invalidateCache() {
        remove();
    }

    public J2EEImplementor getImplementor() {
        return impl;
    }
}

package l.k.c;

import java.security.PrivilegedAction;

/**
 * Privileged action that returns the system class loader.
 */
public final class a_2 implements PrivilegedAction {
    /**
     * The raw PrivilegedAction type means the loader is returned as a plain Object.
     */
    @Override
    public Object run() {
        return ClassLoader.getSystemClassLoader();
    }
}

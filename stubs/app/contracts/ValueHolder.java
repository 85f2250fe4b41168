// Stand-in for a library marker interface of the settings wrapper's roles (compile only).
package app.contracts;

public interface ValueHolder {
}

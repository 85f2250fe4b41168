// Stand-in for the enabled-changed callback slot of a minified back-press callback (ValueHolder): compile-only.
package app.ui;

public interface StateCallback {
}

/*
 * Groups a source object with a kind tag (0 for MainActivity, 1 for g0), a main flag, an optional
 * callback and a copy-on-write listener list created by the boolean constructor, which both other
 * constructors chain to.
 */
package app.ui.action;

import com.torravik.jiluyi.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.StateCallback;
import s2.g0;

public final class ValueHolder {
  public int kind;

  public final CopyOnWriteArrayList listeners;

  public boolean main;

  public Object source;

  public StateCallback callback;

  public ValueHolder(MainActivity owner) {
    this(true);
    kind = 0;
    source = owner;
  }

  public ValueHolder(g0 source) {
    this(false);
    kind = 1;
    this.source = source;
  }

  public ValueHolder(boolean main) {
    this.main = main;
    listeners = new CopyOnWriteArrayList();
  }
}

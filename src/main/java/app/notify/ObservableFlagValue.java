/*
 * Observable boolean with a constructor-set start value; every setFlag call notifies observers,
 * whether or not it changed.
 */
package app.notify;

import java.util.Observable;

public final class ObservableFlagValue extends Observable {
  private boolean flag;

  public ObservableFlagValue(boolean flag) {
    this.flag = flag;
  }

  public final boolean getFlag() {
    return this.flag;
  }

  public final void setFlag(boolean flag) {
    this.flag = flag;
    setChanged();
    notifyObservers();
  }
}

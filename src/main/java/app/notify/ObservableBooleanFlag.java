/*
 * Observable boolean set in the constructor; each setFlag call notifies observers, even when the
 * value is unchanged.
 */
package app.notify;

import java.util.Observable;

public final class ObservableBooleanFlag extends Observable {
  private boolean flag;

  public ObservableBooleanFlag(boolean flag) {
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

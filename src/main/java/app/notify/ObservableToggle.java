/*
 * Observable boolean starting false; every setFlag call notifies observers, and subclasses may
 * override both methods.
 */
package app.notify;

import java.util.Observable;

public class ObservableToggle extends Observable {
  private boolean flag;

  public boolean getFlag() {
    return this.flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
    setChanged();
    notifyObservers();
  }
}

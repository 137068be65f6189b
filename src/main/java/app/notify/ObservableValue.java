package app.notify;

import java.util.Observable;

public class ObservableValue extends Observable {
  String value;

  public String getValue() {
    return value;
  }

  /**
   * False whenever no value is stored, even when the argument is also null.
   */
  public boolean matchesValue(String value) {
    return this.value != null && this.value.equals(value);
  }

  public void setValue(String value) {
    this.value = value;
    setChanged();
    notifyObservers();
  }

  /**
   * Notifies the observers again without changing the value, so they re-read it.
   */
  public void refresh() {
    setChanged();
    notifyObservers();
  }
}

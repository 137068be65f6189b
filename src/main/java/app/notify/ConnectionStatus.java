package app.notify;

import java.util.Observable;

// Event info for connection status
// containing network connection state and error if any occurs
public class ConnectionStatus extends Observable {
  /**
   * The pw state uses three separate flags. Only the setters below keep them consistent.
   */
  private boolean pwConnected;
  private boolean pwDisconnected;
  private boolean pwConnecting;
  private int pwErrorCode;
  private String pwErrorMessage;

  private boolean sipConnected;
  private boolean sipConnecting;
  private int sipErrorCode;
  private String sipErrorMessage;

  public int getPwErrorCode() {
    return pwErrorCode;
  }

  public String getPwErrorMessage() {
    return pwErrorMessage;
  }

  public String getSipErrorMessage() {
    return sipErrorMessage;
  }

  public boolean isPwConnected() {
    return pwConnected;
  }

  public boolean isPwConnecting() {
    return pwConnecting;
  }

  public boolean isPwDisconnected() {
    return pwDisconnected;
  }

  public boolean isSipConnected() {
    return sipConnected;
  }

  public boolean isSipConnecting() {
    return sipConnecting;
  }

  /**
   * Notifies observers after a caller has changed several fields, since setChanged is required
   * before notifyObservers.
   */
  public void notifyChanged(){
    setChanged();
    notifyObservers();
  }

  /**
   * The name the call options screens use for notifyChanged.
   */
  public void sync() {
    notifyChanged();
  }

  /**
   * The name the media and files screen uses for notifyChanged, once its screen is set up.
   */
  public void update() {
    notifyChanged();
  }

  /**
   * The name CctvFragment uses for notifyChanged: observers re-read the current state.
   */
  public void refresh() {
    notifyChanged();
  }
  public void setPwConnected() {
    // Uses -1 and an empty message as the error values, the same pair setPwConnecting uses.
    setPwState(true, -1, "");
  }

  public void setPwConnecting() {
    // Clears the connected, disconnected and error fields before notifying, so observers never see
    // connecting together with an old error.
    pwConnecting = true;

    pwConnected = false;
    pwDisconnected = false;
    pwErrorCode = -1;
    pwErrorMessage = "";
    setChanged();
    notifyObservers();
  }

  public void setPwDisconnected() {
    // Raises the flag and drops pwConnected. pwConnecting and the error fields keep their previous
    // values.
    pwConnected = false;
    pwDisconnected = true;
    notifyChanged();
  }

  public void setPwState(boolean connected, int errorCode, String errorMessage) {
    // Every state report ends the connecting phase and clears pwDisconnected before observers are
    // told.
    pwConnecting = false;

    pwConnected = connected;
    pwDisconnected = false;
    pwErrorCode = errorCode;
    pwErrorMessage = errorMessage;
    setChanged();
    notifyObservers();
  }

  public void setSipConnected() {
    // Sets the same -1 code and empty message as setPwConnected.
    setSipState(true, -1, "");
  }

  public void setSipState(boolean connected, int errorCode, String errorMessage) {
    // SIP has no disconnected flag. Any report ends connecting and sets connected only from the
    // argument.
    sipConnecting = false;

    sipConnected = connected;
    sipErrorCode = errorCode;
    sipErrorMessage = errorMessage;
    setChanged();
    notifyObservers();
  }

  @Override
  public String toString() {
    // Appends Observable's default toString, which adds the class name and identity hash.
    return "ConnectionStatus{" +
        "pwConnected=" + pwConnected +
        ", pwConnecting=" + pwConnecting +
        ", pwErrorCode=" + pwErrorCode +
        ", pwErrorMessage='" + pwErrorMessage + '\'' +
        ", sipConnected=" + sipConnected +
        ", sipConnecting=" + sipConnecting +
        ", sipErrorCode=" + sipErrorCode +
        ", sipErrorMessage='" + sipErrorMessage + '\'' +
        "} " + super.toString();
  }
}

/*
 * Mutable holder for a network type code, set through three setters or either constructor.
 */
package app.notify;

public class ConnectivityChange {
  public int networkType;

  /**
   * Instantiates a new Connectivity changed.
   */
  public ConnectivityChange() {
    // -2 differs from the 1, -1 and 0 that the setters store. A value of -2 means no setter has
    // run, unless -2 was passed to the int constructor.
    networkType = -2;
  }

  /**
   * Sets connected.
   */
  public void setConnected() {
    networkType = 1;
  }

  /**
   * Sets disconnected.
   */
  public void setDisconnected() {
    networkType = -1;
  }

  /**
   * Sets unspecified.
   */
  public void setUnspecified() {
    networkType = 0;
  }

  @Override
  public String toString() {
    return "ConnectivityChanged{" +
        "networkType=" + networkType +
        '}';
  }

  public ConnectivityChange(int networkType) {
    this.networkType = networkType;
  }
}

/*
 * Observable boolean starting false; setFlag notifies observers each time, even when the value is
 * unchanged.
 */
package app.notify;

import java.util.Observable;

public final class ObservableSwitch extends Observable {

    private boolean flag;

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
        this.setChanged();
        this.notifyObservers();
    }
}

/*
 * Observable boolean that starts false; each setFlag call notifies observers, even with an
 * unchanged value.
 */
package app.notify;

import java.util.Observable;

public final class ObservableBooleanState extends Observable {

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

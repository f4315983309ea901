package unnamed;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches its observers.
 */
public class BiddingObservable extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}

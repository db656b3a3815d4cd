/*
 * Holds the view-visible flag. Every setViewState call marks it changed and notifies observers,
 * even when the value is unchanged.
 */
package org.jaldera.bdklw.yuesheng;

import java.util.Observable;

public class StateObervable extends Observable {
    public  boolean state;
    public  void setViewState(boolean state){
        this.state = state;
        setChanged();
        notifyObservers(state);
    }
}

package com.norvilor.data;

import java.util.Observable;

/**
 *
 * Observable This class notifies all the associated views whenever there is new data update.
 * This class is set up following singleton pattern.
 *
 */
public class URNewsCombinedDataObserver extends Observable {
    private static URNewsCombinedDataObserver mInstance = null;
    private boolean dataChanged;
    private URNewsCombinedDataObserver(){

    }
    /**
     * Lazy creation is unsynchronized, so two threads racing on the first call can end up with
     * different instances.
     */
    public static URNewsCombinedDataObserver getInstance(){
        if(mInstance == null){
            mInstance = new URNewsCombinedDataObserver();
        }
        return mInstance;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
        // setChanged is called even for false, so the next notifyObservers call from anywhere
        // still notifies; observers are notified only when true.
        setChanged();
        if(dataChanged){
            notifyObservers();
        }
    }

}

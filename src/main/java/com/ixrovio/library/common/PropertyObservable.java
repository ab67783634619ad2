package com.ixrovio.library.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A base class for classes that are meant to provide callbacks for changes.
 */
public abstract class PropertyObservable {

    protected final PropertyChangeSupport _propertyChangeSupport;

    protected PropertyObservable() {
        _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Fires property change events to any observers.
     * <p>
     * <b>Note</b><br>
     * <br>
     * The derived class should expose the appropriate property getter.
     *
     * @param property   The property name.
     * @param oldValue   The old value.
     * @param newValue   The new value.
     */
    protected void raisePropertyChanged(String property, boolean oldValue, boolean newValue) {
        _propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Fires property change events to any observers.
     * <p>
     * <b>Note</b><br>
     * <br>
     * The derived class should expose the appropriate property getter.
     *
     * @param property   The property name.
     * @param oldValue   The old value.
     * @param newValue   The new value.
     */
    protected void raisePropertyChanged(String property, int oldValue, int newValue) {
        _propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Fires property change events to any observers.
     * <p>
     * <b>Note</b><br>
     * <br>
     * The derived class should expose the appropriate property getter.
     *
     * @param property The property name.
     * @param oldValue The old value.
     * @param newValue The new value.
     */
    protected void raisePropertyChanged(String property, Object oldValue, Object newValue) {
        _propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Fires property change events to any observers.
     * <p>
     * <b>Note</b><br>
     * <br>
     * The derived class should expose the appropriate property getter.
     *
     * @param evt The generated event.
     */
    protected void raisePropertyChanged(PropertyChangeEvent evt) {
        _propertyChangeSupport.firePropertyChange(evt);
    }

    /**
     * Adds a callback for the specified property.
     *
     * @param property The property name.
     * @param listener The callback.
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(property, listener);
    }

    /**
     * Removes a callback that was added previously for the specified property.
     * <p>
     * The listener passed in should be the same instance passed to
     * {@link #addPropertyChangeListener(String, java.beans.PropertyChangeListener)}.
     *
     * @param property The property name.
     * @param listener The callback.
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(property, listener);
    }
}

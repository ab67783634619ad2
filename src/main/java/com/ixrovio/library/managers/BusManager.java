package com.ixrovio.library.managers;

import com.ixrovio.library.common.Logger;

import org.greenrobot.eventbus.EventBus;

/*
  Singleton class that handles all app communications via event bus.
 */
public final class BusManager {

  /*
    Enum used to specify which bus to post to or register on.
   */
  public enum Bus {
    UI,
    VISION
  }
  
  // Singleton instance
  private static BusManager _instance = new BusManager();

  private EventBus _uiEventBus;
  private final EventBus _visionEventBus;
  
  private BusManager() {
    _uiEventBus = new EventBus();
    _visionEventBus = new EventBus();
  }
  
  /**
   * Sends an event to the specified bus.
   */
  public static void post(Bus bus, Object event) {
    switch (bus) {
      case UI:
        _instance._uiEventBus.post(event);
        break;
      case VISION:
        _instance._visionEventBus.post(event);
        break;
    }
  }

  /**
   * Registers objects on the specified bus.
   */
  public static void register(Bus bus, Object object) {
    try {
      switch (bus) {
        case UI:
          _instance._uiEventBus.register(object);
          break;
        case VISION:
          _instance._visionEventBus.register(object);
          break;
      }
    } catch (Exception exception) {
      AnalyticsManager.Companion.getInstance().trackEvent("error", "event_bus_registration_failed");
      Logger.e(_instance, "Exception registering with event bus. Error: " + exception.getMessage());
    }
  }

  /**
   * Unregisters objects from the specified bus.
   */
  public static void unregister(Bus bus, Object object) {
    switch (bus) {
      case UI:
        _instance._uiEventBus.unregister(object);
        break;
      case VISION:
        _instance._visionEventBus.unregister(object);
        break;
    }
  }
}

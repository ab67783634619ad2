package com.ixrovio.library.managers;

import com.ixrovio.library.common.Logger;

import g9.c_2;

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

  private c_2 _uiEventBus;
  private final c_2 _visionEventBus;
  
  private BusManager() {
    _uiEventBus = new c_2();
    _visionEventBus = new c_2();
  }
  
  /**
   * Sends an event to the specified bus.
   */
  public static void post(Bus bus, Object event) {
    switch (bus) {
      case UI:
        _instance._uiEventBus.j(event);
        break;
      case VISION:
        _instance._visionEventBus.j(event);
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
          _instance._uiEventBus.n(object);
          break;
        case VISION:
          _instance._visionEventBus.n(object);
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
        _instance._uiEventBus.p(object);
        break;
      case VISION:
        _instance._visionEventBus.p(object);
        break;
    }
  }
}

package com.tallalio.cloud.integration.business;

import com.google.common.eventbus.EventBus;

/**
 * The one event bus of the library. Events reach the @Subscribe methods of registered objects on
 * the thread that posts them.
 */
public class EventBusManager
{
  private static final EventBusManager INSTANCE = new EventBusManager();
  
  private final EventBus eventBus = new EventBus();
  
  private EventBusManager()
  {
  }
  
  public static EventBusManager getInstance()
  {
    return INSTANCE;
  }
  
  public void register(Object subscriber)
  {
    eventBus.register(subscriber);
  }
  
  public void unregister(Object subscriber)
  {
    eventBus.unregister(subscriber);
  }
  
  public void post(Object event)
  {
    eventBus.post(event);
  }
}

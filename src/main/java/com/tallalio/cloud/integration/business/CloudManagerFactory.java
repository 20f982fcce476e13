/*
 * Keeps one static, process-wide map from any key object to a registered CloudManager. Registering
 * a key again replaces its manager, and an unregistered key yields null.
 */
package com.tallalio.cloud.integration.business;

import com.tallalio.cloud.integration.business.base.CloudManager;

import java.util.HashMap;
import java.util.Map;

public class CloudManagerFactory
{
  private static Map<Object, CloudManager> instances = new HashMap<>();
  
  public static void registerCouldManager(Object type, CloudManager cloudManager)
  {
    instances.put(type, cloudManager);
  }
  
  public static CloudManager getCloudManager(Object type)
  {
    return instances.get(type);
  }
}

/*
 * Holds string constants for one analytics event ID and its event names, grouped in nested classes
 * that carry no instance state.
 */
package com.teldefen.android.dingdang.event;

public class AnalyticsUtils
{
  public class AnalyticsEventID
  {
    public static final String MAIN_MAP_EVENT_ID = "main_map_event";

    public AnalyticsEventID()
    {
    }
  }

  public class AnalyticsEventName
  {
    public static final String MAIN_MAP_EVENT_NAME_NAVI = "导航";
    public static final String MAIN_MAP_EVENT_NAME_VOICE = "语音";

    public AnalyticsEventName()
    {
    }
  }
}

package com.ralvanix.rapidSpell.web;

public class Version
{
  /**
   * Returns a fixed product and version string; nothing is read at runtime.
   */
  public static String getVersion()
  {
    return "RapidSpellWeb 5.1.161104";   
  }
}

package com.bradelor.moduleperson.pojo;

/**
 * A "using help" topic. The help list takes its topics from the ODM help config
 * (JAHelp.HelpsBean); this type only names the list field the adapter keeps.
 */
public class UsingHelpInfo {
}

/*
 * Empty marker object whose type alone signals that a WeChat authorization has finished.
 */
package com.mivinex.lab.networkspeed.bean.event;

public class WXAuthoFinishEvent {
}

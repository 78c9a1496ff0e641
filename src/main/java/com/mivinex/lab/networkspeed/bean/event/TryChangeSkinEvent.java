/*
 * An empty class that carries no data, so only its type conveys meaning.
 */
package com.mivinex.lab.networkspeed.bean.event;

public class TryChangeSkinEvent {
}

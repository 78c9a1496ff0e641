package com.velmemex.cleanmaster.event;

/**
 * 优化完成事件: posted when an optimisation ends, so the home screen refreshes its state.
 */
public class OptCompleteEvent {
}

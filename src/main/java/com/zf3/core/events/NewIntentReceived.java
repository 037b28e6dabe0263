package com.zf3.core.events;

/**
 * Posted on ServiceLocator's event bus by the game activity.
 */
public class NewIntentReceived {
}

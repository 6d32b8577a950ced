/*
 * Holds a single final object to synchronize on, so every user locks the same monitor.
 */
package remote;

/**
 * Guards the reading and writing of notification action extras.
 */
public final class ActionExtras {
    public static final Object lock = new Object();
}

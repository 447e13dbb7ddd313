/*
 * Empty event listener with no handlers, registered by ReadAll.
 */
package server.core;

import com.eu.habbo.plugin.EventListener;

public class Listener implements EventListener {
}

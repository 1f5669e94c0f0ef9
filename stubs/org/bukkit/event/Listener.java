// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.event;

public interface Listener {
}

// Stands in for Bukkit's player, which can't be had here.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

public record Player(String name, Set<String> permissions) {
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}

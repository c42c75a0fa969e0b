// Stand-in for TACZ's TimelessAPI: looks guns up in the stand-in's gun index, which the stand-in
// client fills when a gun is held.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    public static final Map<ResourceLocation, ClientGunIndex> GUNS = new HashMap<>();

    private TimelessAPI() {
    }

    public static Optional<ClientGunIndex> getClientGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(gunId));
    }

    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun == null ? Optional.empty() : getClientGunIndex(gun.getGunId(stack)).map(ClientGunIndex::getDisplay);
    }
}

// Stand-in for TACZ's IClientPlayerGunOperator: the local player's gun actions; inspect restarts
// the held gun's animation from its start.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;

public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return () -> TimelessAPI.getGunDisplay(player.getMainHandItem()).ifPresent(display -> {
            display.getRunner().setProgressNs(0L);
            Main.out.println("TACZ inspect started");
        });
    }

    void inspect();
}

/*
 * Exposes Camera's move method through a Mixin invoker so other client code can call it directly.
 */
package com.velnovel.tacztools.mixin.client;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraInvoker {
    @Invoker("move")
    void tacztools$move(float forward, float up, float right);
}

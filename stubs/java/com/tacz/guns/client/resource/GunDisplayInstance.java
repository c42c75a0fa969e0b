// Stand-in for TACZ's GunDisplayInstance: a gun's model, texture and animation. A stand-in gun pack
// gives every gun a 2 s animation with a sound keyframe at 0.5 s.
package com.tacz.guns.client.resource;

import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.api.client.animation.ObjectAnimationRunner;
import com.tacz.guns.api.client.animation.ObjectAnimationSoundChannel;
import com.tacz.guns.client.model.BedrockGunModel;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class GunDisplayInstance {
    private final BedrockGunModel gunModel;
    private final ResourceLocation modelTexture;
    private final ObjectAnimationRunner runner;

    public GunDisplayInstance(ResourceLocation gunId) {
        gunModel = new BedrockGunModel(gunId.toString());
        modelTexture = new ResourceLocation(gunId.namespace(), "textures/gun/" + gunId.path() + ".png");
        runner = new ObjectAnimationRunner(new ObjectAnimation(2.0,
                new ObjectAnimationSoundChannel(Map.of(0.5, gunId + "/draw"))));
    }

    public BedrockGunModel getGunModel() {
        return gunModel;
    }

    public boolean enablesTransparency() {
        return false;
    }

    public ResourceLocation getModelTexture() {
        return modelTexture;
    }

    public ObjectAnimationRunner getRunner() {
        return runner;
    }
}

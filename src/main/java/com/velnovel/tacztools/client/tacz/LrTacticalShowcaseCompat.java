/*
 * Renders an LrTactical melee or throwable item's own first-person display model, and it reaches
 * LrTactical's API only through reflection. tryRender asks a lazily built Bridge for the stack's
 * display and applies that display's first-person transform plus a fixed offset and roll. It then
 * draws the model and reports whether anything was drawn, so false leaves the caller to render the
 * item another way. The Bridge is attempted at most once. If the mod is not loaded or the lookup
 * fails, every later call returns false without retrying.
 */
package com.velnovel.tacztools.client.tacz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tacz.guns.client.model.BedrockAnimatedModel;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Compatibility shim for melee/throwable items from LrTactical. It borrows the item's
 * dedicated first-person display and avoids static API references when LrTactical is absent.
 */
final class LrTacticalShowcaseCompat {
    /**
     * Null when lrtactical is not loaded or the reflective lookup failed; only meaningful once
     * initialized is true.
     */
    private static Bridge bridge;
    /**
     * Set on the first getBridge call whatever the outcome, so a failed lookup is never repeated.
     */
    private static boolean initialized;

    private LrTacticalShowcaseCompat() {}

    /**
     * Returns true only after a display with both a model and a texture was rendered. It returns
     * false when there is no bridge, the stack has no display, a part is missing, or a reflective
     * or linkage error occurs.
     */
    static boolean tryRender(ItemStack stack, PoseStack poseStack, int light) {
        Bridge current = getBridge();
        if (current == null) {
            return false;
        }

        try {
            Display display = current.findDisplay(stack);
            // A display needs a model and a texture to draw; null transforms are allowed and
            // simply skipped by applyFirstPersonTransform.
            if (display == null || display.model() == null || display.texture() == null) {
                return false;
            }

            BedrockAnimatedModel model = display.model();
            // The model's animation transform is cleared before drawing and again in the finally
            // block, so the model is drawn without any animation transform.
            model.cleanAnimationTransform();
            poseStack.pushPose();
            // The finally block pops the pose even if rendering throws, so the caller's PoseStack
            // stays balanced.
            try {
                applyFirstPersonTransform(poseStack, display.transforms());
                // This offset and the 180-degree roll about Z are applied after, and therefore
                // inside, the display transform's space.
                poseStack.translate(0.5, 1.5, 0.5);
                poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
                model.render(poseStack,
                        ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                        RenderType.entityCutout(display.texture()),
                        light,
                        OverlayTexture.NO_OVERLAY);
            } finally {
                poseStack.popPose();
                model.cleanAnimationTransform();
            }
            return true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            return false;
        }
    }

    /**
     * Translating to (0.5, 0.5, 0.5) and back makes the transform's rotation and scale pivot about
     * the centre of the unit cube. Passing false to apply selects the unmirrored, right-hand form.
     */
    private static void applyFirstPersonTransform(PoseStack poseStack, ItemTransforms transforms) {
        if (transforms == null) {
            return;
        }

        poseStack.translate(0.5F, 0.5F, 0.5F);
        ItemTransform transform = transforms.getTransform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        transform.apply(false, poseStack);
        poseStack.translate(-0.5F, -0.5F, -0.5F);
    }

    /**
     * Lazy initialisation: the first call decides the bridge for the rest of the session, and
     * later calls just return the cached value, possibly null.
     */
    private static Bridge getBridge() {
        if (!initialized) {
            initialized = true;
            // Leaves bridge null while initialized is already true, so the mod check is not made
            // again.
            if (!ModList.get().isLoaded("lrtactical")) {
                return null;
            }
            try {
                bridge = new Bridge();
            } catch (ReflectiveOperationException | LinkageError exception) {
                bridge = null;
            }
        }
        return bridge;
    }

    /**
     * Plain holder for the three values read reflectively from LrTactical's display object.
     */
    private record Display(BedrockAnimatedModel model,
                           ResourceLocation texture,
                           ItemTransforms transforms) {}

    private static final class Bridge {
        private final Method getMeleeDisplay;
        private final Method getThrowableDisplay;

        /**
         * Throws if the API class or either lookup method is absent. getBridge catches that,
         * together with any LinkageError from loading the class.
         */
        private Bridge() throws ReflectiveOperationException {
            Class<?> apiClass = Class.forName("me.xjqsh.lrtactical.api.LrTacticalAPI");
            this.getMeleeDisplay = apiClass.getMethod("getMeleeDisplay", ItemStack.class);
            this.getThrowableDisplay = apiClass.getMethod("getThrowableDisplay", ItemStack.class);
        }

        /**
         * The melee lookup runs first, and the throwable lookup only runs when it comes back
         * empty, so a stack answered by both uses the melee display. Both methods are invoked with
         * a null receiver, as static methods. The getters are resolved on the runtime class of the
         * returned object on every call. Returns null when neither lookup yields a display.
         */
        private Display findDisplay(ItemStack stack) throws ReflectiveOperationException {
            Optional<?> result = (Optional<?>) this.getMeleeDisplay.invoke(null, stack);
            if (result.isEmpty()) {
                result = (Optional<?>) this.getThrowableDisplay.invoke(null, stack);
            }

            Object display = result.orElse(null);
            if (display == null) {
                return null;
            }

            Method getModel = display.getClass().getMethod("getModel");
            Method getTexture = display.getClass().getMethod("getTexture");
            Method getTransforms = display.getClass().getMethod("getTransforms");
            return new Display(
                    (BedrockAnimatedModel) getModel.invoke(display),
                    (ResourceLocation) getTexture.invoke(display),
                    (ItemTransforms) getTransforms.invoke(display));
        }
    }
}

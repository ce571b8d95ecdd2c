/*
 * Counts rendering work for the current frame and keeps the highest value each counter has
 * reached. The counters are package-visible fields for other code to increase. finishFrame folds
 * them into the peaks and zeroes them, and toString formats both sets together with global counts
 * read from other classes.
 */
package nl.veltabex.gfx.android.render;

class RenderStats {
    final Renderer renderer;
    int objects, objectBatches, shaderBinds, meshDraws, textureBinds, stateChanges;
    int peakObjects, peakBatches, peakShaderBinds, peakMeshDraws, peakTextureBinds, peakStateChanges;

    RenderStats(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Each peak becomes the larger of itself and this frame's count before the counter is zeroed,
     * so the peak updates must stay ahead of the resets.
     */
    public void finishFrame() {
        if (objects > peakObjects) peakObjects = objects;
        if (shaderBinds > peakShaderBinds) peakShaderBinds = shaderBinds;
        if (meshDraws > peakMeshDraws) peakMeshDraws = meshDraws;
        if (textureBinds > peakTextureBinds) peakTextureBinds = textureBinds;
        if (stateChanges > peakStateChanges) peakStateChanges = stateChanges;
        if (objectBatches > peakBatches) peakBatches = objectBatches;

        objectBatches = 0;
        shaderBinds = 0;
        meshDraws = 0;
        objects = 0;
        stateChanges = 0;
        textureBinds = 0;
    }

    /**
     * Right after finishFrame the current-frame fields read zero; the peak group is printed inside
     * M{...}.
     */
    @Override public String toString() {
        return "o:" + objects + "(" + objectBatches + ") st:" + stateChanges + " sh:" + shaderBinds
                + " ms:" + meshDraws + " tx:" + textureBinds
                + " M{o:" + peakObjects + "(" + peakBatches + ") st:" + peakStateChanges + " sh:" + peakShaderBinds
                + " ms:" + peakMeshDraws + " tx:" + peakTextureBinds + "}"
                + " vit=" + SceneNode.instanceCount
                + " eit:" + nl.veltabex.core.actor.Actor.liveCount
                + " u:" + nl.veltabex.core.actor.EntityList.processedCount
                + " ul:" + nl.veltabex.core.actor.EntityList.deferredCount;
    }
}

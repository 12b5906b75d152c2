package net.jalrotro.commander.server.media;

import android.graphics.Canvas;
import android.view.View;

import app.resources.ViewIdResources;

import net.jalrotro.commander.model.property.MediaProperty;

/**
 * The effect a player window draws its video with. It is kept as the view's tag_effect, where
 * PlayerFrame looks for it around each draw of the child: beginDraw opens an offscreen layer so
 * the child and its animation are drawn as one, endDraw composes it back.
 */
public class EffectHelper {
    public final View view;
    public MediaProperty property;

    public EffectHelper(View view, MediaProperty property) {
        this.view = view;
        this.property = property;
    }

    /** Ties an effect made from property to view; a null property takes the view's effect away. */
    public static void applyEffect(View view, MediaProperty property) {
        if (view == null) {
            return;
        }
        EffectHelper old = (EffectHelper) view.getTag(ViewIdResources.tag_effect);
        if (old != null) {
            old.release();
        }
        view.setTag(ViewIdResources.tag_effect, property == null ? null : new EffectHelper(view, property));
        view.invalidate();
    }

    public void beginDraw(Canvas canvas) {
        canvas.saveLayer(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), null);
    }

    public void endDraw(Canvas canvas) {
        canvas.restore();
    }

    public void release() {
        property = null;
    }
}

/*
 * Wraps a drawable so that it reports a fixed size, given in dp and turned into pixels.
 */
package app.files.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Shows another drawable at a fixed size in dp. Its ConstantState makes copies of the same size,
 * so callers can take one per row.
 */
public class ScaledDrawable extends DrawableWrapper {
    private final float width;
    private final float height;

    public ScaledDrawable(Drawable drawable, float width, float height) {
        super(drawable);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        // Uses the system display density rather than a context's, so 24 dp at density 2.75 gives
        // round(66.0) = 66 px.
        return Math.round(width * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(height * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                // When the wrapped drawable has no constant state, the copy wraps that same
                // drawable object, so all such copies share it.
                ConstantState inner = getDrawable().getConstantState();
                return new ScaledDrawable(inner != null ? inner.newDrawable() : getDrawable(), width, height);
            }

            @Override
            public int getChangingConfigurations() {
                // Declares no configuration changes that would need a fresh copy.
                return 0;
            }
        };
    }
}

/*
 * Interpolates Float animation values linearly through FloatEvaluator, but returns zero for any
 * result below 0.1.
 */
package app.fab.anim;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

import com.google.android.material.floatingactionbutton.d_2;

public class ClampedFloatEvaluator implements TypeEvaluator {

    public FloatEvaluator evaluator = new FloatEvaluator();

    public ClampedFloatEvaluator(d_2 fab) {
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both endpoints must be Float objects, or these casts throw ClassCastException.
        float evaluatedValue = evaluator.evaluate(fraction, (Float) startValue, (Float) endValue);

        // values below 0.1 snap to zero
        if (evaluatedValue < 0.1f) {
            // For example, going from 0 to 1 at fraction 0.05 gives 0.05, which is returned as 0;
            // negative results also become 0.
            return 0.0f;
        }

        return evaluatedValue;
    }

}

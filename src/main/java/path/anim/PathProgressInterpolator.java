/*
 * Turns a path into a lookup table for animation timing. The constructor samples points evenly
 * spaced along the path's length, and getInterpolation treats sampled x as input and y as output.
 * It finds the bracketing pair by binary search and interpolates linearly between them. The path
 * is expected to run in x from 0 to 1 without turning back, because the search needs increasing x.
 */
package path.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Interpolator for Animation or (View)PropertyAnimation, based on x,y position on path.
 */
public final class PathProgressInterpolator implements Interpolator {
    public final float[] yValues;
    public final float[] xValues;

    /**
     * Constructor
     *
     * @param path source path
     */
    public PathProgressInterpolator(Path path) {
        final PathMeasure pm = new PathMeasure(path, false);
        final float length = pm.getLength();
        // Samples are about 0.002 length units apart, plus one so that both ends are included. A
        // path of length 1 gives roughly 500 intervals.
        int numPoints = (int) (length / 0.002f) + 1;

        this.xValues = new float[numPoints];
        this.yValues = new float[numPoints];

        final float[] coords = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            final float distance = (i * length) / (numPoints - 1);
            pm.getPosTan(distance, coords, null);
            this.xValues[i] = coords[0];
            this.yValues[i] = coords[1];
        }
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        } else if (input >= 1f) {
            return 1f;
        }

        // initial values for binary search
        int startIndex = 0;
        int endIndex = this.xValues.length - 1;

        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (input < this.xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = this.xValues[endIndex] - this.xValues[startIndex];
        // Equal neighbouring x values, as on a vertical stretch, would divide by zero, so the
        // lower sample's y is returned instead.
        if (xRange == 0d) {
            return this.yValues[startIndex];
        }

        float tInRange = input - this.xValues[startIndex];
        float tFraction = tInRange / xRange;

        float start = this.yValues[startIndex];
        float end = this.yValues[endIndex];
        return start + (tFraction * (end - start));
    }
}

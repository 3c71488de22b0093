/*
 * Checks that PathProgressInterpolator, built from a straight path from (0,0) to (1,1), clamps
 * inputs outside 0..1 to 0 and 1 and otherwise returns y close to x, within 0.002.
 */
package path.anim;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathProgressInterpolatorTest {

    @Test
    public void pathInterpolatorClampsEndsAndFollowsADiagonal() {
        Path diagonal = new Path();
        // A new Path starts at the origin, so this single segment is the diagonal y = x.
        diagonal.lineTo(1f, 1f);
        PathProgressInterpolator interpolator = new PathProgressInterpolator(diagonal);
        assertEquals(0f, interpolator.getInterpolation(-0.5f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1.5f), 0f);
        for (float x : new float[] {0.1f, 0.25f, 0.5f, 0.9f}) {
            assertEquals(x, interpolator.getInterpolation(x), 0.002f);
        }
    }
}

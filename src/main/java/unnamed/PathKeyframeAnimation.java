/*
 * Animates a point along the curve stored in each path keyframe by measuring the path and
 * returning the position at the keyframe's progress fraction of its length. A value callback can
 * override the result, and a keyframe without a path yields its start value.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimation extends KeyframeValueAnimation<PointF> {
    /**
     * One instance is reused for every result, so a caller that keeps a returned point must copy
     * it before the next getValue call.
     */
    private final PointF tempPoint = new PointF();
    private final float[] pointCoords = new float[2];

    private PathKeyframe cachedSegment;
    private PathMeasure pathMeasure = new PathMeasure();

    public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();
        if (path == null) {
            return keyframe.startValue;
        }
        // A non-null callback result is returned as is; a null result falls through to the path
        // lookup.
        if (valueCallback != null) {
            PointF pointValue =
                    valueCallback.getValueInternal(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue,
                            pathKeyframe.endValue, getLinearProgress(), keyframeProgress, getProgress());
            if (pointValue != null) {
                return pointValue;
            }
        }

        // PathMeasure is re-pointed only when the keyframe changes, so consecutive frames on the
        // same segment reuse its measured contour.
        if (cachedSegment != pathKeyframe) {
            pathMeasure.setPath(path, false);
            cachedSegment = pathKeyframe;
        }
        float pathLength = pathMeasure.getLength();
        // Progress is a fraction of arc length: on a 200-unit path, progress 0.25 gives distance
        // 50, the point 50 units along the curve.
        float distance = keyframeProgress * pathLength;
        pathMeasure.getPosTan(distance, pointCoords, null);
        tempPoint.set(pointCoords[0], pointCoords[1]);
        return tempPoint;
    }
}

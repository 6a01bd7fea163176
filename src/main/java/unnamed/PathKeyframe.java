package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

/**
 * Stands in for Lottie's PathKeyframe over the copies' own {@link Keyframe}: a position keyframe
 * with the path from its start point to its end point (none when they are the same).
 */
public class PathKeyframe extends Keyframe<PointF> {
  @Nullable private final Path path;

  public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyframe) {
    super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
        keyframe.startFrame, keyframe.endFrame);
    // Equal start and end points, or a missing one, give no path, so getPath returns null for a
    // keyframe that does not move.
    boolean moves = startValue != null && endValue != null
        && !startValue.equals(endValue.x, endValue.y);
    path = moves ? Utils.createPath(startValue, endValue, keyframe.pathCp1, keyframe.pathCp2) : null;
  }

  @Nullable
  Path getPath() {
    return path;
  }
}

package unnamed;

import java.util.List;

/**
 * Stands in for Lottie's package-private KeyframeAnimation over the copies' own
 * {@link Keyframe}s: the value is the keyframe's start value, and its end value once the keyframe
 * is done.
 */
public class KeyframeValueAnimation<T> extends BaseKeyframeAnimation<T, T> {
  public KeyframeValueAnimation(List<? extends Keyframe<T>> keyframes) {
    super(keyframes);
  }

  @Override
  T getValue(Keyframe<T> keyframe, float keyframeProgress) {
    // Progress 0.5 gives the start value. Progress 1 gives the end value, or the start value if
    // there is no end value.
    if (keyframeProgress != 1f || keyframe.endValue == null) {
      return keyframe.startValue;
    }
    return keyframe.endValue;
  }
}

package unnamed;

import java.util.List;

/**
 * Stands in for Lottie's package-private BaseAnimatableValue, over the copies' own
 * {@link Keyframe}s: the keyframes of a property, which make its animation.
 */
public abstract class BaseAnimatableValue<V, O> {
  /**
   * Package-private so the animations built in this package read the keyframes directly.
   */
  final List<Keyframe<V>> keyframes;

  BaseAnimatableValue(List<Keyframe<V>> keyframes) {
    this.keyframes = keyframes;
  }

  /**
   * Subclasses build the animation that plays these keyframes.
   */
  public abstract BaseKeyframeAnimation<V, O> createAnimation();
}

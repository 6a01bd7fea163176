package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Stands in for Lottie's BaseKeyframeAnimation over the copies' own {@link Keyframe}s: the real
 * one cannot be extended outside its package (package-private constructor and value method).
 */
public abstract class BaseKeyframeAnimation<K, A> {
  private final List<? extends Keyframe<K>> keyframes;
  /**
   * Starts at 0; subclasses move it.
   */
  protected float progress = 0f;
  @Nullable protected LottieValueCallback<A> valueCallback;

  BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
    this.keyframes = keyframes;
  }

  public float getProgress() {
    return progress;
  }

  /**
   * Progress through the keyframe that holds the current progress, before its interpolator.
   */
  float getLinearProgress() {
    for (Keyframe<K> keyframe : keyframes) {
      if (keyframe.containsProgress(progress)) {
        // A static keyframe holds a single value, so its place within it is always 0.
        if (keyframe.isStatic()) {
          return 0f;
        }
        // Keyframe 0.2 to 0.6 with progress 0.3 gives (0.3 - 0.2) / 0.4 = 0.25.
        return (progress - keyframe.getStartProgress())
            / (keyframe.getEndProgress() - keyframe.getStartProgress());
      }
    }
    // No keyframe holds the progress, or the list is empty.
    return 0f;
  }

  abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}

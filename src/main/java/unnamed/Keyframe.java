/*
 * One Lottie keyframe. It holds values for a start frame and an optional end frame, plus an
 * interpolator. Its start and end are turned into fractions of the composition's length lazily and
 * then cached. A keyframe built from a single value has no composition and reports the full range
 * from 0 to 1. The float and int getters unbox the stored values once and cache them.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
  private final LottieComposition composition;

  public final float startFrame;
  @Nullable public final T startValue;
  @Nullable public T endValue;
  @Nullable public final Interpolator interpolator;

  // -3.9876458E06F and 784923401 mark a cached value that has not been computed yet.
  private float cachedStartValue = -3.9876458E06F;
  /**
   * If a real value equals the marker, it is simply unboxed again on each call. The result is
   * still correct.
   */
  private float cachedEndValue = -3.9876458E06F;
  private int cachedStartValueInt = 784923401;
  private int cachedEndValueInt = 784923401;

  /** The progress through the animation where this keyframe starts. */
  private float startProgress = Float.MIN_VALUE;
  /**
   * null means the keyframe runs to the end of the composition.
   */
  @Nullable public Float endFrame;
  /**
   * The progress through the animation where this keyframe ends.
   */
  private float endProgress = Float.MIN_VALUE;

  @Nullable public PointF pathCp1 = null;
  @Nullable public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Single-value keyframe with no interpolator, so isStatic is true and start and end values are
   * the same.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    // The range is half-open, so a progress exactly equal to the end belongs to the next keyframe.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * @return true if this is a hold keyframe aka it has no interpolation.
   */
  public boolean isStatic() {
    return interpolator == null;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0;
    }
    if (startProgress == Float.MIN_VALUE) {
      // For example, a composition starting at frame 0 with 60 duration frames and startFrame 30
      // gives 30 / 60 = 0.5.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1;
    }
    // Float.MIN_VALUE, the smallest positive float, marks "not computed". A real progress equal to
    // it is just recomputed on each call.
    if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Continuing the example, endFrame 45 gives 15 / 60 = 0.25 added to 0.5, so endProgress is
        // 0.75.
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        endProgress = getStartProgress() + durationProgress;
      }
    }
    return endProgress;
  }

  public float getStartValueFloat() {
    if (cachedStartValue == -3.9876458E06F) {
      // Throws ClassCastException if the value is not a Float, and NullPointerException if it is
      // null. The int getters below behave the same way for Integer.
      cachedStartValue = (Float) startValue;
    }
    return cachedStartValue;
  }

  public float getEndValueFloat() {
    if (cachedEndValue == -3.9876458E06F) {
      cachedEndValue = (Float) endValue;
    }
    return cachedEndValue;
  }

  public int getStartValueInt() {
    if (cachedStartValueInt == 784923401) {
      cachedStartValueInt = (Integer) startValue;
    }
    return cachedStartValueInt;
  }

  public int getEndValueInt() {
    if (cachedEndValueInt == 784923401) {
      cachedEndValueInt = (Integer) endValue;
    }
    return cachedEndValueInt;
  }

  @Override public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
        + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}

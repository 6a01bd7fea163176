/*
 * Sets up a Lottie stroke paint from the layer's cap, join and miter limit, and drives its opacity
 * and width from two keyframe animations registered on the layer. Each change of either animation
 * invalidates the drawable so it redraws. draw only updates the paint's alpha and width for the
 * caller to stroke with, and addValueCallback lets opacity or stroke width be overridden.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Stands in for Lottie's BaseStrokeContent, whose constructor is package-private: the stroke
 * paint with its cap, join, miter limit, opacity and width. It holds no paths; the dash pattern is
 * not applied.
 */
public abstract class BaseStrokeContent implements BaseKeyframeAnimation.AnimationListener {
  final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);
  private final LottieDrawable lottieDrawable;
  private final BaseKeyframeAnimation<?, Integer> opacityAnimation;
  private final BaseKeyframeAnimation<?, Float> widthAnimation;

  BaseStrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
      float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width,
      List<AnimatableFloatValue> dashPattern, AnimatableFloatValue offset) {
    this.lottieDrawable = lottieDrawable;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(cap);
    paint.setStrokeJoin(join);
    paint.setStrokeMiter(miterLimit);
    // Both animations are added to the layer so the layer advances their progress. This object
    // listens to both, so onValueChanged fires on each change.
    opacityAnimation = opacity.createAnimation();
    widthAnimation = width.createAnimation();
    layer.addAnimation(opacityAnimation);
    layer.addAnimation(widthAnimation);
    opacityAnimation.addUpdateListener(this);
    widthAnimation.addUpdateListener(this);
  }

  @Override public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Opacity runs 0–100 and parentAlpha 0–255. For example parentAlpha 255 and opacity 50 give
    // 255/255 × 50/100 × 255 = 127.5, which the cast cuts to 127.
    paint.setAlpha((int) (parentAlpha / 255f * opacityAnimation.getValue() / 100f * 255));
    // The width is multiplied by the parent matrix's scale, so the stroke keeps its size relative
    // to the transformed content.
    paint.setStrokeWidth(widthAnimation.getValue() * Utils.getScale(parentMatrix));
  }

  @SuppressWarnings("unchecked")
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    // Any other property is ignored.
    if (property == LottieProperty.OPACITY) {
      opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.STROKE_WIDTH) {
      widthAnimation.setValueCallback((LottieValueCallback<Float>) callback);
    }
  }

  public abstract String getName();
}

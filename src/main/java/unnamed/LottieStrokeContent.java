package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

public class LottieStrokeContent extends BaseStrokeContent {
  private final BaseLayer layer;
  private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  @Nullable private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
  private final String name;
  private final boolean hidden;

  public LottieStrokeContent(LottieDrawable lottieDrawable, BaseLayer layer,
      ShapeStroke stroke) {
    super(lottieDrawable, layer, stroke.b().toPaintCap(), stroke.e().toPaintJoin(),
        stroke.g(), stroke.i(), stroke.j(), stroke.f(), stroke.d());
    this.layer = layer;
    this.name = stroke.h();
    this.hidden = stroke.k();

    colorAnimation = stroke.c().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.h(colorAnimation);
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    super.addValueCallback(property, callback);
    if (property == LottieProperty.b) {
      colorAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
    } else if (property == LottieProperty.C) {
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.h(colorAnimation);
      }
    }
  }

  @Override public String getName() {
    return name;
  }
}

/*
 * Animatable text-document value. It holds DocumentData keyframes and builds a new
 * KeyframeValueAnimation over them on each createAnimation call.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class KeyframeAnimationWrapper extends BaseAnimatableValue<DocumentData, DocumentData> {
  public KeyframeAnimationWrapper(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<DocumentData, DocumentData> createAnimation() {
    return new KeyframeValueAnimation(keyframes);
  }
}

package unnamed;

import java.util.List;

public class KeyframeAnimationWrapper extends BaseAnimatableValue<KeyframeValue, KeyframeValue> {
  public KeyframeAnimationWrapper(List<Keyframe<KeyframeValue>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<KeyframeValue, KeyframeValue> createAnimation() {
    return new KeyframeValueAnimation(keyframes);
  }
}

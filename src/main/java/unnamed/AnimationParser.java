/*
 * Holds the JSON key tables and default-value tests used when reading a Lottie layer transform;
 * the reading itself is the native method g, which takes a reader and a composition and returns
 * the transform. Each test treats an absent animation as default. Otherwise the animation must be
 * static, with a first keyframe at the identity value: the origin for anchor point and position, 1
 * by 1 for scale, and zero for rotation, skew and skew angle.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

public class AnimationParser {

    /**
     * JsonReader.Options maps a matched key to its index in this list, so any code that switches
     * on that index depends on this exact order.
     */
    private static JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    /**
     * Matches only the key k inside a nested value object.
     */
    private static JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("k");

    public static native AnimatableTransform g(JsonReader reader, LottieComposition composition);


    private static boolean isDefaultAnchorPoint(AnimatablePathValue pathAnimation) {
        // A static animation still carries a keyframe, and get(0) reads it as the only value; the
        // test relies on that keyframe existing.
        return pathAnimation == null
                || (pathAnimation.isStatic()
                && pathAnimation.getKeyframes().get(0).startValue.equals(0f, 0f));
    }

    private static boolean isDefaultScale(AnimatableScaleValue animation) {
        return animation == null
                || (animation.isStatic()
                && animation.getKeyframes().get(0).startValue.equals(1f, 1f));
    }

    private static boolean isDefaultRotation(AnimatableFloatValue animation) {
        //noinspection UnnecessaryUnboxing
        return animation == null
                || (animation.isStatic()
                && animation.getKeyframes().get(0).startValue.floatValue() == 0f);
    }

    private static boolean isDefaultSkew(AnimatableFloatValue animation) {
        //noinspection UnnecessaryUnboxing
        return animation == null
                || (animation.isStatic() && animation.getKeyframes().get(0).startValue.floatValue() == 0f);
    }

    private static boolean isDefaultSkewAngle(AnimatableFloatValue animation) {
        //noinspection UnnecessaryUnboxing
        return animation == null
                || (animation.isStatic() && animation.getKeyframes().get(0).startValue.floatValue() == 0f);
    }

    private static boolean isDefaultPosition(AnimatableValue<PointF, PointF> animation) {
        if (animation == null) {
            return true;
        }
        // Split-dimension positions, which keep x and y as separate animations, are reported as
        // non-default even when both parts are static at zero.
        if (animation instanceof AnimatableSplitDimensionPathValue) {
            return false;
        }
        return animation.isStatic() && animation.getKeyframes().get(0).startValue.equals(0f, 0f);
    }
}

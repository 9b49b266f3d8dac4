// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// interpolates up to combinedAttributesLimit values of a target, through the accessor registered for its
// class (or a superclass), from their values at start to the target values along the easing equation.
package aurelienribon.tweenengine;

import java.util.HashMap;
import java.util.Map;

public final class Tween extends BaseTween<Tween> {
    private static int combinedAttrsLimit = 3;
    private static final Map<Class<?>, TweenAccessor<?>> registeredAccessors = new HashMap<Class<?>, TweenAccessor<?>>();

    private Object target;
    private int type;
    private TweenEquation equation;
    private TweenAccessor<Object> accessor;
    private float[] startValues;
    private float[] targetValues = new float[0];
    private float[] buffer;

    public static void setCombinedAttributesLimit(int limit) {
        combinedAttrsLimit = limit;
    }

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> defaultAccessor) {
        registeredAccessors.put(someClass, defaultAccessor);
    }

    @SuppressWarnings("unchecked")
    public static Tween to(Object target, int tweenType, float duration) {
        // Allocates a new Tween on every call, unlike the library, which takes tweens from a pool.
        Tween tween = new Tween();
        tween.target = target;
        tween.type = tweenType;
        tween.duration = duration;
        Class<?> cls = target.getClass();
        TweenAccessor<?> accessor = null;
        while (cls != null && accessor == null) {
            accessor = registeredAccessors.get(cls);
            cls = cls.getSuperclass();
        }
        if (accessor == null && target instanceof TweenAccessor) {
            accessor = (TweenAccessor<?>) target;
        }
        if (accessor == null) {
            throw new RuntimeException("No TweenAccessor was found for the target");
        }
        tween.accessor = (TweenAccessor<Object>) accessor;
        return tween;
    }

    public Tween target(float... targetValues) {
        if (targetValues.length > combinedAttrsLimit) {
            throw new IllegalArgumentException("You cannot combine more than " + combinedAttrsLimit
                    + " attributes in a tween. You can raise this limit with Tween.setCombinedAttributesLimit()");
        }
        this.targetValues = targetValues.clone();
        return this;
    }

    public Tween ease(TweenEquation easeEquation) {
        this.equation = easeEquation;
        return this;
    }

    @Override
    protected void begin() {
        float[] values = new float[Math.max(combinedAttrsLimit, targetValues.length)];
        accessor.getValues(target, type, values);
        startValues = new float[targetValues.length];
        System.arraycopy(values, 0, startValues, 0, targetValues.length);
        buffer = new float[Math.max(combinedAttrsLimit, targetValues.length)];
    }

    @Override
    protected void apply(float fraction) {
        // With no ease set, this stub interpolates linearly, unlike the library, whose default
        // equation is Quad.INOUT.
        float t = equation != null ? equation.compute(fraction) : fraction;
        for (int i = 0; i < targetValues.length; i++) {
            buffer[i] = startValues[i] + t * (targetValues[i] - startValues[i]);
        }
        accessor.setValues(target, type, buffer);
    }
}

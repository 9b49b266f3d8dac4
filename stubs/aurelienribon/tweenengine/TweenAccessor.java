// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// the accessor that reads and writes the tweened values of a target.
package aurelienribon.tweenengine;

public interface TweenAccessor<T> {
    int getValues(T target, int tweenType, float[] returnValues);

    void setValues(T target, int tweenType, float[] newValues);
}

// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// an easing equation mapping the elapsed fraction t (0..1) to the interpolation fraction.
package aurelienribon.tweenengine;

public abstract class TweenEquation {
    public abstract float compute(float t);
}

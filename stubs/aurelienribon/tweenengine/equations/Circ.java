// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// circular easing.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Circ extends TweenEquation {
    public static final Circ OUT = new Circ() {
        @Override
        public float compute(float t) {
            t -= 1;
            return (float) Math.sqrt(1 - t * t);
        }
    };
}

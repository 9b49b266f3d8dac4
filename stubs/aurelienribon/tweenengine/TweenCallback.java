// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// callback told when a tween reaches the events set by setCallbackTriggers.
package aurelienribon.tweenengine;

public interface TweenCallback {
    int BEGIN = 0x01;
    int START = 0x02;
    int END = 0x04;
    int COMPLETE = 0x08;

    void onEvent(int type, BaseTween<?> source);
}

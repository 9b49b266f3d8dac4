// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// the base of tweens: time keeping, callback and its triggers, start into a manager.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
    protected float duration;
    protected float currentTime;
    protected boolean isStarted;
    protected boolean isFinished;
    protected boolean isKilled;
    private TweenCallback callback;
    private int callbackTriggers = TweenCallback.COMPLETE;

    @SuppressWarnings("unchecked")
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallbackTriggers(int flags) {
        this.callbackTriggers = flags;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T start(TweenManager manager) {
        manager.add(this);
        return (T) this;
    }

    public void kill() {
        isKilled = true;
    }

    public boolean isFinished() {
        return isFinished || isKilled;
    }

    protected abstract void begin();

    protected abstract void apply(float fraction);

    /**
     * Runs a single forward pass from 0 to duration; the library's update also handles delays,
     * repeats and yoyo, and fires BACK_ callbacks, none of which exist in this stub.
     */
    public void update(float delta) {
        if (isFinished()) {
            return;
        }
        if (!isStarted) {
            isStarted = true;
            begin();
            callCallback(TweenCallback.BEGIN);
            callCallback(TweenCallback.START);
        }
        currentTime += delta;
        if (duration <= 0 || currentTime >= duration) {
            apply(1);
            isFinished = true;
            callCallback(TweenCallback.END);
            callCallback(TweenCallback.COMPLETE);
        } else {
            apply(currentTime / duration);
        }
    }

    private void callCallback(int type) {
        if (callback != null && (callbackTriggers & type) > 0) {
            callback.onEvent(type, this);
        }
    }
}

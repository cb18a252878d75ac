package cn.smssdk;

/**
 * Stand-in for Mob's SMS SDK EventHandler: only the members this app calls. SMSSDK calls
 * afterEvent on the main looper of every registered handler; result -1 is success, anything else
 * failure with a Throwable as data.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

/*
 * Lets an object take a ChangeNotifier and fire notifications for all its properties.
 */
package belbevel.videopoker;

public interface ChangeSupport {
    void setChangeNotifier(ChangeNotifier notifier);
    void fireAll();
}

/*
 * Callback that receives the name of a changed property.
 */
package belbevel.videopoker;

public interface ChangeNotifier {
    void firePropertyChange(String name);
}

/*
 * Callback interface that receives one oc3 value per change.
 */
package unnamed;

public interface ChangeListener {
	void onChange(oc3 pLatLng);
}
